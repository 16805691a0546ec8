package mi;

import com.dalvotix.fun.ceri.R;

/** Layouts of the about, complaints and introduction screens. */
public final class FuyaMineIds {
    public static final int aboutUsLayout = R.layout.fuya_activity_about_us;
    public static final int complaintsLayout = R.layout.fuya_activity_complaints;
    public static final int introductionLayout = R.layout.fuya_activity_introduction;
}
