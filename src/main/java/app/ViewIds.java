/*
 * Aliases the mine tab's layout view ids under the names its code uses.
 */
package app;

import com.dalvotix.fun.ceri.R;

/** View ids of the mine tab. */
public final class ViewIds {
    public static final int scrollView = R.id.mine_scroll;
    public static final int titleText = R.id.mine_title;
    public static final int coverImage = R.id.mine_cover;
    public static final int labelText = R.id.mine_dnd_label;
    public static final int subscribeIcon = R.id.mine_profile_icon;
    /**
     * Aliases and resource names differ here: renewIcon refers to mine_setting_icon, so look a
     * view up by its R.id name.
     */
    public static final int renewIcon = R.id.mine_setting_icon;
    public static final int clickIcon = R.id.mine_contact_icon;
    public static final int manageIcon = R.id.mine_about_icon;
    public static final int searchIcon = R.id.mine_search;
}
