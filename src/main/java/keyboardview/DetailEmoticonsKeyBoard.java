/*
 * Input bar that pairs a chat EditText with a toggleable emoticon panel held in a FuncLayout, and
 * keeps the two in step with the soft keyboard through the AutoHeightLayout callbacks. The
 * constructor inflates the bar, registers the emoticon panel under FUNC_TYPE_EMOTICON and looks up
 * the picker. getEditTextView then takes the real edit text and installs the back-key listener and
 * text watcher. Clicking the emoji button toggles the panel; each panel change swaps the button
 * icon and shows the picker, which calls back with keys that are inserted at the selection. Back
 * and hide requests set a one-shot lock that getPreImeLock reports once.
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

import com.jd.yocial.baselib.widget.emoji.EmoticonPickerView;
import com.jd.yocial.baselib.widget.emoji.MoonUtil;
import com.jd.yocial.baselib.widget.view.keyboardview.utils.EmoticonsKeyboardUtils;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.AutoHeightLayout;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.EmoticonsEditText;
import com.jd.yocial.baselib.widget.view.keyboardview.widget.FuncLayout;
import com.ralbemex.plugin.yocial_square.R;

public class DetailEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener,FuncLayout.OnFuncChangeListener,EmoticonsEditText.OnBackKeyClickListener,IEmoticonSelectedListener {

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


    //--------------------Views---------------------//
    EmoticonsEditText etChat;
    ImageView ivTagEmoji;

    FuncLayout lyKvml;
    View rootView;

    boolean iskbShow;
    /**
     * Gap between the cached screen bottom and the current visible frame bottom, as computed in
     * setFuncViewHeight.
     */
    int mNowh;
    //--------------------Params--------------------//

    public int APPS_HEIGHT = 256;
    /**
     * Set when the back key or hideKeBoard closes the open panel; getPreImeLock returns it once
     * and clears it.
     */
    protected boolean mDispatchKeyEventPreImeLock = false;
    protected LayoutInflater mInflater;
    private EmoticonPickerView mEmoticonPickerView;

    public DetailEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this layout itself, so the findViewById calls in initView search the bar's
        // own children.
        rootView = mInflater.inflate(R.layout.nim_message_activity_text_layout, this);
        initView();
        initFuncView();
    }

    protected void initView() {
        ivTagEmoji = (ImageView) findViewById(R.id.emoji_button);
        lyKvml = (FuncLayout) findViewById(R.id.ly_kvml);
        etChat = (EmoticonsEditText) findViewById(R.id.editTextMessage);

        // Only the emoji button gets a click listener here.
        ivTagEmoji.setOnClickListener(this);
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
                // Records where the change began and how many characters were inserted. Example:
                // pasting two characters at index 1 gives start 1, count 2, so afterTextChanged
                // hands only that span to MoonUtil.replaceEmoticons.
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                MoonUtil.replaceEmoticons(getContext(), s, start, count);

                // Tells the picker whether the text is now empty after each edit.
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
        // The picker sits inside the panel inflated just above, so this lookup finds it only after
        // addFuncView has attached that panel under this layout.
        mEmoticonPickerView = (EmoticonPickerView)findViewById(R.id.emoticon_picker_view);
        lyKvml.setOnFuncChangeListener(this);
    }

    protected View inflateFunc() {
        // With a null parent the panel is inflated detached, and lyKvml.addFuncView attaches it.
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
        // Closes the soft keyboard and every panel, then restores the inactive emoji icon.
        lyKvml.hideAllFuncView();
        resetIcon();
    }

    /**
     * 重置所有按钮背景图片
     */
    public void resetIcon() {
        ivTagEmoji.setImageResource(R.drawable.icon_square_keyboard_tag);
    }

    /**
     * 隐藏键盘布局
     */
    public void hideKeBoard() {
        if (lyKvml.isShown()) {
            // The lock is set before reset, so the next getPreImeLock call reports that this close
            // happened.
            mDispatchKeyEventPreImeLock = true;
            reset();
        }
    }

    /**
     * 点击功能布局按钮
     */
    protected void toggleFuncView(int key) {
        // Passes whether the soft keyboard is currently up, together with the edit text, so
        // FuncLayout can switch between the keyboard and the panel.
        lyKvml.toggleFuncView(key, isSoftKeyboardPop(), etChat);
    }

    @Override
    public void onFuncChange(int key) {
        resetIcon();
        // Only FUNC_TYPE_EMOTICON does more than reset the icon; any other key, such as the
        // Integer.MIN_VALUE sent from OnSoftPop, leaves the inactive icon.
        switch (key) {
            case FUNC_TYPE_EMOTICON:
                ivTagEmoji.setImageResource(R.drawable.icon_square_emoji_tag);
                mEmoticonPickerView.show(this);
                break;
        }

    }

    //--------------------Other--------------------//
    protected void setFuncViewHeight(int height) {
        // Acts only while iskbShow is true. The first call caches the visible frame bottom in
        // mScreenHeight; later calls take the shrink as the keyboard height, which replaces the
        // requested height when positive. Example: cached 1920, current bottom 1200 gives mNowh
        // 720, so the panel becomes 720 tall; if the bottom is still 1920, mNowh is 0 and the
        // passed 256 is kept.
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

            // Assumes lyKvml's parent is a LinearLayout; other params would fail this cast.
            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) lyKvml.getLayoutParams();
            params.height = height;
            lyKvml.setLayoutParams(params);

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
            // If only the keyboard was up, everything is closed; otherwise the current panel key
            // is reapplied so its icon and picker show again.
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
        if (v.getId() == R.id.emoji_button) {
            toggleFuncView(FUNC_TYPE_EMOTICON);
        }
        // Runs after every click, not only emoji-button clicks, with APPS_HEIGHT as the fallback
        // height.
        setFuncViewHeight(APPS_HEIGHT);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = etChat.getText();
        // The delete key is replayed as an ACTION_DOWN DEL key event, so the edit text removes
        // characters as a hardware backspace would.
        if (key.equals("/DEL")) {
            etChat.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {

            // Min and max order a reversed selection, and negatives clamp to 0. Example: selection
            // 5..2 replaces 2..5 with the key, and -1..-1 inserts at index 0.
            int start = Math.min(etChat.getSelectionStart(), etChat.getSelectionEnd());
            int end = Math.max(etChat.getSelectionStart(), etChat.getSelectionEnd());
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    /**
     * Stickers are ignored; only emoji reach the edit text.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {

    }
}
