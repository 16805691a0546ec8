package ne;

import com.dalvotix.fun.ceri.R;

/** Attributes of the app's toolbar (FuYaIToolbar). */
public final class StyleableAttrs {
    public static final int[] fuYaIToolbar = R.styleable.FuYaIToolbar;
    public static final int titleText = R.styleable.FuYaIToolbar_fy_titleText;
    public static final int titleIgnoreColor = R.styleable.FuYaIToolbar_fy_titleIgnoreColor;
    public static final int titleColorAttr = R.styleable.FuYaIToolbar_fy_titleColor;
    public static final int leftIconVisible = R.styleable.FuYaIToolbar_fy_leftIconVisible;
    public static final int leftIconSrc = R.styleable.FuYaIToolbar_fy_leftIconSrc;
    public static final int leftIconFlag = R.styleable.FuYaIToolbar_fy_leftIconFlag;
    public static final int rightIconTint = R.styleable.FuYaIToolbar_fy_rightIconTint;
    public static final int rightIconSrc = R.styleable.FuYaIToolbar_fy_rightIconSrc;
    public static final int rightTextValue = R.styleable.FuYaIToolbar_fy_rightText;
    public static final int rightTextDrawable = R.styleable.FuYaIToolbar_fy_rightTextDrawable;
}
