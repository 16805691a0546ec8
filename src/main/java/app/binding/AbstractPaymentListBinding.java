/*
 * Base binding for a list of payment entries: it fixes references to a price text view, a
 * RecyclerView and title and subtitle text views, and leaves a presenter slot for a subclass to
 * fill.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.diamonds.SubsViewModel;

public abstract class AbstractPaymentListBinding extends ViewDataBinding {
    public final RecyclerView itemList;
    public final AppCompatTextView priceList;
    /**
     * Mutable and initially null, unlike the final view fields.
     */
    public SubsViewModel presenter;
    public final TextView subtitleView;
    public final TextView titleView;

    public AbstractPaymentListBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView priceList, RecyclerView itemList, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceList = priceList;
        this.itemList = itemList;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
