/*
 * Drawable ids for the gender and state marks on home cards: stateOne uses the online icon,
 * stateTwo the busy icon and stateOther the offline icon.
 */
package home;

import com.dalvotix.fun.ceri.R;

/** Gender and online-state marks of the home cards. */
public final class DrawableRes {
    public static final int genderMale = R.drawable.home_gender_male;
    public static final int genderFemale = R.drawable.home_gender_female;
    public static final int stateOne = R.drawable.home_state_online;
    public static final int stateTwo = R.drawable.home_state_busy;
    public static final int stateOther = R.drawable.home_state_offline;
}
