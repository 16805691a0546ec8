/*
 * Layout resource ids of the gift views. giftPushItem and giftPushItemSvga are two separate
 * layouts for pushed gift items.
 */
package nf;

import com.dalvotix.fun.ceri.R;

/** Layouts of the gift animation views. */
public final class LayoutIds {
    public static final int giftAnimLayout = R.layout.gift_anim_layout;
    public static final int giftPushItem = R.layout.gift_push_item;
    public static final int giftPushItemSvga = R.layout.gift_push_item_svga;
}
