/*
 * Maps short field names onto R.id values so screen code can find its views without the full
 * resource names.
 */
package mi;

import com.dalvotix.fun.ceri.R;

/** View ids of the about, complaints and introduction screens. */
public final class ViewIds {
    /**
     * iToolbar and top both hold mine_toolbar, so either name finds the same view.
     */
    public static final int iToolbar = R.id.mine_toolbar;
    public static final int top = R.id.mine_toolbar;
    public static final int versionText = R.id.mine_version_text;
    public static final int versionTapArea = R.id.mine_version_tap_area;
    public static final int uidText = R.id.mine_uid_text;
    public static final int submitButton = R.id.mine_complaint_submit;
    public static final int complaintTypeGroup = R.id.mine_complaint_types;
    public static final int complaintContent = R.id.mine_complaint_content;
    public static final int introductionList = R.id.mine_introduction_list;
}
