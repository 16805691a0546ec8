package content;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/** Drawable look-ups of the generated bindings. */
public final class ContextResources {
    private ContextResources() {
    }

    /** Resolves the drawable with the context's theme, vector drawables included. */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
