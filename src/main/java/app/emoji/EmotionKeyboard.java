/*
 * Coordinates the soft keyboard with a paged panel under the input bar, so that swapping one for
 * the other keeps the content area steady. An instance comes from create and is wired by the
 * bind/set methods and attachListeners. The click and touch handlers use panel, viewPager,
 * bottomBar, contentView and the three buttons, so all of them must be set first. When the
 * keyboard appears, its height is saved to preferences and used as the bottom bar's margin. Later
 * the panel is sized to that saved height so it takes the keyboard's place. Around each swap the
 * content view is held at its current pixel height (weight 0), and its weight goes back to 1 after
 * 200 ms.
 */
package app.emoji;

import app.config.ChatDrawables;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.core.DensityUtil;
import app.core.WindowInsetsUtil;

import com.dalvotix.fun.modulefuyamessage.widget.FuYaNoHorizontalScrollerViewPager;
import com.youth.banner.util.LogUtils;

public class EmotionKeyboard {
    public EditText inputEditText;

    public InputMethodManager inputMethodManager;

    public View contentView;

    public SharedPreferences preferences;

    public Activity activity;

    public View panel;

    public FuYaNoHorizontalScrollerViewPager viewPager;

    /**
     * Height of android.R.id.content, read by initScreenMetrics. While it is 0, touches on the
     * edit text are consumed; it is also compared with screenHeight before the navigation bar
     * height is subtracted.
     */
    public int contentHeight;

    /**
     * Set from the visibility listener whenever it reports isShowing false; subtracted from the
     * keyboard height only when nonzero and screenHeight differs from contentHeight.
     */
    public int navBarHeight;

    public int screenHeight;
    public ImageView emojiButton,stickerButton,sendButton;

    /**
     * Page indexes of viewPager: the sticker button opens PAGE_FIRST, the emoji button
     * PAGE_SECOND, the send button PAGE_THIRD and togglePanelFourth PAGE_FOURTH.
     */
    public static int PAGE_FIRST = 0,
                      PAGE_SECOND = 1,
                      PAGE_THIRD = 2,PAGE_FOURTH = 3;

    public View bottomBar;

    /**
     * Only activity, the input method manager and preferences are set here; every view field stays
     * null until the bind/set calls.
     */
    public static EmotionKeyboard create(Activity activity){
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.activity = activity;
        emotionKeyboard.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emotionKeyboard.preferences = activity.getSharedPreferences("FuYaEmotionKeyboard",Context.MODE_PRIVATE);
        return emotionKeyboard;
    }


    public EmotionKeyboard bindContentView(View view, View fullScreenView){
        this.contentView = view;
        // A touch anywhere on the full-screen view first closes an open panel without bringing the
        // keyboard back; only if no panel was open does it hide the keyboard. Returning false lets
        // the view still receive the event.
        fullScreenView.setOnTouchListener(new View.OnTouchListener(){
            public boolean onTouch(View view, MotionEvent motionEvent){
                if(!hidePanelIfShown()){
                    hideSoftInput();
                }
                return false;
            }
        });
        return this;
    }

