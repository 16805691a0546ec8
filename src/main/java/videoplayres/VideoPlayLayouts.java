package videoplayres;

import com.dalvotix.fun.ceri.R;

/** Layout of the video player page. */
public final class VideoPlayLayouts {
    public static final int playVideo = R.layout.video_play_activity;
}
