/*
 * Exposes the FuYaIToolbar styleable array and the indexes of its attributes as constants, so
 * toolbar code can read each attribute by index from the TypedArray obtained with fuYaIToolbar.
 */
package ne;

import com.dalvotix.fun.ceri.R;

/** The toolbar's XML attributes: the styleable and the index of each attribute in it. */
public final class StyleableAttrs {
    /**
     * This is the array passed to obtainStyledAttributes. Each int below is a position in it, not
     * a resource id.
     */
    public static final int[] fuYaIToolbar = R.styleable.FuYaIToolbar;
    public static final int titleText = R.styleable.FuYaIToolbar_titleText;
    public static final int titleIgnoreColor = R.styleable.FuYaIToolbar_titleIgnoreColor;
    /**
     * Named titleColorAttr, not titleColor, though it indexes FuYaIToolbar_titleColor.
     */
    public static final int titleColorAttr = R.styleable.FuYaIToolbar_titleColor;
    public static final int leftIconVisible = R.styleable.FuYaIToolbar_leftIconVisible;
    public static final int leftIconSrc = R.styleable.FuYaIToolbar_leftIconSrc;
    public static final int leftIconFlag = R.styleable.FuYaIToolbar_leftIconFlag;
    public static final int rightIconTint = R.styleable.FuYaIToolbar_rightIconTint;
    public static final int rightIconSrc = R.styleable.FuYaIToolbar_rightIconSrc;
    public static final int rightTextValue = R.styleable.FuYaIToolbar_rightTextValue;
    public static final int rightTextDrawable = R.styleable.FuYaIToolbar_rightTextDrawable;
}
