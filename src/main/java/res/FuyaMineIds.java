package res;

import com.dalvotix.fun.ceri.R;

/** Layouts of the gender and profile screens. */
public final class FuyaMineIds {
    public static final int layoutSettingSex = R.layout.fuya_activity_mine_setting_sex;
    public static final int layoutProfile = R.layout.fuya_activity_profile_layout;
}
