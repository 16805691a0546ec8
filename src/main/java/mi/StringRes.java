/*
 * Re-exports string resource ids as constants. fuya_mine_successful points at mine_successful,
 * whose name lacks the fuya_ prefix the field carries.
 */
package mi;

import com.dalvotix.fun.ceri.R;

/** Strings of the about, complaints and introduction screens. */
public final class StringRes {
    public static final int fuya_mine_version = R.string.fuya_mine_version;
    public static final int fuya_mine_complaints = R.string.fuya_mine_complaints;
    public static final int fuya_mine_successful = R.string.mine_successful;
    public static final int fuya_mine_introduction = R.string.fuya_mine_introduction;
}
