package nf;

import com.dalvotix.fun.ceri.R;

/** Placeholders of the gift banners. */
public final class ImageOptions {
    public static final int defaultHead = R.drawable.gift_default_head;
}
