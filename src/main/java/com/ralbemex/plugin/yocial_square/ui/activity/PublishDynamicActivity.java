/*
 * Runs the screen for composing and publishing a moment made of text, up to a grid of photos and
 * an optional place. Text edits and photo grid changes feed one check that enables the publish
 * button only when there is text or at least one photo. Photos arrive from the picker, the camera
 * or the preview screen through onActivityResult, and each of those results replaces the grid
 * contents. Publishing goes through the view model's two live data keys observed in bindData. Back
 * presses close the emoticon panel first, then ask for confirmation when a draft exists.
 */
package com.ralbemex.plugin.yocial_square.ui.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.yocial.baselib.base.activity.ProjectActivity;
import com.jd.yocial.baselib.base.bean.PageStatus;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPickerActivity;
import com.jd.yocial.baselib.image.photopicker.activity.PhotoPreviewActivity;
import com.jd.yocial.baselib.image.photopicker.camera.CameraActivity;
import com.jd.yocial.baselib.image.photopicker.model.PhotoInfo;
import com.jd.yocial.baselib.map.BaiduPlaceSearchClient;
import com.jd.yocial.baselib.map.PlaceSelectedActivity;
import com.jd.yocial.baselib.map.PoiBean;
import com.jd.yocial.baselib.permission.MPermission;
import com.jd.yocial.baselib.permission.annotation.OnMPermissionDenied;
import com.jd.yocial.baselib.permission.annotation.OnMPermissionGranted;
import com.jd.yocial.baselib.permission.annotation.OnMPermissionNeverAskAgain;
import com.jd.yocial.baselib.support.UserHelper;
import com.jd.yocial.baselib.util.DisPlayUtil;
import com.jd.yocial.baselib.util.JDMaUtils;
import com.jd.yocial.baselib.util.PathUtils;
import com.jd.yocial.baselib.util.ToastUtil;
import com.jd.yocial.baselib.widget.SortableNinePhotoLayout;
import com.jd.yocial.baselib.widget.view.Dialog;
import com.jd.yocial.baselib.widget.view.OnNoDoubleClickListener;
import com.jd.yocial.baselib.widget.view.Toasts;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.FuncLayout;
import com.ralbemex.plugin.yocial_square.R;
import com.ralbemex.plugin.yocial_square.util.ColorUtil;
import com.ralbemex.plugin.yocial_square.util.CommonKeyBoardUtils;
import com.ralbemex.plugin.yocial_square.util.StringUtil;
import com.ralbemex.plugin.yocial_square.util.storage.StorageType;
import com.ralbemex.plugin.yocial_square.util.storage.StorageUtil;
import com.ralbemex.plugin.yocial_square.viewModel.SquareBaseViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import keyboardview.QqEmoticonsKeyBoard;
import keyboardview.QqUtils;

/**
 * Acts as listener for both the emoticon keyboard's function panel and the photo grid's add,
 * delete, tap and reorder callbacks, so grid events arrive through the Delegate methods below.
 */
