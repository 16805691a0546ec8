package adapters;

import android.widget.CompoundButton;

/** android:checked of the generated bindings. */
public final class CheckedBindingAdapter {
    private CheckedBindingAdapter() {
    }

    /** Sets the state only when it differs, so that no change listener fires for nothing. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
