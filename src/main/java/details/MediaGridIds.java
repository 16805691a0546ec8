package details;

import com.dalvotix.fun.ceri.BR;

/** Binding variables of the media and tag items. */
public final class MediaGridIds {
    public static final int media = BR.item;
    public static final int presenter = BR.presenter;
}
