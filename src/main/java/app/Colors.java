/*
 * Colour resource ids that the mine tab uses for the subscribed state, the nickname and the id
 * label.
 */
package app;

import com.dalvotix.fun.ceri.R;

/** Colours of the mine tab. */
public final class Colors {
    public static final int subscribed = R.color.mine_subscribed;
    public static final int nicknameDefault = R.color.mine_nickname;
    public static final int idLabelDefault = R.color.mine_id_label;
}
