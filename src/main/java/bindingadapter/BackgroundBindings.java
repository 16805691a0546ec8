/*
 * A static adapter that sets a view's background drawable; the private constructor blocks
 * instances.
 */
package bindingadapter;

import android.graphics.drawable.Drawable;
import android.view.View;

/** android:background of the generated bindings. */
public final class BackgroundBindings {
    private BackgroundBindings() {
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
