package videoplayres;

import com.dalvotix.fun.ceri.R;

/** View ids of the video player page. */
public final class VideoPlayIds {
    public static final int videoView = R.id.video_play_view;
    public static final int iToolbar = R.id.video_play_toolbar;
}
