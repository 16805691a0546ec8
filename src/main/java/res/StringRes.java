package res;

import com.dalvotix.fun.ceri.R;

/** Strings of the profile and gender screens. */
public final class StringRes {
    public static final int genderMale = R.string.mine_gender_male;
    public static final int genderFemale = R.string.mine_gender_female;
    public static final int successful = R.string.mine_successful;
    public static final int confirm = R.string.mine_confirm;
    public static final int cancel = R.string.mine_cancel;
}
