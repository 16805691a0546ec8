package ids;

import com.dalvotix.fun.ceri.BR;

/** Binding variables of the details layouts. */
public final class MediaGridIds {
    public static final int ITEM_VARIABLE = BR.item;
    public static final int VIEW_MODEL_VARIABLE = BR.presenter;
    public static final int model = BR.model;
}
