/*
 * Abstract binding base that holds the eleven views of a payment dialog's content, among them the
 * content layout, title, five icons, a record list, and amount, rule and note texts, plus the
 * WalletViewModel variable. VipPayDialogFragmentBinding locates these views and passes them in.
 */
package app.binding;

import android.view.View;

public abstract class VipPayDialogBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    public final android.widget.TextView titleText;
    public final android.widget.ImageView firstIcon;
    public final android.widget.ImageView secondIcon;
    public final android.widget.ImageView thirdIcon;
    public final android.widget.ImageView fourthIcon;
    public final androidx.recyclerview.widget.RecyclerView recordList;
    public final android.widget.TextView amountText;
    public final android.widget.ImageView fifthIcon;
    public final android.widget.TextView ruleText;
    public final android.widget.TextView noteText;

    // variables
    public app.diamonds.WalletViewModel viewModel;

    /**
     * The views are taken as given and stored in final fields. The subclass decides which
     * bindings-array slot feeds each parameter, so the parameter order must match its casts.
     */
    public VipPayDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , android.widget.TextView titleText
        , android.widget.ImageView firstIcon
        , android.widget.ImageView secondIcon
        , android.widget.ImageView thirdIcon
        , android.widget.ImageView fourthIcon
        , androidx.recyclerview.widget.RecyclerView recordList
        , android.widget.TextView amountText
        , android.widget.ImageView fifthIcon
        , android.widget.TextView ruleText
        , android.widget.TextView noteText
    ) {
        // The local field count is passed straight to ViewDataBinding, which sizes its observer
        // slots from it.
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.recordList = recordList;
        this.amountText = amountText;
        this.fifthIcon = fifthIcon;
        this.ruleText = ruleText;
        this.noteText = noteText;
    }
}
