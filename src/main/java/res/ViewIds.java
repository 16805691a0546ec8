package res;

import com.dalvotix.fun.ceri.R;

/** View ids (lucky gift view). */
public final class ViewIds {
    public static final int svgaView = R.id.gift_lucky_svga;
    public static final int particleGroup = R.id.gift_lucky_particles;
    public static final int awardteamView = R.id.gift_lucky_award;
    public static final int diamondsText = R.id.gift_lucky_diamonds;
    public static final int meGoldView = R.id.gift_lucky_target;
    public static final int multiplierLayout = R.id.gift_lucky_multiplier;
}
