/*
 * Re-exports the styleable arrays and attribute indices of the flow layout and of the card view
 * with a radius per corner.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Styleable attributes of the app's widgets. */
public final class StyleableAttrs {
    /**
     * Each index constant is valid only in a TypedArray obtained with the array declared just
     * above it.
     */
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int FlowLayout_lineSpacing = R.styleable.FlowLayout_lineSpacing;
    public static final int FlowLayout_itemSpacing = R.styleable.FlowLayout_itemSpacing;
    public static final int[] FuYaRadiusCardView = R.styleable.FuYaRadiusCardView;
    /**
     * There is one index per corner, so each corner radius is read separately.
     */
    public static final int FuYaRadiusCardView_topLeftRadius = R.styleable.FuYaRadiusCardView_topLeftRadius;
    public static final int FuYaRadiusCardView_topRightRadius = R.styleable.FuYaRadiusCardView_topRightRadius;
    public static final int FuYaRadiusCardView_bottomLeftRadius = R.styleable.FuYaRadiusCardView_bottomLeftRadius;
    public static final int FuYaRadiusCardView_bottomRightRadius = R.styleable.FuYaRadiusCardView_bottomRightRadius;
}
