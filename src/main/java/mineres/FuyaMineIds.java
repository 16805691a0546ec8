/*
 * Layout resource ids copied into constants named exactly like their resources, for code outside
 * the resource package.
 */
package mineres;

import com.dalvotix.fun.ceri.R;

/** Layouts of the mine module that have data bindings. */
public final class FuyaMineIds {
    public static final int fuya_activity_mine_setting_sex = R.layout.fuya_activity_mine_setting_sex;
    public static final int fuya_activity_person_setting = R.layout.fuya_activity_person_setting;
    public static final int fuya_activity_profile_layout = R.layout.fuya_activity_profile_layout;
    public static final int fuya_custom_datepicker_dialog_ant = R.layout.fuya_custom_datepicker_dialog_ant;
    /**
     * IntroductionAdapter inflates each of its rows from this layout.
     */
    public static final int fuya_item_introduction_layout = R.layout.fuya_item_introduction_layout;
    /**
     * MineFragment returns this as its layout and casts the resulting binding to
     * UserProfileBinding2.
     */
    public static final int fuya_mine_fragment_mine = R.layout.fuya_mine_fragment_mine;
}
