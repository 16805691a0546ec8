package res;

import com.dalvotix.fun.ceri.R;

/** Default style attributes of the app's widgets. */
public final class DefaultStyles {
    public static final int cardViewStyle = R.attr.materialCardViewStyle;
}
