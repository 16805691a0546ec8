/*
 * Drawable ids for the decimal digits 0 to 9, each field named after its digit, plus one extra
 * mark.
 */
package nf;

import com.dalvotix.fun.ceri.R;

/** Digit pictures of the gift combo count. */
public final class DigitResIds {
    public static final int digit0 = R.drawable.gift_digit_0;
    public static final int digit1 = R.drawable.gift_digit_1;
    public static final int digit2 = R.drawable.gift_digit_2;
    public static final int digit3 = R.drawable.gift_digit_3;
    public static final int digit4 = R.drawable.gift_digit_4;
    public static final int digit5 = R.drawable.gift_digit_5;
    public static final int digit6 = R.drawable.gift_digit_6;
    public static final int digit7 = R.drawable.gift_digit_7;
    public static final int digit8 = R.drawable.gift_digit_8;
    public static final int digit9 = R.drawable.gift_digit_9;
    /**
     * Points at gift_digit_x, the same drawable that res.DigitResIds.x uses.
     */
    public static final int symbol = R.drawable.gift_digit_x;
}
