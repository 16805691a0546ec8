package res;

import com.dalvotix.fun.ceri.R;

/** Layouts (lucky gift view). */
public final class LayoutIds {
    public static final int itemlucky = R.layout.gift_item_lucky;
    public static final int diamond = R.layout.gift_diamond_particle;
}
