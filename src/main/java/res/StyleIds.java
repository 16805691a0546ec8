/*
 * Re-exports the FuYaCountDownView styleable array and its four attribute indices.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Attributes of FuYaCountDownView. */
public final class StyleIds {
    /**
     * This array is passed to obtainStyledAttributes, and the index constants below select entries
     * of the TypedArray it returns.
     */
    public static final int[] fuYaCount = R.styleable.FuYaCountDownView;
    public static final int ringColor = R.styleable.FuYaCountDownView_ringColor;
    public static final int ringWidth = R.styleable.FuYaCountDownView_ringWidth;
    public static final int textSize = R.styleable.FuYaCountDownView_textSize;
    public static final int countdownSeconds = R.styleable.FuYaCountDownView_countdownSeconds;
}
