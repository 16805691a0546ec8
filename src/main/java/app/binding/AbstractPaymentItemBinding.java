/*
 * Base binding for one payment option row, keeping the icon and two text views plus the payment
 * model and presenter slots that the subclass fills through its setters and reads in
 * executeBindings.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.diamonds.PaySelectViewModel;

import com.dalvotix.fun.modulefuyapay.data.model.EvnoToMentModel;

public abstract class AbstractPaymentItemBinding extends ViewDataBinding {
    public final ImageView icon;
    /**
     * Written by the subclass's setModel and passed along as the click item.
     */
    public EvnoToMentModel mSubscription;
    public final TextView subtitleView;
    public PaySelectViewModel presenter;
    public final TextView titleView;

    public AbstractPaymentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
