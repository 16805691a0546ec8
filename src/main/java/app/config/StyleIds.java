/*
 * Holds one style resource id set in the static initializer.
 */
package app.config;

public final class StyleIds {
    public static final int styleResId;

    static {
        styleResId = 2130772020;
    }
}
