package app.config;

/** Resources of the chat rows and previews, taken from the app's R. */
public final class R {
    public static final class drawable {
        public static final int icon_system = com.dalvotix.fun.ceri.R.drawable.im_system_avatar;
        public static final int ic_meavapter_default = com.dalvotix.fun.ceri.R.drawable.im_avatar;
        public static final int ic_avatar_placeholder = com.dalvotix.fun.ceri.R.drawable.im_avatar;
        public static final int ic_message_sending = com.dalvotix.fun.ceri.R.drawable.im_sending;
        public static final int ic_resend = com.dalvotix.fun.ceri.R.drawable.im_resend;
        public static final int voice_play = com.dalvotix.fun.ceri.R.drawable.im_voice_playing;
        public static final int voice_play_other = com.dalvotix.fun.ceri.R.drawable.im_voice_playing;
        public static final int ic_voice_send = com.dalvotix.fun.ceri.R.drawable.im_voice_send;
        public static final int ic_voice_receiver = com.dalvotix.fun.ceri.R.drawable.im_voice_receive;
    }

    public static final class string {
        public static final int message_voice_not_found = com.dalvotix.fun.ceri.R.string.im_voice_not_found;
        public static final int fuya_tag_video = com.dalvotix.fun.ceri.R.string.im_tag_video;
        public static final int fuya_tag_gift = com.dalvotix.fun.ceri.R.string.im_tag_gift;
        public static final int fuya_tag_picture = com.dalvotix.fun.ceri.R.string.im_picture;
        public static final int fuya_tag_voice = com.dalvotix.fun.ceri.R.string.im_tag_voice;
        public static final int fuya_tag_video_call = com.dalvotix.fun.ceri.R.string.im_tag_video_call;
    }

    public static final class anim {
        public static final int loadingStyle = com.dalvotix.fun.ceri.R.anim.im_loading;
    }
}
