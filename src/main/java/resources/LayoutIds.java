package resources;

import com.dalvotix.fun.ceri.R;

/** Layouts of the base library that have data bindings. */
public final class LayoutIds {
    public static final int fuyaBaseNotData = R.layout.fuya_base_not_data;
}
