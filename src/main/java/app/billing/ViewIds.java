package app.billing;

import com.dalvotix.fun.ceri.R;

/** View ids of the payment screens and dialogs. */
public final class ViewIds {
    public static final int actionButton = R.id.actionButton;
    public static final int amountText = R.id.amountText;
    public static final int avatarImage = R.id.avatarImage;
    public static final int backIcon = R.id.backIcon;
    public static final int backImage = R.id.backImage;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_confirm = R.id.btn_confirm;
    public static final int btn_done = R.id.btn_done;
    public static final int contentLayout = R.id.contentLayout;
    public static final int countryList = R.id.countryList;
    public static final int coverImage = R.id.coverImage;
    public static final int descText = R.id.descText;
    public static final int emptyView = R.id.emptyView;
    public static final int fifthIcon = R.id.fifthIcon;
    public static final int firstIcon = R.id.firstIcon;
    public static final int fourthIcon = R.id.fourthIcon;
    public static final int headerImage = R.id.headerImage;
    public static final int itemList = R.id.recyclerView; // the list of the quick recharge dialog
    public static final int iv_flag = R.id.iv_flag;
    public static final int iv_refresh = R.id.iv_refresh;
    public static final int noteText = R.id.noteText;
    public static final int recyclerView = R.id.recyclerView;
    public static final int recycler_view = R.id.recyclerView; // the list of the dialog's layout
    public static final int root = R.id.root;
    public static final int rootLayout = R.id.rootLayout;
    public static final int ruleText = R.id.ruleText;
    public static final int rv_commodities = R.id.rv_commodities;
    public static final int rv_commodity = R.id.rv_commodity;
    public static final int rv_pay_method = R.id.recyclerView; // the methods of the pay-method dialog
    public static final int secondIcon = R.id.secondIcon;
    public static final int tabLayout = R.id.tabLayout;
    public static final int thirdIcon = R.id.thirdIcon;
    public static final int titleId = R.id.titleId;
    public static final int titleText = R.id.titleText;
    public static final int tv_balance = R.id.tv_balance;
    public static final int toolbar = R.id.toolbar;
    public static final int tv_agreement = R.id.ruleText; // the agreement line of the VIP screens
    public static final int tv_charge = R.id.tv_charge;
    public static final int tv_message_charge = R.id.descText; // the text under the quick recharge dialog's title
    public static final int A = R.id.pay_layout_vip; // the VIP row of a commodity item
    public static final int E = R.id.rv_commodity; // the commodity list of the gift recharge panel
    public static final int J = R.id.pay_text_badge; // badge of a commodity detail
    public static final int K = R.id.pay_text_value1; // text 1 of a commodity detail
    public static final int L = R.id.pay_text_value2; // text 2 of a commodity detail
    public static final int M = R.id.pay_text_value3; // text 3 of a commodity detail
    public static final int N = R.id.pay_text_value4; // text 4 of a commodity detail
    public static final int O = R.id.pay_text_value5; // text 5 of a commodity detail
    public static final int P = R.id.pay_text_value6; // text 6 of a commodity detail
    public static final int Q = R.id.pay_text_note; // the last text of a commodity item
    public static final int Y = R.id.pay_divider; // divider of a commodity item
    public static final int d = R.id.pay_layout_top; // top box of a commodity detail
    public static final int e = R.id.pay_layout_bottom; // bottom box of a commodity detail
    public static final int f = R.id.pay_image_icon; // the tier icon of a commodity item
    public static final int i = R.id.pay_image_icon2; // second icon of a commodity detail
    public static final int j = R.id.pay_image_icon3; // third icon of a commodity detail
    public static final int o = R.id.iv_diamond; // its diamond icon
    public static final int p = R.id.pay_image_icon4; // fourth icon of a commodity detail
    public static final int r = R.id.iv_refresh; // its refresh icon
    public static final int y = R.id.pay_layout_a; // first box of a commodity item
    public static final int z = R.id.pay_layout_b; // second box of a commodity item
}
