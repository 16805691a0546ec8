package res;

import com.dalvotix.fun.ceri.R;

/** Ids used as view tag keys. */
public final class TagKeys {
    public static final int rowIndex = R.id.fy_flow_row_index;
}
