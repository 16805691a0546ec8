/*
 * Abstract binding base that keeps a price text view and a days text view, together with two
 * layout variables, a sub-commodity and a VipViewModel, for a concrete binding to fill in and
 * bind.
 */
package app.binding;

import android.view.View;

public abstract class SubCommodityBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    public final android.widget.TextView priceText;
    public final androidx.appcompat.widget.AppCompatTextView daysText;

    // variables
    public com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCommoditie commodity;
    public app.diamonds.VipViewModel viewModel;

    public SubCommodityBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView priceText
        , androidx.appcompat.widget.AppCompatTextView daysText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceText = priceText;
        this.daysText = daysText;
    }
}
