package bindingadapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/** The start drawable (android:drawableStart) of text views in the generated bindings. */
public final class ImageViewBindings {
    private ImageViewBindings() {
    }

    /** Replaces the start drawable at its intrinsic size and keeps the other three. */
    public static void setDrawable(TextView view, Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawable, drawables[1], drawables[2], drawables[3]);
    }
}
