/*
 * Drawable ids for the lucky multiplier: num0 to num9 each named after its digit, plus x, ne and
 * the glow held in empty.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Pictures of the lucky multiplier: x, digits, end mark; empty is the glow behind it. */
public final class DigitResIds {
    /**
     * empty points at gift_lucky_glow, so it is a picture to show, not the absence of one.
     */
    public static final int empty = R.drawable.gift_lucky_glow;
    /**
     * num0 to num9 and x share drawables with nf.DigitResIds, so a change to those pictures shows
     * in both places.
     */
    public static final int num0 = R.drawable.gift_digit_0;
    public static final int num1 = R.drawable.gift_digit_1;
    public static final int num2 = R.drawable.gift_digit_2;
    public static final int num3 = R.drawable.gift_digit_3;
    public static final int num4 = R.drawable.gift_digit_4;
    public static final int num5 = R.drawable.gift_digit_5;
    public static final int num6 = R.drawable.gift_digit_6;
    public static final int num7 = R.drawable.gift_digit_7;
    public static final int num8 = R.drawable.gift_digit_8;
    public static final int num9 = R.drawable.gift_digit_9;
    public static final int x = R.drawable.gift_digit_x;
    /**
     * ne has no counterpart in nf.DigitResIds.
     */
    public static final int ne = R.drawable.gift_digit_ne;
}
