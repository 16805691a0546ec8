/*
 * Drawable resource ids for the payment items: plan backgrounds in normal and selected state, a
 * flag placeholder, and five diamond level icons.
 */
package app.billing;

import com.dalvotix.fun.ceri.R;

/** Drawables of the payment items. */
public final class DrawableRes {
    public static final int bgNormal = R.drawable.fuya_bg_plan_normal;
    public static final int bgSelected = R.drawable.fuya_bg_plan_selected;
    public static final int flag_placeholder = R.drawable.fuya_flag_placeholder;
    /**
     * The five level drawables are numbered as their resources are, from level1 to level5.
     */
    public static final int level1 = R.drawable.fuya_diamond_level1;
    public static final int level2 = R.drawable.fuya_diamond_level2;
    public static final int level3 = R.drawable.fuya_diamond_level3;
    public static final int level4 = R.drawable.fuya_diamond_level4;
    public static final int level5 = R.drawable.fuya_diamond_level5;
}
