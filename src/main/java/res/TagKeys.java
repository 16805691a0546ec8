/*
 * Re-exports view ids of the options sheet, the report dialog and the confirm dialog, plus one
 * extra id, mostly under their own R.id names.
 */
package res;

import com.dalvotix.fun.ceri.R;

/** View ids of the options sheet and its report and confirm dialogs. */
public final class TagKeys {
    /**
     * These are the three actions of the options sheet.
     */
    public static final int tv_option_report = R.id.tv_option_report;
    public static final int tv_option_confirm = R.id.tv_option_confirm;
    public static final int tv_option_cancel = R.id.tv_option_cancel;
    public static final int tv_report_close = R.id.tv_report_close;
    public static final int tv_report_submit = R.id.tv_report_submit;
    /**
     * Each report line has a text id (tv_) and a row container id (ll_), numbered 1 to 6 in
     * parallel, so line N's text and row share the same number.
     */
    public static final int tv_report_line1 = R.id.tv_report_line1;
    public static final int tv_report_line2 = R.id.tv_report_line2;
    public static final int tv_report_line3 = R.id.tv_report_line3;
    public static final int tv_report_line4 = R.id.tv_report_line4;
    public static final int tv_report_line5 = R.id.tv_report_line5;
    public static final int tv_report_line6 = R.id.tv_report_line6;
    public static final int ll_report_line1 = R.id.ll_report_line1;
    public static final int ll_report_line2 = R.id.ll_report_line2;
    public static final int ll_report_line3 = R.id.ll_report_line3;
    public static final int ll_report_line4 = R.id.ll_report_line4;
    public static final int ll_report_line5 = R.id.ll_report_line5;
    public static final int ll_report_line6 = R.id.ll_report_line6;
    /**
     * These are the two buttons of the confirm dialog.
     */
    public static final int tv_confirm_cancel = R.id.tv_confirm_cancel;
    public static final int tv_confirm_ok = R.id.tv_confirm_ok;
    /**
     * Unlike the other names here, this one differs from the resource it points to,
     * R.id.fy_flow_row_index.
     */
    public static final int rowIndex = R.id.fy_flow_row_index;
}
