package res;

import com.dalvotix.fun.ceri.R;

/** Styleable attributes of the app's widgets. */
public final class StyleableAttrs {
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int FlowLayout_lineSpacing = R.styleable.FlowLayout_lineSpacing;
    public static final int FlowLayout_itemSpacing = R.styleable.FlowLayout_itemSpacing;
}