public class PublishDynamicActivity extends ProjectActivity<SquareBaseViewModel> implements
        FuncLayout.OnFuncKeyBoardListener, SortableNinePhotoLayout.Delegate {
    /**
     * Request code for the camera screen started in pickFromCamera. Its result is routed through
     * the preview screen before reaching the grid.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    QqEmoticonsKeyBoard ekBar;
    EmoticonsEditText etChat;
    ImageView ivBack;
    SortableNinePhotoLayout mPhotosSnpl;
    TextView tvPublish;
    private TextView tvContentCount;
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;
    /**
     * Storage permissions requested before opening the photo picker from the grid's add item.
     */
    private static final String[] BASIC_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private String cacheContent;
    private boolean isPublishInfoCached;
    private String pinTest;
    private String contentStr;
    /**
     * onActivityResult reads a place-picker result under this code.
     */
    public static final int RC_LOCATION_CODE = 269;//请求码
    private List<PhotoInfo> cachePhotoInfos;
    private PoiBean cachePoiBean;
    /**
     * Left and right padding of the location label, in pixels, set in initEmoticonsKeyBoardBar
     * before any label is styled.
     */
    private int dp8;
    /**
     * Null means no place is attached. The publish click and the KEY_AVATAR observer both read it.
     */
    private PoiBean selectedLocationBean;
    private TextView tvSelectLocation;

    private LinearLayout llLocationLayout;
    private HorizontalScrollView hsvLocationLayout;
    /**
     * Top and bottom padding of the location label, in pixels.
     */
    private int dp2;

    private static final int RC_CHOOSE_PHOTO = 2001;
    private static final int RC_PHOTO_PREVIEW = 2002;
    /**
     * Holds the most recent list returned by the picker or preview screen.
     */
    List<PhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Resolved once when the activity is constructed. pickFromCamera only checks whether it is
     * empty, as a sign that temp storage is available.
     */
    public String outputPath = StorageUtil.getWritePath(StringUtil.get32UUID() + ".jpg", StorageType.TYPE_TEMP);
    /**
     * Updated by the soft keyboard monitor. onPause reads it.
     */
    private boolean iskbShow;  // 用来表示键盘是否打开的作用

    @Override
    protected void initData() {
        // Every view field is looked up here, so anything that touches those fields depends on
        // this having run.
        initEmoticonsKeyBoardBar();

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    protected void initView() {
        mToolbar.setVisibility(View.GONE);
        // The text watcher writes into this counter, so it must be found before the first text
        // change.
        tvContentCount = findViewById(R.id.tv_content_count);
    }

    @Override
    protected void initStatusBar() {
        // The navigation bar keeps its current color, which is converted to a hex string for the
        // status bar library.
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.toolbar_btn_nomal).navigationBarColor(ColorUtil.int2Hex(getWindow().getNavigationBarColor())).init();
    }

    @Override
    protected void initListener() {
        // etChat is assigned in initEmoticonsKeyBoardBar, so this must run after initData.
        // Otherwise the listener is attached to a null field.
        etChat.addTextChangedListener(watcher);
    }

    @Override
    protected int getPlaceholderViewId() {
        return 0;
    }


    private void initEmoticonsKeyBoardBar() {
        dp8 = DisPlayUtil.dp2px(this, 8);
        dp2 = DisPlayUtil.dp2px(this, 2);
        ivBack = findViewById(R.id.iv_back_black);
        tvPublish = findViewById(R.id.tv_publish);
        etChat = findViewById(R.id.et_chat);
        ekBar = findViewById(R.id.ek_bar);
        hsvLocationLayout = findViewById(R.id.hsv_location_layout);
        llLocationLayout = findViewById(R.id.ll_location_layout);
        tvSelectLocation = findViewById(R.id.tv_select_location);
        mPhotosSnpl = findViewById(R.id.snpl_moment_add_photos);


        ekBar.getEditTextView(etChat);
        QqUtils.initEmoticonsEditText(etChat);
        ekBar.addOnFuncKeyBoardListener(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A draft is at least one photo in the grid or non-empty text. Only then does
                // leaving need confirmation.
                if ((mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) || !TextUtils.isEmpty(contentStr)) {
                    showDialogForSave();
                } else {
                    activityHelper.onFinishActivity();

                }
            }
        });
        tvPublish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // The button can still receive clicks in a disabled-looking state, so the draft
                // condition is checked again here.
                if ((mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) || !TextUtils.isEmpty(contentStr)) {
                    // Builds the analytics payload with flags where 1 means present and 2 means
                    // absent. Example: 3 photos, no text and no place give text=2, pic=1,
                    // pic_number=3 and location=2.
                    Map<String, Object> map = new HashMap<>();
                    if(!TextUtils.isEmpty(contentStr)){
                        map.put("text", 1);
                        map.put("text_number", contentStr.length());
                    } else {
                        map.put("text", 2);
                    }
                    if ((mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) ) {
                        map.put("pic", 1);
                        map.put("pic_number", mPhotosSnpl.getData().size());
                    } else {
                        map.put("pic", 2);
                    }

                    if(selectedLocationBean != null){
                        map.put("location", 1);
                    } else {
                        map.put("location", 2);
                    }
                    JDMaUtils.sendClickData(mContext, "post_moment_1564972704233|2",
                            "post_moment", "点击提交发布按钮", JSON.toJSONString(map));


                    // Publishing happens in two steps. This call only uploads the photos. The
                    // KEY_AVATAR observer in bindData then receives the uploaded image list and
                    // creates the moment, and KEY_PUBLISH_MOMENT reports the final outcome. With
                    // no photo, that observer gets an empty image list at once.
                    if (mPhotosSnpl.getData() == null || mPhotosSnpl.getData().isEmpty()) {
                        viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_AVATAR).setValue(new ArrayList<String>());
                    } else {
                        viewModel.uploadImage(mPhotosSnpl.getData());
                    }
                } else {
                    // Neither text nor photos, so nothing is sent and the user is told to add one.
                    ToastUtil.show(PublishDynamicActivity.this, "至少上传一张图片或者输入内容");
                }

            }
        });

        CommonKeyBoardUtils.doMonitorSoftKeyWord(etChat, new CommonKeyBoardUtils.OnSoftKeyWordShowListener() {
            @Override
            public void hasShow(boolean isShow) {
                // 是否弹出软件盘
                iskbShow = isShow;
            }
        });

        ekBar.getTagPhotoView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the camera directly, without the storage permission request the grid's add
                // item goes through.
                pickFromCamera();
            }
        });

        ekBar.getTagImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePhotoWrapper();
            }
        });

        ekBar.getSelectLocationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the flag so that, when the place list comes back, setLocationView selects
                // the first entry instead of keeping the current one.
                isPublishInfoCached = false;
                PlaceSelectedActivity.launch(PublishDynamicActivity.this, selectedLocationBean);
            }
        });


        ekBar.getDeleteSelectedLocationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the label to its unselected look. Unlike the selected style, it keeps
                // the 8dp right padding.
                tvSelectLocation.setText("你在哪里？");
                tvSelectLocation.setTextColor(getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_A3A9B1));
                Resources res = PublishDynamicActivity.this.getResources();
                Drawable dra = res.getDrawable(R.mipmap.icon_publish_location_inactive);
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                tvSelectLocation.setCompoundDrawables(dra, null, null, null);
                tvSelectLocation.setPadding(dp8, dp2, dp8, dp2);
                // Clearing this removes the place from the next publish and records location=2 in
                // analytics.
                selectedLocationBean = null;
                ekBar.getDeleteSelectedLocationView().setVisibility(View.GONE);
            }
        });

        // 获取默认的附近地点列表
        BaiduPlaceSearchClient.getClient().searchPoiDefault(new BaiduPlaceSearchClient.OnGetPoiListCallback() {
            @Override
            public void callback(List<PoiBean> locationList) {
                // The default nearby places fill the same label and tag strip as a manual place
                // pick.
                setLocationView((ArrayList<PoiBean>) locationList);

            }
        });
        // Must run after mPhotosSnpl is found above, because it sets this activity as the grid's
        // delegate.
        initPhotoPicker();

    }


    @Override
    protected void bindData() {
        super.bindData();
        viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_PUBLISH_MOMENT).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                // Hides the loading dialog for both outcomes before the result is checked.
                viewModel.getPageStatus().setValue(PageStatus.DialogHideStatus);
                // A non-null result means the moment was created: the user gets a success toast,
                // the points task is completed and the screen closes. Null keeps the screen open
                // with its draft so the user can retry.
                if (result != null) {

                    Toasts.success("发布成功");
                    UserHelper.completeUserPointsTask(3,9,9);

                    activityHelper.onFinishActivity();
                } else {

                    Toasts.fail("动态发送失败，请重试");
                }

            }
        });

        viewModel.getLiveDataByKey(SquareBaseViewModel.KEY_AVATAR).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object result) {
                String coordinate = "";
                String location = "";
                String cityName = "";
                String address = "";
                // With no place, all four location fields stay empty strings. With one, the
                // coordinate is longitude first, e.g. longitude 116.4 and latitude 39.9 give
                // "116.4,39.9".
                if(selectedLocationBean != null){
                    coordinate = selectedLocationBean.getLatLng().longitude + "," + selectedLocationBean.getLatLng().latitude;
                    location = "" + selectedLocationBean.getName();
                    cityName = selectedLocationBean.getCity();
                    address = selectedLocationBean.getAddress();
                }
                // Expects an ArrayList of image strings. The no-photo path in the publish click
                // posts an empty list.
                ArrayList<String> imgList = (ArrayList<String>) result;
                // Reads the text straight from the edit box rather than from contentStr.
                String content = etChat.getText().toString();
                viewModel.getMomentCreateResult(content, location, coordinate,imgList, cityName,address);
            }
        });
    }

    private void initPhotoPicker() {
        mPhotosSnpl.setDelegate(this);
        // Editable mode is what makes the grid raise the add and delete callbacks handled below.
        mPhotosSnpl.setEditable(true);
    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the emoticon or function panel is open, the back press only closes it and the screen
        // stays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ekBar.getFuncLayoutView().isShown()) {
                ekBar.reset();
                return false;
            } else {
                // Same draft rule as the back arrow. With a draft, the press is consumed and the
                // confirmation dialog decides whether to leave. Otherwise default back handling
                // finishes the screen.
                if ((mPhotosSnpl.getData() != null && mPhotosSnpl.getData().size() > 0) || !TextUtils.isEmpty(contentStr)) {
                    showDialogForSave();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 返回键优先收起表情等功能布局
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Runs before onKeyDown. Back presses that close the panel or hit the pre-IME lock are
        // consumed here and never reach onKeyDown.
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // While the keyboard bar holds its pre-IME lock, back is swallowed so the keyboard
                // can handle it.
                if (ekBar.getPreImeLock()) {
                    ret = true;
                } else {
                    //关闭顺序是，表情布局->键盘布局->整个布局
                    if (ekBar.getFuncLayoutView().isShown()) {
                        ekBar.reset();
                        ret = true;
                    } else {
                        ret = super.dispatchKeyEvent(event);
                    }
                }
                break;
            default:
                ret = super.dispatchKeyEvent(event);
                break;
        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在Activity的onPause中隐藏软件盘
        if (iskbShow && ekBar.getFuncLayoutView().isShown()) {
            ekBar.reset();
        }
    }

    @Override
    public void onClickAddNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<PhotoInfo> photos) {

        // The picker is opened only from the annotated granted callback below, after MPermission
        // reports the result.
        MPermission.with(this).setRequestCode(BASIC_PERMISSION_REQUEST_CODE).permissions(BASIC_PERMISSIONS).request();
    }

    @Override
    public void onClickDeleteNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> photos) {
        // Removing the last photo may leave no draft, so the button state is checked again
        // afterward.
        mPhotosSnpl.removeItem(position);
        checkIsCompleted(mPhotosSnpl.getData(), contentStr);
    }

    @Override
    public void onClickNinePhotoItem(SortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<PhotoInfo> photos) {


        // Passes the grid list as both previewed and selected, starting at the tapped photo. The
        // preview result comes back under RC_PHOTO_PREVIEW and replaces the grid, so photos
        // deselected in the preview leave the grid.
        Intent photoPickerPreviewIntent = new PhotoPreviewActivity.IntentBuilder(this)
                .previewPhotos(photos) // 当前预览的图片路径集合
                .selectedPhotos(photos)  // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .currentPosition(position) // 当前预览图片的索引
                .previewType(6)
                .build();
        startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
    }

    @Override
    public void onNinePhotoItemExchanged(SortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<PhotoInfo> models) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to MPermission is what dispatches the result to the methods annotated with
        // BASIC_PERMISSION_REQUEST_CODE.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess() {
        choicePhotoWrapper();
    }

    /**
     * Denial and never-ask-again share this handler. Both only show a toast and leave the grid
     * unchanged.
     */
    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed() {
        Toasts.text("未全部授权，部分功能可能无法正常运行！");
    }

    private void choicePhotoWrapper() {
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto");
        // Hands the current grid in as the preselection, capped at the grid's maximum. The
        // picker's returned list therefore replaces the grid rather than being appended to it.
        Intent photoPickerIntent = new PhotoPickerActivity.IntentBuilder(this)
                .showCameraExtrance() // 显示拍照入口
                .selectedPhotos(mPhotosSnpl.getData()) // 当前已选中的图片路径集合
                .maxChooseCount(mPhotosSnpl.getMaxItemCount()) // 图片选择张数的最大值
                .build();
        startActivityForResult(photoPickerIntent, RC_CHOOSE_PHOTO);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            // The camera result is not added to the grid directly. It first goes through preview
            // after the photos already in the grid, and the preview result replaces the grid.
            case REQUEST_CODE_TAKE_PHOTO: //拍照
                // A null intent, such as a cancelled camera, leaves the grid untouched.
                if (data == null) return;
                // Example: with 2 photos in the grid and 1 taken, the preview opens with 3. All 3
                // are selected, with the new photo last.
                List<PhotoInfo> gridAndTaken = new ArrayList<>(mPhotosSnpl.getData());
                gridAndTaken.addAll((List<PhotoInfo>) data.getSerializableExtra("selected_image_list"));
                Intent photoPickerPreviewIntent = new PhotoPreviewActivity.IntentBuilder(this)
                        .previewPhotos(gridAndTaken)
                        .selectedPhotos(gridAndTaken)
                        .previewType(6)
                        .build();
                startActivityForResult(photoPickerPreviewIntent, RC_PHOTO_PREVIEW);
                break;
            case RC_PHOTO_PREVIEW:
            case RC_CHOOSE_PHOTO:
                // Picker and preview results share one key for the selected list, so one handler
                // serves both.
                onPickImageActivityResult(data);

                break;
            case RC_LOCATION_CODE://选择地点
                // Cancelling the place screen returns no intent and keeps the current place.
                if (data == null) return;
                ArrayList<PoiBean> locationList = data.getParcelableArrayListExtra(PlaceSelectedActivity.KEY_RESULT_POI_LIST);
                setLocationView(locationList);

                break;
        }
    }

    private void setLocationView(ArrayList<PoiBean> locationList) {
        if (locationList != null && locationList.size() > 0) {//存在数据
            int dp2 = DisPlayUtil.dp2px(this, 2);
            int dp10 = DisPlayUtil.dp2px(this, 10);

            // When a cached selection is reused, the label keeps it. Otherwise the first entry
            // becomes the place that gets published.
            if (isPublishInfoCached && selectedLocationBean != null) {//沿用已选中的地点

                setSelectedlocationView(selectedLocationBean);
            } else {//默认选中第一个地点
                setSelectedlocationView(locationList.get(0));
            }
            // A single result only updates the label, and no tag strip is built for it.
            if (locationList.size() > 1) {

                // Keeps the first child and removes the tags added by any earlier call, so
                // repeated results don't stack up.
                if (llLocationLayout.getChildCount() > 1) {
                    llLocationLayout.removeViewsInLayout(1, llLocationLayout.getChildCount() - 1);
                }

                //添加所有地点标签
                for (PoiBean poiBean : locationList) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = dp10;
                    lp.gravity = Gravity.CENTER;
                    TextView tvLocationView = new TextView(this);
                    tvLocationView.setText(poiBean.getName());
                    tvLocationView.setPadding(dp10, dp2, dp10, dp2);
                    tvLocationView.setTextColor(Color.parseColor("#A3A9B1"));
                    tvLocationView.setTextSize(12);
                    tvLocationView.setBackgroundResource(R.drawable.location_tag_selector);
                    llLocationLayout.addView(tvLocationView, lp);
                    tvLocationView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setSelectedlocationView(poiBean);
                            hsvLocationLayout.smoothScrollTo(0, 0);
                        }
                    });
                }

            }

        } else {
            // A null or empty list leaves any earlier selection and tags in place and only changes
            // the label text.
            tvSelectLocation.setText("地点获取失败");
        }
    }

    private void setSelectedlocationView(PoiBean poiBean) {
        tvSelectLocation.setText(poiBean.getName());
        tvSelectLocation.setTextColor(getResources().getColor(com.jd.android.sdk.partnerlib.R.color.color_7166F9));
        Resources res = PublishDynamicActivity.this.getResources();
        Drawable dra = res.getDrawable(R.mipmap.icon_publish_location_active);
        dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        tvSelectLocation.setCompoundDrawables(dra, null, null, null);
        // Right padding is 0 here, while the unselected style uses dp8.
        tvSelectLocation.setPadding(dp8, dp2, 0, dp2);
        // This assignment is what makes the place part of the next publish. The delete view shown
        // next is the only way to clear it.
        selectedLocationBean = poiBean;

        ekBar.getDeleteSelectedLocationView().setVisibility(View.VISIBLE);

    }

    private void onPickImageActivityResult(Intent data) {

        // Null data, as on cancel, keeps the current grid. The button state is still checked again
        // either way.
        if (data != null) {
            photoInfos = (List<PhotoInfo>) data.getSerializableExtra("selected_image_list");
            mPhotosSnpl.setData((ArrayList<PhotoInfo>) photoInfos);
        }
        checkIsCompleted(mPhotosSnpl.getData(), contentStr);
    }


    private void pickFromCamera() {
        try {
            // An empty path is taken as a sign that there is no writable temp storage, so the
            // camera is not started.
            if (TextUtils.isEmpty(outputPath)) {
                Toast.makeText(this, "存储空间不足，无法保存此次多媒体消息", Toast.LENGTH_LONG).show();
                return;
            }
            // The temp file created here, not outputPath, is what the camera screen is asked to
            // write to.
            File tempFile = File.createTempFile("camera_" + System.currentTimeMillis(), ".jpg", new File(PathUtils.getExternalAppPicturesPath()));
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "SD卡被拔出或存储空间不足，无法保存图片", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    TextWatcher watcher = new TextWatcher() {

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Caches the text for the draft checks used by back handling, publishing and button
            // state.
            contentStr = s.toString();
            if (TextUtils.isEmpty(contentStr)) {
                tvContentCount.setText("0/500");
            } else {
                // Shows length against a fixed 500, e.g. "hello" gives "5/500".
                tvContentCount.setText(String.format("%s/500", contentStr.length()));

            }
            checkIsCompleted(mPhotosSnpl.getData(), contentStr);
        }
    };


    private void checkIsCompleted(List<PhotoInfo> photoInfos, String contentStr) {
        // Example: an empty grid and "" give the grey, disabled style. One photo with no text, or
        // the text "hi", enables the button with the gradient background.
        if ((photoInfos != null && photoInfos.size() > 0) || !TextUtils.isEmpty(contentStr)) {
            switchViewStatus(Color.WHITE, R.drawable.shape_gradient_5a5bf8, true);
        } else {
            switchViewStatus(Color.parseColor("#A3A9B1"), R.drawable.shape_radius8_cf5f6f9, false);
        }
    }


    /**
     * The first argument is a resolved color value such as Color.WHITE, not a resource id.
     */
    private void switchViewStatus(int colorId, int bgId, boolean isEnable) {
        tvPublish.setEnabled(isEnable);
        tvPublish.setTextColor(colorId);
        tvPublish.setBackgroundResource(bgId);
    }

    private void showDialogForSave() {
        // Nothing is stored. Confirming only finishes the screen and drops the draft, and
        // cancelling dismisses the dialog.
        new Dialog.Builder(this)
                .setIcon(Dialog.ICON_WARNING)
                .setContent("您还未发布，确定退出吗？")
                .setPositiveBtn("确定", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        activityHelper.onFinishActivity();
                    }
                })
                .setNegativeBtn("取消", new Dialog.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .setCloseBtnVisible(true)
                .build()
                .show();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the picker, camera, preview or place screen
        // records another page view.
        JDMaUtils.sendPagePv(this, "post_moment",
                "发布_动态", null);
    }




}
