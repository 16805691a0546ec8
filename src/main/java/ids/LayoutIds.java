/*
 * Layout ids of the details screens and their list items, gathered in one class for the details
 * code.
 */
package ids;

import com.dalvotix.fun.ceri.R;

/** Layouts of the details pages. */
public final class LayoutIds {
    public static final int MEDIA = R.layout.details_item_media;
    public static final int TAGS = R.layout.details_item_tag;
    public static final int albumActivity = R.layout.details_album_activity;
    public static final int detailsActivity = R.layout.details_activity;
    public static final int detailsInfoFragment = R.layout.details_info_fragment;
}
