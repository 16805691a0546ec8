package app.config;

/**
 * Both ids are assigned in the static block, so callers read them at run time.
 */
public final class ColorIds {
    public static final int colorResId;
    public static final int dimenResId;

    static {
        colorResId = 2131099848;
        dimenResId = 2131099897;
    }
}
