/*
 * Names the view ids of the album and details screens for the details code: the toolbars, the app
 * bar, the photo and video sections, the background image, the charge text and the two recyclers.
 */
package ids;

import com.dalvotix.fun.ceri.R;

/** View ids of the details pages. */
public final class ViewIds {
    public static final int albumToolbar = R.id.details_album_toolbar;
    public static final int albumContainer = R.id.details_album_container;
    public static final int toolbar = R.id.details_toolbar;
    public static final int appBar = R.id.details_app_bar;
    public static final int photoLayout = R.id.details_photo_layout;
    public static final int recyclerView = R.id.details_recycler_view;
    public static final int videoLayout = R.id.details_video_layout;
    public static final int bgImage = R.id.details_bg_image;
    public static final int chargeText = R.id.details_charge_text;
    public static final int infoRecycler = R.id.details_info_recycler;
}
