/*
 * Base binding for a selectable payment method cell, holding its icon and check icon views along
 * with mutable commodity and presenter slots.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.diamonds.DiamondsViewModel;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;

public abstract class AbstractPaymentMethodBinding extends ViewDataBinding {
    public FuYaCommoditie commodity;
    public final ImageView icon;
    public DiamondsViewModel presenter;

    /**
     * Passed as the last constructor argument, after the icon.
     */
    public final ImageView checkIcon;

    public AbstractPaymentMethodBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, ImageView checkIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.checkIcon = checkIcon;
    }
}