    public EmotionKeyboard bindInputEditText(EditText editText){
        this.inputEditText = editText;
        editText.requestFocus();
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(final View view, MotionEvent event) {
                // Until the content height has been measured, the touch is consumed, so the edit
                // text does not react to it.
                if (contentHeight == 0) {
                    return true;
                }
                // Action 1 is MotionEvent.ACTION_UP. Lifting a finger on the edit text while the
                // panel is open holds the content height, closes the panel and asks for the
                // keyboard, then restores the weight.
                if (event.getAction() == 1 && panel.isShown()) {
                    resetContentLayout();
                    hidePanel(true);
                    restoreContentWeight();
                }

                if (event.getAction() != 1) {
                    event.getAction();
                }
                return false;
            }
        });

        return this;
    }

    public final void focusAndShowSoftInput(){
        inputEditText.requestFocus();
        // Posting defers the keyboard request to a later pass of the UI queue, after the focus
        // request above.
        inputEditText.post(new Runnable(){
            public void run(){
               inputMethodManager.showSoftInput(inputEditText,0);
            }
        });
    }




    /**
     * The button shows the keyboard icon at once. With the panel open, any page but PAGE_SECOND
     * switches to it, and leaving PAGE_FIRST also restores the sticker icon. Pressing again while
     * on PAGE_SECOND closes the panel and reopens the keyboard; hidePanel then puts the emoji icon
     * back. With the panel closed, it selects PAGE_SECOND and opens the panel.
     */
    public EmotionKeyboard bindEmojiButton(View emojiButton){
        this.emojiButton = (ImageView)emojiButton;
        emojiButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                EmotionKeyboard.this.emojiButton.setImageResource(ChatDrawables.keyboardIcon);
                if(panel.isShown()){
                    if(viewPager.getCurrentItem() == PAGE_FIRST){
                        stickerButton.setImageResource(ChatDrawables.stickerIcon);
                        viewPager.setCurrentItem(PAGE_SECOND);
                    }else if(viewPager.getCurrentItem() == PAGE_THIRD){
                        viewPager.setCurrentItem(PAGE_SECOND);
                    }else if(viewPager.getCurrentItem()!=PAGE_SECOND){
                        viewPager.setCurrentItem(PAGE_SECOND);
                    }else  if(viewPager.getCurrentItem()==PAGE_SECOND){
                        resetContentLayout();
                        hidePanel(true);
                        restoreContentWeight();
                    }
                } else{
                    viewPager.setCurrentItem(PAGE_SECOND);
                    // If the keyboard is up, the bottom bar still carries the keyboard-height
                    // margin. That margin is dropped because the panel takes its place, and the
                    // content height is held while the panel opens.
                    if(hasSoftInputHeight()){
                        applyBottomMargin(0);
                        resetContentLayout();
                        showPanel();
                        restoreContentWeight();
                    } else{
                        showPanel();
                    }


                }

            }
        });
        return this;
    }

    /**
     * Mirror of the emoji button for PAGE_FIRST: leaving PAGE_SECOND restores the emoji icon, and
     * pressing again on PAGE_FIRST closes the panel.
     */
    public EmotionKeyboard bindStickerButton(View stickerButton){
        this.stickerButton = (ImageView)stickerButton;
        stickerButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                EmotionKeyboard.this.stickerButton.setImageResource(ChatDrawables.keyboardIcon);
                if(panel.isShown()){
                    if(viewPager.getCurrentItem() == PAGE_SECOND){
                        emojiButton.setImageResource(ChatDrawables.emojiIcon);
                        viewPager.setCurrentItem(PAGE_FIRST);
                    }else if(viewPager.getCurrentItem() == PAGE_THIRD){
                        viewPager.setCurrentItem(PAGE_FIRST);
                    }else if(viewPager.getCurrentItem()!=PAGE_FIRST){
                        viewPager.setCurrentItem(PAGE_FIRST);
                    }else  if(viewPager.getCurrentItem()==PAGE_FIRST){
                        resetContentLayout();
                        hidePanel(true);
                        restoreContentWeight();
                    }
                } else{
                    viewPager.setCurrentItem(PAGE_FIRST);
                    if(hasSoftInputHeight()){
                        applyBottomMargin(0);
                        resetContentLayout();
                        showPanel();
                        restoreContentWeight();
                    } else{
                        showPanel();
                    }


                }

            }
        });
        return this;
    }

    /**
     * The send button only toggles PAGE_THIRD of the panel.
     */
    public EmotionKeyboard bindSendButton(View sendButton){
        this.sendButton = (ImageView)sendButton;
        sendButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                togglePanelThird();
            }
        });
        return this;
    }


    /**
     * Adjust-resize makes the window shrink for the keyboard, and the always-hidden state keeps
     * the keyboard from opening on entry. The explicit hide also closes it if it is already up;
     * inputEditText must be bound first.
     */
    public EmotionKeyboard applyAdjustResize(){
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /**
     * 初始化数据
     */
    public final void initScreenMetrics(){
        // Runs only while either value is still 0. It falls back to the default display metrics
        // when the helper returns no positive height. If content has not been laid out yet, its
        // height is read again in a post after layout.
        if(screenHeight == 0 || contentHeight == 0){
            screenHeight = WindowInsetsUtil.getScreenHeight(activity);
            if(screenHeight <= 0){
                WindowManager windowManager = activity.getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(dm);
                screenHeight = dm.heightPixels;
            }
            View content = activity.findViewById(android.R.id.content);
            contentHeight = content.getHeight();
            if(contentHeight <= 0){
                content.post(new Runnable(){
                     public void run(){
                        contentHeight = content.getHeight();
                    }
                });
            }
        }
    }

    /**
     * Real display height minus usable height, for example 2400 − 2280 = 120. getRealMetrics needs
     * API 17.
     */
    @TargetApi(17)
    public final int computeNavBarHeight(){
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if(realHeight > usableHeight){
            return realHeight - usableHeight;
        }
        return 0;
    }

    /**
     * 计算软键盘高度
     */
    public final int computeSoftInputHeight(){
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Root view height minus the bottom of the visible frame minus the navigation bar, for
        // example 2400 − 1500 − 120 = 780. Negative results are logged and clamped to 0.
        int softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom-computeNavBarHeight();

        if(softInputHeight < 0){
            LogUtils.w("FuYaEmotionKeyboard--Warning: value of softInputHeight is below zero!");
        }
        if(softInputHeight < 0){
            softInputHeight = 0;
        }

        return softInputHeight;
    }

    /**
     * Same toggle pattern as the emoji and sticker buttons, for PAGE_THIRD. Leaving PAGE_FIRST or
     * PAGE_SECOND restores that page's button icon, and pressing while on PAGE_THIRD closes the
     * panel and reopens the keyboard.
     */
    public void togglePanelThird(){
        if(panel.isShown()){
            if(viewPager.getCurrentItem() == PAGE_FIRST){
                stickerButton.setImageResource(ChatDrawables.stickerIcon);
                viewPager.setCurrentItem(PAGE_THIRD);
            }else if(viewPager.getCurrentItem() == PAGE_SECOND){
                emojiButton.setImageResource(ChatDrawables.emojiIcon);
                viewPager.setCurrentItem(PAGE_THIRD);
            }else if(viewPager.getCurrentItem()!=PAGE_THIRD){
                viewPager.setCurrentItem(PAGE_THIRD);
            }else  if(viewPager.getCurrentItem()==PAGE_THIRD){
                resetContentLayout();
                hidePanel(true);
                restoreContentWeight();
            }
        } else{
            viewPager.setCurrentItem(PAGE_THIRD);
            if(hasSoftInputHeight()){
                applyBottomMargin(0);
                resetContentLayout();
                showPanel();
                restoreContentWeight();
            } else{
                showPanel();
            }


        }
    }

    /**
     * Switches to PAGE_FOURTH from pages 0–2 and closes the panel when already on it. A shown
     * panel on any other index is left unchanged.
     */
    public void togglePanelFourth(){
        if(panel.isShown()){
            if(viewPager.getCurrentItem() == PAGE_FIRST){
                stickerButton.setImageResource(ChatDrawables.stickerIcon);
                viewPager.setCurrentItem(PAGE_FOURTH);
            }else if(viewPager.getCurrentItem() == PAGE_SECOND){
                emojiButton.setImageResource(ChatDrawables.emojiIcon);
                viewPager.setCurrentItem(PAGE_FOURTH);
            }else if(viewPager.getCurrentItem() == PAGE_THIRD){
                viewPager.setCurrentItem(PAGE_FOURTH);
            }else  if(viewPager.getCurrentItem()==PAGE_FOURTH){
                resetContentLayout();
                hidePanel(true);
                restoreContentWeight();
            }
        } else{
            viewPager.setCurrentItem(PAGE_FOURTH);
            if(hasSoftInputHeight()){
                applyBottomMargin(0);
                resetContentLayout();
                showPanel();
                restoreContentWeight();
            } else{
                showPanel();
            }


        }
    }

    /**
     * 隐藏表情面板
     */
    public final void hidePanel(boolean showSoftInputOnDismiss){
        // Only acts when the panel is visible. It resets the button tied to the current page: 0
        // clears the sticker button, 1 the emoji button, 2 the send button's background. Page 3
        // has no button to reset.
        if(panel.isShown()){
            //弹出框隐藏 软键盘图标要恢复
            if(viewPager.getCurrentItem() == 0){
                stickerButton.setBackground(null);
                stickerButton.setImageResource(ChatDrawables.stickerIcon);
            }
            if(viewPager.getCurrentItem() == 1){
                emojiButton.setBackground(null);
                emojiButton.setImageResource(ChatDrawables.emojiIcon);
            }
            if(viewPager.getCurrentItem() == 2){
                sendButton.setBackground(null);
            }
            panel.setVisibility(View.GONE);
            if(showSoftInputOnDismiss){
                focusAndShowSoftInput();
            }
        }
    }

    /**
     * Returns whether a panel was closed, which lets the full-screen touch handler decide whether
     * to hide the keyboard instead.
     */
    public boolean hidePanelIfShown(){
        if(panel.isShown()){
            hidePanel(false);
            return true;
        }
        return false;
    }

    /**
     * Replaces the weight-based size with the view's current pixel height, so the content area
     * keeps its size while the keyboard and panel trade places. restoreContentWeight later sets
     * the weight back to 1.
     */
    public final void resetContentLayout(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
        params.height = contentView.getHeight();
        params.weight = 0.0F;
    }

    /**
     * 设置输入框bar的bottom margin
     */
    public final void applyBottomMargin(int bottomMargin){
        ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;

        // The margin lifts the input bar above the keyboard. It is set to the keyboard height when
        // the keyboard shows and to 0 when the keyboard hides or the panel opens.
        LinearLayout.LayoutParams bottomBarParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        bottomBarParams.bottomMargin = bottomMargin;
        bottomBar.setLayoutParams(bottomBarParams);
    }

    public final void showPanel() {
        if ( computeSoftInputHeight() == 0) {
            getSavedSoftInputHeight();
        }
        // The panel uses the last height stored by onKeyboardShown, or 262 dp in pixels if no
        // keyboard has been seen yet, so its size does not depend on the keyboard still being
        // open.
        int softInputHeight = getSavedSoftInputHeight();
        hideSoftInput();
        panel.getLayoutParams().height = softInputHeight;
        panel.setVisibility(View.VISIBLE);
    }


    /**
     * Call after setPanel and setBottomBar, because the keyboard callbacks use both.
     */
    public EmotionKeyboard attachListeners(){
        initScreenMetrics();
        WindowInsetsUtil.addVisibilityListener(activity,new WindowInsetsUtil.VisibilityListener(){
            @Override
            public void onVisibilityChanged(Boolean isShowing, int height){
                new StringBuilder().append("高度 ").append(height).append("  isShowing=").append(isShowing);
                // A report of not showing stores the height as navBarHeight. A report of showing
                // pads the decor view's bottom by that height.
                if(!isShowing){
                    navBarHeight = height;
                }else{
                    activity.getWindow().getDecorView().setPadding(0, 0, 0, height);
                }
            }
        });
        SoftKeyboardWatcher.watch(activity,new SoftKeyboardWatcher.KeyboardListener(){
            public void onKeyboardShown(int height) {
                new StringBuilder().append("软键盘高度:").append(height);
                // The raw height is saved before the navigation bar adjustment, so the panel gets
                // the full value. For example, a report of 900 with navBarHeight 120 saves 900 but
                // sets a margin of 780.
                preferences.edit().putInt("soft_input_height", height).apply();
                if ((navBarHeight != 0) && (screenHeight != contentHeight)) {
                    height -= navBarHeight;
                }
                new StringBuilder().append("软键盘高度:").append(height);
                applyBottomMargin(height);
            }

            public void onKeyboardHidden(int height){
                // While the panel is open it has already replaced the keyboard, so the margin is
                // only cleared when no panel is showing.
                if(!(panel.isShown())){
                    applyBottomMargin(0);
                }
            }
        });

        return this;
    }

    /**
     * 输入框布局
     */
    public EmotionKeyboard setBottomBar(View linear){
        this.bottomBar = linear;
        return this;
    }

    /**
     * 表情选择ViewPager
     */
    public EmotionKeyboard setViewPager(FuYaNoHorizontalScrollerViewPager viewPager) {
        this.viewPager = viewPager;
        return this;
    }

    /**
     * 表情选择框布局
     */
    public EmotionKeyboard setPanel(View panel){
        this.panel = panel;
        return this;
    }


    public int  getSavedSoftInputHeight(){
        return preferences.getInt("soft_input_height", DensityUtil.dpToPx(activity,262.0f));
    }

    public final void hideSoftInput(){
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(),0);
    }


    /**
     * The keyboard counts as open whenever computeSoftInputHeight reports a nonzero height.
     */
    public final boolean hasSoftInputHeight(){
        return (computeSoftInputHeight() != 0);
    }

    public final void restoreContentWeight() {
        // The delayed weight reset runs on the edit text's handler about 200 ms after a swap, so
        // the content grows back to fill the space only after the panel or keyboard has settled.
        // The height set by resetContentLayout is left in place.
        inputEditText.postDelayed(new Runnable() {
            public void run() {
                LinearLayout.LayoutParams contentViewParams = (LinearLayout.LayoutParams) EmotionKeyboard.this.contentView.getLayoutParams();
                contentViewParams.weight = 1.0F;
            }
        }, 200);
    }
}
