/*
 * Publish bar that couples a chat EditText with a toggleable emoticon panel in a FuncLayout and
 * follows the soft keyboard through the AutoHeightLayout callbacks. It also finds photo, image and
 * location views and exposes them through getters so callers can attach their own handling; only
 * the emoji button gets a listener here. The constructor inflates the bar and registers the
 * emoticon panel, and getEditTextView must then receive the edit text to install the back-key
 * listener and text watcher. Panel changes swap the emoji icon and show the picker, whose
 * selections are written into the edit text's selection.
 */
package keyboardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.yocial.baselib.map.PoiBean;
import com.jd.yocial.baselib.widget.emoji.EmoticonPickerView;
import com.jd.yocial.baselib.widget.emoji.MoonUtil;
import com.jd.yocial.baselib.widget.view.keyboardview.utils.EmoticonsKeyboardUtils;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.AutoHeightLayout;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.FuncLayout;
import com.ralbemex.plugin.yocial_square.R;

import java.util.ArrayList;

public class QqEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener,FuncLayout.OnFuncChangeListener,EmoticonsEditText.OnBackKeyClickListener,IEmoticonSelectedListener {
    /**
     * 图片
     */
    public static final int FUNC_TYPE_IMAGE = 3;
    /**
     * 拍照
     */
    public static final int FUNC_TYPE_CAMERA = 4;
    /**
     * 红包
     */
    public static final int FUNC_TYPE_HONGBAO = 5;
    /**
     * 语音
     */
    public static final int FUNC_TYPE_PTT = 1;
    /**
     * 视频
     */
    public static final int FUNC_TYPE_PTV = 2;
    /**
     * 表情
     */
    public static final int FUNC_TYPE_EMOTICON = 6;

    /**
     * 插件
     */
    public static final int FUNC_TYPE_PLUG = 7;


    //--------------------Views---------------------//
    EmoticonsEditText etChat;
    /**
     * Kept only for getTagPhotoView; this class attaches no listener to it.
     */
    ImageView ivTagPhoto;
    ImageView ivTagImage;
    ImageView ivTagEmoji;

    FuncLayout lyKvml;
    View rootView;

    /**
     * Location views are looked up in initView and handed out through getters; the bar itself
     * never changes their visibility or text.
     */
    private LinearLayout llLocationLayout;
    private LinearLayout llSelectedLocationLayout;
    private TextView tvSelectLocation;
    ImageView ivDeleteSelectedLocation;

    boolean iskbShow;
    /**
     * Keyboard height derived in setFuncViewHeight as cached screen bottom minus current visible
     * frame bottom.
     */
    int mNowh;
    //--------------------Params--------------------//

    public int APPS_HEIGHT = 256;
    /**
     * One-shot flag raised when the back key or hideKeBoard closes a visible panel, consumed by
     * getPreImeLock.
     */
    protected boolean mDispatchKeyEventPreImeLock = false;
    protected LayoutInflater mInflater;
    private EmoticonPickerView mEmoticonPickerView;

