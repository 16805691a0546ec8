package res;

import com.dalvotix.fun.ceri.R;

/** Layouts (lucky gift view; the options sheet and its report and confirm dialogs). */
public final class LayoutIds {
    public static final int itemlucky = R.layout.gift_item_lucky;
    public static final int diamond = R.layout.gift_diamond_particle;
    public static final int dialog_options = R.layout.dialog_options;
    public static final int dialog_report = R.layout.dialog_report;
    public static final int dialog_confirm = R.layout.dialog_confirm;
}
