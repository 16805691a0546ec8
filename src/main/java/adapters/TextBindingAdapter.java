/*
 * Binding adapters for TextView text. setText skips writing text the view already shows, and
 * getTextString reads the text back for two-way binding. setTextWatcher keeps at most one watcher
 * per view: it stores the watcher under a view tag and swaps it out on each call. That watcher's
 * onTextChanged is what tells two-way binding that the text changed.
 */
package adapters;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import com.dalvotix.fun.ceri.R;

/** Text attributes of the generated bindings (android:text and its two-way form). */
public final class TextBindingAdapter {
    /** View tag holding the watcher that setTextWatcher installed. */
    private static final int TEXT_WATCHER_TAG = R.id.commons_text_watcher;

    private TextBindingAdapter() {
    }

    /**
     * Leaves the view alone when it already shows the same text, so that two-way binding does not
     * loop and the cursor stays where it is.
     */
    public static void setText(TextView view, CharSequence text) {
        final CharSequence oldText = view.getText();
        // Setting the same object counts as no change, and so does setting null while the view is
        // empty.
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        // A Spanned text is compared with equals, so differing spans can still count as a change;
        // plain text is compared by characters only.
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (text != null && oldText != null && text.toString().contentEquals(oldText)) {
            return;
        }
        view.setText(text);
    }

    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /**
     * Replaces the watcher that an earlier call installed on the view; any listener may be null.
     */
    public static void setTextWatcher(TextView view, final BeforeTextChanged before, final OnTextChanged on,
                                      final AfterTextChanged after, final InverseBindingListener textAttrChanged) {
        TextWatcher newWatcher = null;
        // When every listener is null no watcher is made, and the tag below is cleared so that a
        // later call finds nothing to remove.
        if (before != null || on != null || after != null || textAttrChanged != null) {
            newWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after1) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, after1);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before1, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, before1, count);
                    }
                    // Each edit notifies two-way binding, which then reads the new text back
                    // through its getter.
                    if (textAttrChanged != null) {
                        textAttrChanged.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        // The old watcher must be removed first, or both watchers would fire on every edit.
        Object oldWatcher = view.getTag(TEXT_WATCHER_TAG);
        if (oldWatcher instanceof TextWatcher) {
            view.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        view.setTag(TEXT_WATCHER_TAG, newWatcher);
        if (newWatcher != null) {
            view.addTextChangedListener(newWatcher);
        }
    }

    public interface BeforeTextChanged {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface OnTextChanged {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChanged {
        void afterTextChanged(Editable s);
    }
}