    public QqEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent puts the bar's children under this layout, where
        // initView finds them.
        rootView = mInflater.inflate(R.layout.view_keyboard_qq, this);
        initView();
        initFuncView();
    }

    protected void initView() {
        ivTagPhoto = (ImageView) findViewById(R.id.iv_tag_photo);
        ivTagImage = (ImageView) findViewById(R.id.iv_tag_image);
        ivTagEmoji = (ImageView) findViewById(R.id.iv_tag_emoji);
        lyKvml = (FuncLayout) findViewById(R.id.ly_kvml);
        llLocationLayout=(LinearLayout)findViewById(R.id.ll_location_layout);
        llSelectedLocationLayout=(LinearLayout)findViewById(R.id.ll_selected_location_layout);
        tvSelectLocation=(TextView)findViewById(R.id.tv_select_location);
        ivDeleteSelectedLocation=(ImageView)findViewById(R.id.iv_delete_selected_location);

        // The emoji button is the only view whose clicks are handled here.
        ivTagEmoji.setOnClickListener(this);
    }

    public ImageView getTagPhotoView() {
        return ivTagPhoto;
    }
    public ImageView getTagImageView(){return ivTagImage;}
    public TextView getSelectLocationView(){return tvSelectLocation;}
    public LinearLayout getSelectLocationViewGroup() {
        return llLocationLayout;
    }
    public LinearLayout getSelectedLocationLayout() {
        return llSelectedLocationLayout;
    }
    public ImageView getDeleteSelectedLocationView() {
        return ivDeleteSelectedLocation;
    }

    public void getLocationList(ArrayList<PoiBean> list){

    }
    protected void initFuncView() {
        initEmoticonFuncView();
    }

    public void getEditTextView(EmoticonsEditText EditText) {
        etChat = EditText;
        etChat.requestFocus();
        etChat.setFocusable(true);
        etChat.setFocusableInTouchMode(true);
        etChat.setOnBackKeyClickListener(this);
        etChat.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saves the start and inserted count of the latest change. Example: typing one
                // character at index 4 leaves start 4, count 1, so only that span is passed to
                // MoonUtil.replaceEmoticons.
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(getContext(), s, start, count);

                // Reports to the picker whether the text became empty.
                mEmoticonPickerView.onInputTextChanged(s.length() == 0);
            }
        });
    }

    public FuncLayout getFuncLayoutView() {
        return lyKvml;
    }

    /**
     * 表情
     */
    protected void initEmoticonFuncView() {
        View view = inflateFunc();
        lyKvml.addFuncView(FUNC_TYPE_EMOTICON, view);
        // Looked up through this layout after addFuncView attaches the panel, since the picker
        // lives inside that panel.
        mEmoticonPickerView = (EmoticonPickerView)findViewById(R.id.emoticon_picker_view);
        lyKvml.setOnFuncChangeListener(this);
    }

    protected View inflateFunc() {
        // Inflated without a parent; FuncLayout attaches it when addFuncView is called.
        return mInflater.inflate(R.layout.view_func_emoticon_qq, null);
    }

    public void addFuncView(int key, View view) {
        lyKvml.addFuncView(key, view);
    }

    //--------------------Listeners--------------------//

    /**
     * 重置所有键盘布局状态
     */
    public void reset() {
        EmoticonsKeyboardUtils.closeSoftKeyboard(getContext());
        // Order: keyboard closed first, then every panel hidden, then the emoji icon set to
        // inactive.
        lyKvml.hideAllFuncView();
        resetIcon();
    }

    /**
     * 重置所有按钮背景图片
     */
    public void resetIcon() {
        ivTagEmoji.setImageResource(R.mipmap.icon_publish_emoji_inactive);
    }

    /**
     * 隐藏键盘布局
     */
    public void hideKeBoard() {
        if (lyKvml.isShown()) {
            // Raising the lock before reset lets the next getPreImeLock call return true exactly
            // once.
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    /**
     * 点击功能布局按钮
     */
    protected void toggleFuncView(int key) {
        // FuncLayout receives the current keyboard state and the edit text so it can choose
        // between opening the panel and returning to the keyboard.
        lyKvml.toggleFuncView(key, isSoftKeyboardPop(), etChat);
    }

    @Override
    public void onFuncChange(int key) {
        resetIcon();
        switch (key) {
            // Only this key switches to the active icon and shows the picker with this bar as
            // listener; every other key ends with the inactive icon from resetIcon.
            case FUNC_TYPE_EMOTICON:
                ivTagEmoji.setImageResource(R.mipmap.icon_publish_emoji_active);
                mEmoticonPickerView.show(this);
                break;
        }

    }

    //--------------------Other--------------------//
    protected void setFuncViewHeight(int height) {
        // No-op unless iskbShow is true. The first call stores the visible frame bottom as
        // mScreenHeight; later the drop from it is used as the panel height when it is positive.
        // Example: stored 2000, current bottom 1300 gives mNowh 700 and a 700-tall panel; with no
        // drop, the requested 256 is kept.
        if (iskbShow) {
            // 获取当前根视图在屏幕上显示的大小
            Rect r = new Rect();
            ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            if(0==mScreenHeight){
                mScreenHeight = r.bottom;
            }
            mNowh=mScreenHeight-r.bottom;
            if(mNowh>0){
                height=mNowh;
            }

            // lyKvml must sit in a LinearLayout for this cast to hold.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) lyKvml.getLayoutParams();
            params.height = height;
            lyKvml.setLayoutParams(params);

            // After resizing, the chosen height is reported to the parent class as a keyboard pop.
            super.OnSoftPop(height);
        }

    }

    /**
     * 调整功能布局高度
     */
    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        //重新修正功能布局高度
        lyKvml.updateHeight(height);
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        lyKvml.setVisibility(true);
        // 软键盘弹出时不选中任何功能布局
        onFuncChange(Integer.MIN_VALUE);
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        //如果只显示软键盘，则重置
        if (lyKvml.isOnlyShowSoftKeyboard()) {
            // If only the keyboard was open, reset hides everything; otherwise the open panel's
            // key is reapplied to restore its icon and picker.
            reset();
        } else {
            onFuncChange(lyKvml.getCurrentFuncKey());
        }
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        lyKvml.addOnKeyBoardListener(l);
    }

    /**
     * 点击返回键时先隐藏表情布局
     */
    @Override
    public void onBackKeyClick() {
        if (lyKvml.isShown()) {
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    public boolean getPreImeLock() {
        // Returns true only once per raised lock, then clears it.
        if (mDispatchKeyEventPreImeLock) {
            mDispatchKeyEventPreImeLock = false;
            return true;
        }
        return false;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_tag_emoji) {
            toggleFuncView(FUNC_TYPE_EMOTICON);
        }
        // Called after every click with APPS_HEIGHT, whichever view was clicked.
        setFuncViewHeight(APPS_HEIGHT);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = etChat.getText();
        // The delete key sends a single ACTION_DOWN DEL key event, so the edit text handles it
        // like a backspace press.
        if (key.equals("/DEL")) {
            etChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {

            // The bounds are ordered and clamped at 0. Example: selection 7..3 replaces 3..7 with
            // the key, and with no selection (-1) the key goes in at index 0.
            int start = Math.min(etChat.getSelectionStart(), etChat.getSelectionEnd());
            int end = Math.max(etChat.getSelectionStart(), etChat.getSelectionEnd());
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    /**
     * Sticker picks do nothing; only emoji keys are inserted.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }
}
