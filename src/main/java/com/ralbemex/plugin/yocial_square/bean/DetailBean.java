package com.ralbemex.plugin.yocial_square.bean;

import java.util.List;

/**
 * One row of a detail screen's list. itemType 0 is the header (headerData holds the moment or
 * activity), 1 a comment (comments), 2 the row shown when there are no comments (userImgUrl is
 * the viewer's avatar).
 */
public class DetailBean {

    private int itemType;
    private DynamicListBeanNew.ListBean headerData;
    private CommentListBean.ListBean comments;
    private String userImgUrl;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public DynamicListBeanNew.ListBean getHeaderData() {
        return headerData;
    }

    public void setHeaderData(DynamicListBeanNew.ListBean headerData) {
        this.headerData = headerData;
    }

    public CommentListBean.ListBean getComments() {
        return comments;
    }

    public void setComments(CommentListBean.ListBean comments) {
        this.comments = comments;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    /**
     * One page of comments of a moment or activity, oldest first.
     */
    public static class CommentListBean {

        private int lastPage;
        private List<ListBean> list;

        public int getLastPage() {
            return lastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One comment. commentType is "common" for a comment on the moment or activity and
         * "reply" for an answer to another comment, whose author is replyUser.
         */
        public static class ListBean {

            private String commentId;
            private String commentType;
            private String content;
            private String createdTime;
            private String commentAlias;
            private UserBean user;
            private UserBean replyUser;

            public String getCommentId() {
                return commentId;
            }

            public String getCommentType() {
                return commentType;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedTime() {
                return createdTime;
            }

            public void setCreatedTime(String createdTime) {
                this.createdTime = createdTime;
            }

            public void setCommentAlias(String commentAlias) {
                this.commentAlias = commentAlias;
            }

            public UserBean getUser() {
                return user;
            }

            public UserBean getReplyUser() {
                return replyUser;
            }

            /**
             * A comment's author (or the author answered by a reply).
             */
            public static class UserBean {

                private String userId;
                private String nickName;
                private String schoolName;
                private String yunSmaImageUrl;

                public String getUserId() {
                    return userId;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getSchoolName() {
                    return schoolName;
                }

                public String getYunSmaImageUrl() {
                    return yunSmaImageUrl;
                }
            }
        }
    }
}
