/*
 * View ids copied from R.id for the gift views. Every id except lottieView and svgaView starts
 * with gift_push.
 */
package nf;

import com.dalvotix.fun.ceri.R;

/** View ids of the gift animation views. */
public final class ViewIds {
    public static final int lottieView = R.id.gift_lottie_view;
    public static final int svgaView = R.id.gift_svga_view;
    public static final int selectableView = R.id.gift_push_selectable;
    public static final int giftIv = R.id.gift_push_icon;
    public static final int doubleHitNumberView = R.id.gift_push_number;
    public static final int userHeadIv = R.id.gift_push_head;
    public static final int titleTv = R.id.gift_push_title;
    public static final int contentTv = R.id.gift_push_content;
    /**
     * svgaIv is a different id from svgaView: gift_push_svga versus gift_svga_view.
     */
    public static final int svgaIv = R.id.gift_push_svga;
}
