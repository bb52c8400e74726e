/*
 * Models one page of feed entries and makes it Parcelable so it can travel through Android
 * Parcels. The outer class keeps pagination counters plus a list of ListBean entries, and each
 * ListBean can carry a PosterBean and a BannerBean. Serialization is nested: the outer
 * writeToParcel hands the list to writeList, which serializes every ListBean through its own
 * writeToParcel, and ListBean writes its poster and banner with writeParcelable. Each Parcel
 * constructor must read fields in exactly the order its writeToParcel wrote them, because a Parcel
 * stores values by position, not by name.
 */
package com.ralbemex.plugin.yocial_square.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralbemex.places.yocial_places.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class DynamicListBeanNew implements Parcelable {

    /**
     * The pagination values are only stored. Nothing in this class derives them from the list or
     * checks that from, to, currentPage and lastPage agree with each other.
     */
    private int total;
    private int lastPage;
    private int size;
    private boolean defaultPagination;
    private boolean scroll;
    private int from;
    private int to;
    private int currentPage;
    /**
     * This is null until setList is called on a bean built with the no-arg constructor. A bean
     * rebuilt from a Parcel always gets a non-null ArrayList here, even when a null list was
     * written.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isDefaultPagination() {
        return defaultPagination;
    }

    public void setDefaultPagination(boolean defaultPagination) {
        this.defaultPagination = defaultPagination;
    }

    public boolean isScroll() {
        return scroll;
    }

    public void setScroll(boolean scroll) {
        this.scroll = scroll;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One feed entry. Each field is read and written only through its own accessor and serialized
     * in writeToParcel. No field is computed from another, so counts such as likeCount or
     * commentCount change only when a caller sets them.
     */
    public static class ListBean implements Parcelable {

        private String coordinate;
        /**
         * Each boolean field of this class goes through the Parcel as one byte, 1 for true and 0
         * for false.
         */
        private boolean selfLiked;
        private String createdTimeStamp;
        private String createdTime;
        private int likeCount;
        private String location;
        private String type;
        private String momentId;
        private PosterBean poster;
        private String content;
        private int commentCount;
        private String endDate;
        private int joinCount;
        private String title;
        private String quantityLevelDesc;
        private String beginDate;
        private String activityId;
        private boolean selfJoined;
        private int quantityLevel;
        /**
         * images and joinerAvatars are both string lists but use different Parcel calls, so they
         * behave differently after a round trip. A null images stays null, while a null
         * joinerAvatars comes back as an empty list.
         */
        private List<String> images;
        private List<String> joinerAvatars;
        private boolean isFocusedFriend;
        /**
         * This is written with writeParcelable, so BannerBean must implement Parcelable. Null is
         * allowed and is restored as null.
         */
        private BannerBean bannerBeans;
        private boolean isSelfPublish;
        private String address;
        /**
         * Separate from PosterBean.userId. Nothing in this class keeps the two values in step.
         */
        private String userId;//创建这条动态的人的ID
        private boolean isShowLottie;


        public String getCoordinate() {
            return coordinate;
        }

        public void setCoordinate(String coordinate) {
            this.coordinate = coordinate;
        }

        public boolean isSelfLiked() {
            return selfLiked;
        }

        public void setSelfLiked(boolean selfLiked) {
            this.selfLiked = selfLiked;
        }

        public String getCreatedTimeStamp() {
            return createdTimeStamp;
        }

        public void setCreatedTimeStamp(String createdTimeStamp) {
            this.createdTimeStamp = createdTimeStamp;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMomentId() {
            return momentId;
        }

        public void setMomentId(String momentId) {
            this.momentId = momentId;
        }

        public PosterBean getPoster() {
            return poster;
        }

        public void setPoster(PosterBean poster) {
            this.poster = poster;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public void setJoinCount(int joinCount) {
            this.joinCount = joinCount;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQuantityLevelDesc() {
            return quantityLevelDesc;
        }

        public void setQuantityLevelDesc(String quantityLevelDesc) {
            this.quantityLevelDesc = quantityLevelDesc;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public boolean isSelfJoined() {
            return selfJoined;
        }

        public void setSelfJoined(boolean selfJoined) {
            this.selfJoined = selfJoined;
        }

        public int getQuantityLevel() {
            return quantityLevel;
        }

        public void setQuantityLevel(int quantityLevel) {
            this.quantityLevel = quantityLevel;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public List<String> getJoinerAvatars() {
            return joinerAvatars;
        }

        public void setJoinerAvatars(List<String> joinerAvatars) {
            this.joinerAvatars = joinerAvatars;
        }

        public boolean isFocusedFriend() {
            return isFocusedFriend;
        }

        /**
         * The setter drops the "is" from the field name and assigns without "this.". That works
         * only because the parameter name differs from the field name.
         */
        public void setFocusedFriend(boolean focusedFriend) {
            isFocusedFriend = focusedFriend;
        }


        public BannerBean getBannerBeans() {
            return bannerBeans;
        }

        public void setBannerBeans(BannerBean bannerBeans) {
            this.bannerBeans = bannerBeans;
        }

        public boolean isSelfPublish() {
            return isSelfPublish;
        }

        public void setSelfPublish(boolean selfPublish) {
            isSelfPublish = selfPublish;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isShowLottie() {
            return isShowLottie;
        }

        public void setShowLottie(boolean showLottie) {
            isShowLottie = showLottie;
        }

        /**
         * Profile data attached to an entry through its poster field. It has no logic beyond
         * accessors and its own Parcelable support.
         */
        public static class PosterBean implements Parcelable {

            private String birthday;
            private String yunDefImageUrl;
            private String gender;
            private String yunBigImageUrl;
            private String city;
            private String nickName;
            private String yunMidImageUrl;
            private String county;
            private String yunSmaImageUrl;
            /**
             * The numeric ids are primitives, so they read 0 when never set, while the matching
             * name strings stay null.
             */
            private int cityId;
            private int provinceId;
            private String userId;
            private int version;
            private String province;
            private int countyId;
            private String schoolName;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getYunDefImageUrl() {
                return yunDefImageUrl;
            }

            public void setYunDefImageUrl(String yunDefImageUrl) {
                this.yunDefImageUrl = yunDefImageUrl;
            }

            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getYunBigImageUrl() {
                return yunBigImageUrl;
            }

            public void setYunBigImageUrl(String yunBigImageUrl) {
                this.yunBigImageUrl = yunBigImageUrl;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getYunMidImageUrl() {
                return yunMidImageUrl;
            }

            public void setYunMidImageUrl(String yunMidImageUrl) {
                this.yunMidImageUrl = yunMidImageUrl;
            }

            public String getCounty() {
                return county;
            }

            public void setCounty(String county) {
                this.county = county;
            }

            public String getYunSmaImageUrl() {
                return yunSmaImageUrl;
            }

            public void setYunSmaImageUrl(String yunSmaImageUrl) {
                this.yunSmaImageUrl = yunSmaImageUrl;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public int getProvinceId() {
                return provinceId;
            }

            public void setProvinceId(int provinceId) {
                this.provinceId = provinceId;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public int getVersion() {
                return version;
            }

            public void setVersion(int version) {
                this.version = version;
            }

            public String getProvince() {
                return province;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public int getCountyId() {
                return countyId;
            }

            public void setCountyId(int countyId) {
                this.countyId = countyId;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.birthday);
                dest.writeString(this.yunDefImageUrl);
                dest.writeString(this.gender);
                dest.writeString(this.yunBigImageUrl);
                dest.writeString(this.city);
                dest.writeString(this.nickName);
                dest.writeString(this.yunMidImageUrl);
                dest.writeString(this.county);
                dest.writeString(this.yunSmaImageUrl);
                dest.writeInt(this.cityId);
                dest.writeInt(this.provinceId);
                dest.writeString(this.userId);
                dest.writeInt(this.version);
                dest.writeString(this.province);
                dest.writeInt(this.countyId);
                dest.writeString(this.schoolName);
            }

            /**
             * Lets a PosterBean also be built empty and filled through setters, alongside the
             * Parcel constructor.
             */
            public PosterBean() {
            }

            /**
             * Mirrors writeToParcel field for field. readString gives back null for a string that
             * was written as null.
             */
            protected PosterBean(Parcel in) {
                this.birthday = in.readString();
                this.yunDefImageUrl = in.readString();
                this.gender = in.readString();
                this.yunBigImageUrl = in.readString();
                this.city = in.readString();
                this.nickName = in.readString();
                this.yunMidImageUrl = in.readString();
                this.county = in.readString();
                this.yunSmaImageUrl = in.readString();
                this.cityId = in.readInt();
                this.provinceId = in.readInt();
                this.userId = in.readString();
                this.version = in.readInt();
                this.province = in.readString();
                this.countyId = in.readInt();
                this.schoolName = in.readString();
            }

            /**
             * Parcelable requires this public static CREATOR field. readParcelable in ListBean
             * looks it up to rebuild a PosterBean, and newArray serves typed array reads.
             */
            public static final Creator<PosterBean> CREATOR = new Creator<PosterBean>() {
                @Override
                public PosterBean createFromParcel(Parcel source) {
                    return new PosterBean(source);
                }

                @Override
                public PosterBean[] newArray(int size) {
                    return new PosterBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.coordinate);
            dest.writeByte(this.selfLiked ? (byte) 1 : (byte) 0);
            dest.writeString(this.createdTimeStamp);
            dest.writeString(this.createdTime);
            dest.writeInt(this.likeCount);
            dest.writeString(this.location);
            dest.writeString(this.type);
            dest.writeString(this.momentId);
            dest.writeParcelable(this.poster, flags);
            dest.writeString(this.content);
            dest.writeInt(this.commentCount);
            dest.writeString(this.endDate);
            dest.writeInt(this.joinCount);
            dest.writeString(this.title);
            dest.writeString(this.quantityLevelDesc);
            dest.writeString(this.beginDate);
            dest.writeString(this.activityId);
            dest.writeByte(this.selfJoined ? (byte) 1 : (byte) 0);
            dest.writeInt(this.quantityLevel);
            // writeStringList writes the size followed by each string, or -1 for a null list. It
            // is paired with createStringArrayList on the read side.
            dest.writeStringList(this.images);
            // writeList tags each element with its type before the value. That is why it must be
            // read back with readList, not createStringArrayList.
            dest.writeList(this.joinerAvatars);
            dest.writeByte(this.isFocusedFriend ? (byte) 1 : (byte) 0);
            dest.writeParcelable(this.bannerBeans, flags);
            dest.writeByte(this.isSelfPublish ? (byte) 1 : (byte) 0);
            dest.writeString(this.address);
            dest.writeString(this.userId);
            dest.writeByte(this.isShowLottie ? (byte) 1 : (byte) 0);
        }

        /**
         * No-arg constructor for building an entry empty and filling it with setters.
         */
        public ListBean() {
        }

        /**
         * Reads in the same order that writeToParcel wrote. Reading any field out of order would
         * shift every value after it.
         */
        protected ListBean(Parcel in) {
            this.coordinate = in.readString();
            this.selfLiked = in.readByte() != 0;
            this.createdTimeStamp = in.readString();
            this.createdTime = in.readString();
            this.likeCount = in.readInt();
            this.location = in.readString();
            this.type = in.readString();
            this.momentId = in.readString();
            // writeParcelable stored the class name ahead of the poster data, and this class
            // loader is used to load that class before its CREATOR rebuilds the object.
            this.poster = in.readParcelable(PosterBean.class.getClassLoader());
            this.content = in.readString();
            this.commentCount = in.readInt();
            this.endDate = in.readString();
            this.joinCount = in.readInt();
            this.title = in.readString();
            this.quantityLevelDesc = in.readString();
            this.beginDate = in.readString();
            this.activityId = in.readString();
            this.selfJoined = in.readByte() != 0;
            this.quantityLevel = in.readInt();
            // createStringArrayList returns null when -1 was written, so a null images list stays
            // null across a round trip.
            this.images = in.createStringArrayList();
            // The list is allocated first because readList only appends into an existing list.
            // When a null list was written the stored size is -1, nothing is appended, and
            // joinerAvatars ends up empty instead of null.
            this.joinerAvatars = new ArrayList<String>();
            in.readList(this.joinerAvatars, Object.class.getClassLoader());
            this.isFocusedFriend = in.readByte() != 0;
            // Same scheme as the poster: the stored class name is loaded through BannerBean's
            // class loader, and a written null comes back as null.
            this.bannerBeans = in.readParcelable(BannerBean.class.getClassLoader());
            this.isSelfPublish = in.readByte() != 0;
            this.address = in.readString();
            this.userId = in.readString();
            this.isShowLottie = in.readByte() != 0;
        }

        /**
         * Used when an entry is rebuilt from a Parcel, including each element the outer readList
         * restores. createFromParcel delegates to the Parcel constructor above.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total);
        dest.writeInt(this.lastPage);
        dest.writeInt(this.size);
        dest.writeByte(this.defaultPagination ? (byte) 1 : (byte) 0);
        dest.writeByte(this.scroll ? (byte) 1 : (byte) 0);
        dest.writeInt(this.from);
        dest.writeInt(this.to);
        dest.writeInt(this.currentPage);
        dest.writeList(this.list);
    }

    public DynamicListBeanNew() {
    }

    /**
     * Reads the counters in the order they were written, then rebuilds the entries into a fresh
     * ArrayList.
     */
    protected DynamicListBeanNew(Parcel in) {
        this.total = in.readInt();
        this.lastPage = in.readInt();
        this.size = in.readInt();
        this.defaultPagination = in.readByte() != 0;
        this.scroll = in.readByte() != 0;
        this.from = in.readInt();
        this.to = in.readInt();
        this.currentPage = in.readInt();
        this.list = new ArrayList<ListBean>();
        // The ListBean class loader lets readList load each entry's class from the name writeList
        // stored. Nested posters and banners are then read with their own loaders inside
        // ListBean's constructor.
        in.readList(this.list, ListBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this CREATOR. createFromParcel delegates to the Parcel constructor, and
     * newArray allocates a typed array of the requested size.
     */
    public static final Parcelable.Creator<DynamicListBeanNew> CREATOR = new Parcelable.Creator<DynamicListBeanNew>() {
        @Override
        public DynamicListBeanNew createFromParcel(Parcel source) {
            return new DynamicListBeanNew(source);
        }

        @Override
        public DynamicListBeanNew[] newArray(int size) {
            return new DynamicListBeanNew[size];
        }
    };
}
