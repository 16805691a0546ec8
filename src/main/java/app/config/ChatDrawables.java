/*
 * Maps chat drawable names to the app's R.drawable ids. Pairs share an image: both avatars use
 * commons_avatar, and both image placeholders use im_image.
 */
package app.config;

import com.dalvotix.fun.ceri.R;

/** Drawables of the chat screens. */
public final class ChatDrawables {
    public static final int systemAvatar = R.drawable.commons_avatar;
    public static final int defaultAvatar = R.drawable.commons_avatar;
    public static final int ic_image_placeholder = R.drawable.im_image;
    public static final int image_placeholder = R.drawable.im_image;
    public static final int camera = R.drawable.im_camera;
    public static final int sendActive = R.drawable.im_send_active;
    public static final int sendInactive = R.drawable.im_send_inactive;
    public static final int emojiIcon = R.drawable.im_emoji;
    public static final int stickerIcon = R.drawable.im_sticker;
    public static final int keyboardIcon = R.drawable.im_keyboard;
}
