/*
 * Re-exports app string ids under the names that the home tabs, the gift countdown and the profile
 * and gender screens use.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** Texts (home tabs, gift countdown, profile and gender screens). */
public final class StringRes {
    public static final int home_focus_tab_recommend = R.string.home_focus_tab_recommend;
    public static final int home_focus_tab_follow = R.string.home_focus_tab_follow;
    public static final int lucky_draw = R.string.gift_lucky_draw;
    public static final int to_challenge = R.string.gift_to_challenge;
    /**
     * Several names drop the module prefix of the resource they point to; for example, genderMale
     * holds R.string.mine_gender_male.
     */
    public static final int genderMale = R.string.mine_gender_male;
    public static final int genderFemale = R.string.mine_gender_female;
    public static final int successful = R.string.mine_successful;
    public static final int confirm = R.string.mine_confirm;
    public static final int cancel = R.string.mine_cancel;
}
