package res;

import com.dalvotix.fun.ceri.R;

/** Theme of the options sheet and its dialogs. */
public final class ThemeIds {
    public static final int dialog = R.style.OptionsDialog;
}
