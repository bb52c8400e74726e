/*
 * Runs a screen for composing and publishing an event from photos, a title, a description, a
 * location, start and end times and a headcount level. Every edit, picker choice or returned
 * result calls checkIsCompleted, which enables the publish button only when all of these are
 * filled. Publishing takes two steps: uploadImage sends the grid photos, the KEY_AVATAR observer
 * then receives the uploaded attachments and calls getEventsCreateResult with the form state, and
 * the KEY_PUBLISH_EVENT observer closes the screen or reports failure. The fields
 * mPickerTimeStart, mPickerTimeEnd, poiBean and quantityLevel are shared by validation, submission
 * and the leave-confirmation check.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.map.PlaceSelectedActivity;
import com.jd.yocial.baselib.map.PoiBean;
import com.jd.yocial.baselib.permission.MPermission;
import com.jd.yocial.baselib.permission.annotation.OnMPermissionDenied;
import com.jd.yocial.baselib.permission.annotation.OnMPermissionGranted;
import com.jd.yocial.baselib.permission.annotation.OnMPermissionNeverAskAgain;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.KeyboardUtil;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.SortableNinePhotoLayout;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.R2;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pickview.OptionsPickerView;
import pickview.TimePickerView;

public class PublishEventsActivity extends ProjectActivity<SquareBaseViewModel> implements View.OnClickListener, SortableNinePhotoLayout.Delegate {

    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result.
     */
    private static final int RC_CHOOSE_PHOTO = 2001;
    private static final int RC_PHOTO_PREVIEW = 2002;

    /**
     * Requested through MPermission before the photo picker opens; the request code ties the
     * result to the annotated grant and denial handlers.
     */
    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;

    @BindView(R2.id.tv_content_count)
    TextView tvContentCount;
    @BindView(R2.id.snpl_moment_add_photos)
    SortableNinePhotoLayout snplMomentAddPhotos;
    @BindView(R2.id.tv_publish_events)
    TextView tvPublishEvents;      // 发布活动
    @BindView(R2.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R2.id.sv_layout)
    ScrollView svLayout;
    @BindView(R2.id.et_events_title)
    EditText etEventsTitle;     // 活动标题
    @BindView(R2.id.rl_events_location)
    RelativeLayout rlEventsLocation;    // 活动地址
    @BindView(R2.id.tv_events_location)
    TextView tvEventsLocation;
    @BindView(R2.id.tv_events_start_time)
    TextView tvEventsStartTime;         // 活动开始时间
    @BindView(R2.id.tv_events_end_time)
    TextView tvEventsEndTime;
    @BindView(R2.id.rl_events_person)
    RelativeLayout rlEventsPerson;      // 活动总人数
    @BindView(R2.id.tv_events_person)
    TextView tvEventsPerson;
    @BindView(R2.id.et_events_content)
    EditText etEventsContent;   // 活动介绍
    @BindView(R2.id.iv_back_black)
    ImageView ivBack;
    @BindView(R2.id.right_iv)
    ImageView rightIv;
    @BindView(R2.id.tv_events_attend_range)
    TextView tvEventsAttendRange;
    @BindView(R2.id.rl_events_attend_range)
    RelativeLayout rlEventsAttendRange;

    /**
     * Labels for the headcount picker; the chosen index, not the text, is stored in quantityLevel
     * and sent on publish.
     */
    String[] persionCountList = {"不限人数", "1-50人", "51-100人", "101-500人"};
    String[] attendRangeList = {"全部可见", "本校可见", "本院可见"};

    /**
     * Both pickers are rebuilt on every click, so their listeners always capture the field that
     * was tapped.
     */
    private TimePickerView mTPVDate;
    private OptionsPickerView pvOptions;
    private String mIdentity;
    /**
     * Latest raw picker value; it is cleared to "" when a choice is rejected, and that empty text
     * is then written into the field.
     */
    private String mPickerTime;
    private String mPickerTimeShow;
    /**
     * Set only by an accepted choice and reset to "" on rejection; checkEventInfoCompleted treats
     * "" as missing.
     */
    private String mPickerTimeStart;    // 活动开始时间
    private String mPickerTimeEnd;      // 活动结束时间
    List<PhotoInfo> photoInfos = new ArrayList<>();
    private String pinTest;
    /**
     * Null until a location result comes back; both the completeness check and the exit prompt
     * test it.
     */
    private PoiBean poiBean;
    private int quantityLevel = -1;     // -1代表没有选择
    ArrayList<String> identityList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_events;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The attend-range row gets this listener too, but onClick has no branch for its id, so
        // tapping it only hides the keyboard.
        tvEventsStartTime.setOnClickListener(this);
        tvEventsEndTime.setOnClickListener(this);
        tvPublishEvents.setOnClickListener(this);
        rlEventsAttendRange.setOnClickListener(this);
        rlEventsPerson.setOnClickListener(this);
        rlEventsLocation.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Every edit of the title re-runs checkIsCompleted, so the publish button tracks the field
        // as the user types.
        etEventsTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable contentStr) {
                checkIsCompleted();
            }
        });
        etEventsContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable contentStr) {
                // Shows the description length against 500, e.g. a 37-character text gives
                // "37/500"; the description is also part of the completeness check.
                if (TextUtils.isEmpty(contentStr)) {
                    tvContentCount.setText("0/500");
                } else {
                    tvContentCount.setText(String.format("%s/500", contentStr.length()));
                }
                checkIsCompleted();
            }
        });
    }

    @Override
    protected void initView() {
        // Binding must happen before initPhotoPicker, which dereferences the bound grid view.
        ButterKnife.bind(this);
        initPhotoPicker();
    }

    /**
     * 初始化图片选择器
     */
    private void initPhotoPicker() {
        // The activity acts as the grid delegate, so add, delete, tap and reorder events arrive in
        // the onClick…NinePhotoItem methods below.
        snplMomentAddPhotos.setDelegate(this);
        snplMomentAddPhotos.setEditable(true);
    }

    /**
     * 时间选择器
     */
    private void initPickerTimeSelect(String title, TextView view) {
        // Years run from the current year Y to Y+20, and the initial time is now.
        mTPVDate = new TimePickerView(this, TimePickerView.Type.ALL);

        Calendar calendar = Calendar.getInstance();
        mTPVDate.setDataLimit(true);
        mTPVDate.setTitle(title);
        mTPVDate.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 20);
        mTPVDate.setTime(new Date());
        mTPVDate.setCyclic(false);
        mTPVDate.setCancelable(true);
        mTPVDate.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                String[] day;
                // When checkDateRight accepts the value, the date part before the first space is
                // split on '-' into year, month and day to build mPickerTimeShow.
                if (mTPVDate.checkDateRight(date)) {
                    mPickerTime = date;
                    day = mPickerTime.split(" ");
                    day = day[0].split("-");
                    mPickerTimeShow = day[0] + "年" + day[1] + "月" + day[2] + "日";
                    // A new start is compared with any existing end through
                    // checkDateRangeRight(start, end); on failure both mPickerTime and
                    // mPickerTimeStart become "", so the field is blanked and the form is
                    // incomplete again.
                    if (view == tvEventsStartTime) {
                        if (!TextUtils.isEmpty(mPickerTimeEnd) && !mTPVDate.checkDateRangeRight(mPickerTime, mPickerTimeEnd)) {
                            mPickerTime = "";
                            mPickerTimeStart = "";
                            Toasts.fail("活动结束时间不能早于活动开始时间");
                        } else {
                            mPickerTimeStart = mPickerTime;
                        }
                    } else {
                        // This is the mirror check for the end field; the existing start stays,
                        // and only the new end is discarded.
                        if (!TextUtils.isEmpty(mPickerTimeStart) && !mTPVDate.checkDateRangeRight(mPickerTimeStart, mPickerTime)) {
                            mPickerTime = "";
                            mPickerTimeEnd = "";
                            Toasts.fail("活动结束时间不能早于活动开始时间");
                        } else {
                            mPickerTimeEnd = mPickerTime;
                        }
                    }
                    Log.d("time", "选择的时间是" + mPickerTime + "mPickerTimeStart:" + mPickerTimeStart + "mPickerTimeEnd:" + mPickerTimeEnd);
                    // Shows the raw picker string, or an empty field when the range check rejected
                    // it.
                    view.setText(mPickerTime);
                    checkIsCompleted();
                } else {
                    // checkDateRight rejected the value, so only the field being edited is cleared
                    // and the other bound is kept.
                    mPickerTime = "";
                    if (view == tvEventsStartTime) {
                        mPickerTimeStart = "";
                        Toasts.fail("活动开始时间不能早于当前时间~");
                    } else {
                        mPickerTimeEnd = "";
                        Toasts.fail("活动结束时间不能早于当前时间~");
                    }
                    view.setText(mPickerTime);
                    checkIsCompleted();
                }
            }
        });
    }


    /**
     * 选择器
     */
    private void initPickerOptionsSelect(final String[] pickerList, String title, final TextView view) {
        // A local copy of the labels that the listener uses to map the selected index back to its
        // text; it hides the field of the same name.
        ArrayList<String> identityList = new ArrayList<>();
        for (int i = 0; i < pickerList.length; i++) {
            identityList.add(pickerList[i]);
        }
        pvOptions = new OptionsPickerView(this);
        pvOptions.setPicker(identityList);
        pvOptions.setTitle(title);
        pvOptions.setCyclic(false);
        // Preselects the first entry each time the picker opens.
        pvOptions.setSelectOptions(0);
        pvOptions.setCancelable(true);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mIdentity = identityList.get(options1);
                // Stores the index, e.g. picking the second label stores 1; this is the only place
                // that moves quantityLevel off -1.
                quantityLevel = options1;
                view.setText(mIdentity);
                checkIsCompleted();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Runs before every click branch, so pickers and dialogs open with the title keyboard
        // dismissed.
        KeyboardUtil.hideKeyboard(etEventsTitle);
        if (v.getId() == R.id.tv_events_start_time) {
            initPickerTimeSelect("活动开始时间", tvEventsStartTime);
            mTPVDate.show();
        } else if (v.getId() == R.id.tv_events_end_time) {
            initPickerTimeSelect("活动结束时间", tvEventsEndTime);
            mTPVDate.show();
        } else if (v.getId() == R.id.tv_publish_events) {
            // Only the photo count is checked here; the rest of the form is enforced by the
            // button's enabled state. Analytics are sent before the upload, and the flow continues
            // in the KEY_AVATAR observer.
            if (snplMomentAddPhotos.getData() != null && snplMomentAddPhotos.getData().size() > 0) {
                setJdMaUtils();
                viewModel.uploadImage(snplMomentAddPhotos.getData());
            } else {
                ToastUtil.show(this, "至少上传一张图片");
            }
        } else if (v.getId() == R.id.rl_events_person) {
            initPickerOptionsSelect(persionCountList, "活动人数选择", tvEventsPerson);
            pvOptions.show();
        } else if (v.getId() == R.id.iv_back_black) {
            String content = etEventsContent.getText().toString();
            String title = etEventsTitle.getText().toString();
            // Any photo, text, time, location or headcount counts as unsaved input; onKeyDown uses
            // the same condition.
            if ((snplMomentAddPhotos.getData() != null && snplMomentAddPhotos.getData().size() > 0) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(mPickerTimeStart) || !TextUtils.isEmpty(mPickerTimeEnd) || poiBean != null || quantityLevel != -1) {
                showDialogForSave();
            } else {
                activityHelper.onFinishActivity();
            }
        } else if (v.getId() == R.id.rl_events_location) {
            // The chosen place comes back in onActivityResult under
            // PublishDynamicActivity.RC_LOCATION_CODE.
            PlaceSelectedActivity.launch(this, null);
        }
    }

    /**
     * 埋点统计
     */
    private void setJdMaUtils() {
        // Builds the click payload: text and pic are 1 when present and 2 when absent, with counts
        // added only when present. For example, 20 characters, 3 photos and headcount index 2 give
        // {"text":1,"text_number":20,"pic":1,"pic_number":3,"join_number":2}.
        String content = etEventsContent.getText().toString();
        Map<String, Object> pMap = new HashMap<>();
        if (!TextUtils.isEmpty(content)) {
            pMap.put("text", 1);
            pMap.put("text_number", content.length());
        } else {
            pMap.put("text", 2);
        }
        if (snplMomentAddPhotos.getData() != null && snplMomentAddPhotos.getData().size() > 0) {
            pMap.put("pic", 1);
            pMap.put("pic_number", snplMomentAddPhotos.getData().size());
        } else {
            pMap.put("pic", 2);
        }
        if (quantityLevel != -1) {
            pMap.put("join_number", quantityLevel);
        }
        JDMaUtils.sendClickData(mContext, "post_moment_1564972704233|2", "post_moment", "点击提交发布按钮", JSON.toJSONString(pMap));
    }

    @Override
    public void onClickAddNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<PhotoInfo> models) {

        // The picker is not opened here; it opens only from onBasicPermissionSuccess after the
        // permissions are granted.
        MPermission.with(PublishEventsActivity.this)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();

    }


    @Override
    public void onClickDeleteNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models) {
        // Deletes only from the grid, which getData reads for both upload and validation.
        snplMomentAddPhotos.removeItem(position);
    }

    @Override
    public void onClickNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> models) {
        // The current photos are passed as both the preview set and the selected set, capped at
        // the grid maximum; the result returns under RC_PHOTO_PREVIEW and replaces the grid data
        // in the same way as a picker result.
        Intent photoPickerPreviewIntent = new PhotoPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(snplMomentAddPhotos.getMaxItemCount())
                .currentPosition(position)
                .previewType(6)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(SortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<PhotoInfo> models) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards to MPermission, which dispatches to the methods annotated with the matching
        // request code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        choicePhotoWrapper();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toasts.text("未全部授权，部分功能可能无法正常运行！");
    }

    private void choicePhotoWrapper() {
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");

        // The existing grid photos are preselected, so the picker edits the current selection
        // instead of appending to it, within the grid maximum.
        Intent photoPickerIntent = new PhotoPickerActivity.IntentBuilder(this)
                .showCameraExtrance()
                .selectedPhotos(snplMomentAddPhotos.getData())
                .maxChooseCount(snplMomentAddPhotos.getMaxItemCount())
                .build();
        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Picker and preview results share one handler because both return the full selected
            // list.
            case RC_CHOOSE_PHOTO:
                onPickImageActivityResult(data);
                break;
            case RC_PHOTO_PREVIEW:
                onPickImageActivityResult(data);
                break;
            case PublishDynamicActivity.RC_LOCATION_CODE:
                if (data != null) {
                    ArrayList<PoiBean> placeList = data.getParcelableArrayListExtra(PlaceSelectedActivity.KEY_RESULT_POI_LIST);
                    if (placeList != null && placeList.size() > 0) {
                        // Sorts selected places first, because Boolean.compare with the arguments
                        // reversed puts true before false. The sort is stable, so if no place is
                        // selected, the original first entry is used.
                        Collections.sort(placeList, new Comparator<PoiBean>() {
                            @Override
                            public int compare(PoiBean o1, PoiBean o2) {
                                return Boolean.compare(o2.isSelected(), o1.isSelected());
                            }
                        });
                        poiBean = placeList.get(0);
                        tvEventsLocation.setText(poiBean.getName());
                    }
                }
                // Runs even when the result is cancelled, so the button state always matches the
                // current fields.
                checkIsCompleted();
                break;
            default:
        }
    }

    private void onPickImageActivityResult(Intent data) {
        if (data != null) {
            // A null intent (for example, a cancelled picker) leaves the grid unchanged; otherwise
            // the "selected_image_list" extra replaces the grid contents.
            photoInfos = (List<PhotoInfo>) data.getSerializableExtra("selected_image_list");
            snplMomentAddPhotos.setData((ArrayList<PhotoInfo>) photoInfos);
        }
        checkIsCompleted();
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Triggered by getEventsCreateResult. It hides the loading dialog first; a non-null result
        // shows success, credits the points task and closes the screen, while null keeps the form
        // for a retry.
        viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_EVENT).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                if (result != null) {
                    Toasts.success("发布成功");
                    UserHelper.completeUserPointsTask(3, 12, 12);
                    activityHelper.onFinishActivity();
                } else {
                    Toasts.fail("活动发送失败，请重试");
                }
            }
        });
        // Receives the upload result as a list of attachment strings and submits the event.
        // Location fields stay empty strings when no place was picked.
        viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_AVATAR).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                String locationGPS = "";
                String address = "";
                String city = "";
                String detailAddress = "";
                if (poiBean != null) {
                    // Longitude comes first, e.g. longitude 116.4 and latitude 39.9 give
                    // "116.4,39.9".
                    locationGPS = poiBean.getLatLng().longitude + "," + poiBean.getLatLng().latitude;
                    address = "" + poiBean.getName();
                    city = "" + poiBean.getCity();
                    detailAddress = poiBean.getAddress();
                }
                ArrayList<String> attachments = (ArrayList<String>) result;
                String content = etEventsContent.getText().toString();
                String title = etEventsTitle.getText().toString();
                viewModel.getEventsCreateResult(content, address, locationGPS, mPickerTimeStart, mPickerTimeEnd, title, quantityLevel, attachments, city, detailAddress);
            }
        });
    }

    private void checkIsCompleted() {
        // Enabled state uses white text on the gradient; otherwise grey text on the flat
        // background with clicks disabled.
        if (snplMomentAddPhotos.getData() != null && snplMomentAddPhotos.getData().size() > 0 && checkEventInfoCompleted()) {
            switchViewStatus(Color.WHITE, R.drawable.shape_gradient_5a5bf8, true);
        } else {
            switchViewStatus(Color.parseColor("#A3A9B1"), R.drawable.shape_radius8_cf5f6f9, false);
        }
    }

    private boolean checkEventInfoCompleted() {

        String content = etEventsContent.getText().toString();
        String title = etEventsTitle.getText().toString();
        // Requires title and description text, both accepted times, a location and a headcount
        // choice; the attend-range row is not part of the check.
        return !TextUtils.isEmpty(content) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(mPickerTimeStart) && !TextUtils.isEmpty(mPickerTimeEnd) && poiBean != null && quantityLevel != -1;
    }

    private void switchViewStatus(int fontColor, int selector, boolean enable) {
        // Disabling the view stops publish clicks from reaching onClick until the form is
        // complete.
        tvPublishEvents.setEnabled(enable);
        tvPublishEvents.setTextColor(fontColor);
        tvPublishEvents.setBackgroundResource(selector);
    }

    @Override
    protected void initStatusBar() {
        // Dark status bar icons; the navigation bar keeps the window's current colour, converted
        // to hex for ImmersionBar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.toolbar_btn_nomal)
                .navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor()))
                .init();
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }

    private void showDialogForSave() {
        // Confirming closes the screen and discards the input, while cancelling only dismisses the
        // dialog.
        Dialog alert = new Dialog.Builder(this)
                .setIcon(Dialog.ICON_WARNING)
                .setContent("您还未发布，确定退出吗？")
                .setPositiveBtn("确定", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        activityHelper.onFinishActivity();
                    }
                })
                .setNegativeBtn("取消", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                })
                .setCloseBtnVisible(true)
                .build();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a page-view event on every resume, including returns from the pickers.
        JDMaUtils.sendPagePv(this, "post_activity", "发布_活动", null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same input test as the back icon: when input exists, the key press is consumed and the
        // dialog decides; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String content = etEventsContent.getText().toString();
            String title = etEventsTitle.getText().toString();
            if ((snplMomentAddPhotos.getData() != null && snplMomentAddPhotos.getData().size() > 0) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(title) || !TextUtils.isEmpty(mPickerTimeStart) || !TextUtils.isEmpty(mPickerTimeEnd) || poiBean != null || quantityLevel != -1) {
                showDialogForSave();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
