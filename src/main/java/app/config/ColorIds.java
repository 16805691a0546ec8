/*
 * Fixed resource ids for a color, a dimension and a text color, assigned once in the static block.
 */
package app.config;

public final class ColorIds {
    public static final int colorResId;
    public static final int dimenResId;
    public static final int answerText;

    static {
        colorResId = 2131099848;
        dimenResId = 2131099897;
        answerText = com.dalvotix.fun.ceri.R.color.im_answer_text;
    }
}
