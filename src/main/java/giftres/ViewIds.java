/*
 * Names the gift shower layout's child ids, so the shower view can find its count-down, the
 * lucky-gift container, the SVGA and plain push groups, and the animation view.
 */
package giftres;

import com.dalvotix.fun.ceri.R;

/** View ids of the gift shower view. */
public final class ViewIds {
    public static final int countDownView = R.id.gift_shower_count_down;
    public static final int luckyGiftContainer = R.id.gift_shower_lucky;
    public static final int giftPushAnimGroupSvga = R.id.gift_shower_push_svga;
    public static final int giftPushAnimGroup = R.id.gift_shower_push;
    public static final int giftAnimView = R.id.gift_shower_anim;
}
