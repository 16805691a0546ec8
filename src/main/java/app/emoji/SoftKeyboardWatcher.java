/*
 * Detects the soft keyboard opening and closing by comparing the decor view's visible frame height
 * on each global layout. watch builds a watcher, whose constructor registers the layout listener,
 * and attaches the callback. The first layout only records a baseline. After that, the callback
 * fires only when the visible height moves by more than 200 pixels, and it receives the size of
 * the change.
 */
package app.emoji;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher  {

    public View decorView;
    public KeyboardListener listener;
    /**
     * 0 means no baseline yet. It changes only on the first layout or when a change above 200 is
     * reported, so smaller shifts are measured against the old value. For example, with a baseline
     * of 2200, a drop to 2150 is ignored and a later drop to 1400 reports 800.
     */
    public int lastVisibleHeight;

    public static void watch(Activity activity, KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }
    public void setListener( KeyboardListener listener) {
        this.listener = listener;
    }
    /**
     * 构造方法内注册软键盘变化监听事件
     */
    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();//可见高度
                if (SoftKeyboardWatcher.this.lastVisibleHeight == 0) {
                    SoftKeyboardWatcher.this.lastVisibleHeight = visibleHeight;
                    return;
                }

                if (SoftKeyboardWatcher.this.lastVisibleHeight == visibleHeight) {
                    return;
                }

                // A shrink of more than 200 pixels is reported as the keyboard showing.
                if (SoftKeyboardWatcher.this.lastVisibleHeight - visibleHeight > 200) {
                    if (SoftKeyboardWatcher.this.listener != null)
                        SoftKeyboardWatcher.this.listener.onKeyboardShown(SoftKeyboardWatcher.this.lastVisibleHeight - visibleHeight);
                    SoftKeyboardWatcher.this.lastVisibleHeight = visibleHeight;
                    return;
                }
                if (visibleHeight - SoftKeyboardWatcher.this.lastVisibleHeight > 200) {
                    if (SoftKeyboardWatcher.this.listener != null)
                        SoftKeyboardWatcher.this.listener.onKeyboardHidden( visibleHeight - SoftKeyboardWatcher.this.lastVisibleHeight);
                    SoftKeyboardWatcher.this.lastVisibleHeight = visibleHeight;

                }

            }
        });
    }

    /**
     * 定义软键盘状态变化监听接口
     */
    public interface KeyboardListener {
        /**软键盘显示*/
        void onKeyboardShown(int height);
        /**软键盘隐藏*/
        void onKeyboardHidden(int height);
    }


}
