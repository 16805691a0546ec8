/*
 * Base binding for a subscription payment row; it has the same shape as the payment item base,
 * with a subscription payment model and a different presenter type, and its view fields are fixed
 * once the constructor runs.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.diamonds.VipPaySelectViewModel;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubPayMentModel;

public abstract class AbstractSubPaymentItemBinding extends ViewDataBinding {
    public final ImageView icon;
    public FuYaSubPayMentModel mSubscription;
    public final TextView subtitleView;
    public VipPaySelectViewModel presenter;
    public final TextView titleView;

    public AbstractSubPaymentItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }
}
