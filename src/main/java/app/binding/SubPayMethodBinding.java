/*
 * Binds one payment channel row: the channel icon loaded from a path, its name, the price of the
 * channel's first commodity, and a click on the channel layout that passes the payment model to
 * the view model's selection callback. Setters record dirty bits and request a rebind.
 * executeBindings redraws the icon and texts only when the model changed, and rebinds the click
 * when either variable changed. No observable fields are registered, so onFieldChange always
 * returns false.
 */
package app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.diamonds.VipPaySelectViewModel;
import app.pay.PriceFormatter;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCommoditie;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubPayMentModel;
import view.helper.ImageLoader;
import view.helper.ViewUtils;

public class SubPayMethodBinding extends AbstractSubPaymentItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts payIncludes = null;
    @Nullable
    public static final SparseIntArray payViewsWithIds = null;
    @NonNull
    public final LinearLayout payLayout;
    @NonNull
    public final LinearLayout channelLayout;
    /**
     * Bits: 0x1 payment model set, 0x2 view model set, 0x4 full refresh.
     */
    public long dirtyFlags;

    public SubPayMethodBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 5, payIncludes, payViewsWithIds));
    }

    public SubPayMethodBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so nothing here is observed: a property change inside the model does
        // not rebind until a variable is set again.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        this.dirtyFlags = -1L;
        icon.setTag(null);
        titleView.setTag(null);
        payLayout = (LinearLayout) bindings[0];
        payLayout.setTag(null);
        channelLayout = (LinearLayout) bindings[1];
        channelLayout.setTag(null);
        subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit and falls inside both masks below.
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setPayModel((FuYaSubPayMentModel) variable);
        } else if (BR.viewModel == variableId) {
            // A variable of the wrong type throws ClassCastException; an unknown id returns false.
            setPayChannel((app.diamonds.VipPaySelectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setPayModel(@Nullable FuYaSubPayMentModel subscription) {
        this.mSubscription = subscription;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPayChannel(@Nullable VipPaySelectViewModel payChannel) {
        this.presenter = payChannel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        java.util.List<FuYaSubCommoditie> subscriptionCommodities = null;
        FuYaSubPayMentModel subscriptionModel = this.mSubscription;
        app.diamonds.VipPaySelectViewModel paySelectInfo = this.presenter;
        kotlin.jvm.functions.Function1 selectionAction = null;
        java.lang.String paymentName = null;
        SpannableString priceSpan = null;
        FuYaSubCommoditie primaryCommodity = null;
        java.lang.String paymentIcon = null;
        long price = 0;
        app.diamonds.VipPaySelectViewModel.PayActions payActions = null;
        java.lang.String currency = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Read and clear under the lock, so bits from concurrent setters survive until the
            // next pass.
            this.dirtyFlags = 0L;
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            if ((dirtyFlags & 0x5L) != 0L) {
                if (subscriptionModel != null) {
                    subscriptionCommodities = subscriptionModel.getCommodities();
                    paymentIcon = subscriptionModel.getPayIconPath();
                    paymentName = subscriptionModel.getPaymentName();
                }
                // Only the first commodity sets the shown price. Worked case: a list of two with
                // prices 300 and 900 shows 300; a null or empty list leaves price 0 and currency
                // null, which are still formatted.
                if (subscriptionCommodities != null && !subscriptionCommodities.isEmpty()) {
                    primaryCommodity = subscriptionCommodities.get(0);
                }
                if (primaryCommodity != null) {
                    price = primaryCommodity.getPrice();
                    currency = primaryCommodity.getCurrency();
                }

                priceSpan = PriceFormatter.INSTANCE.formatPriceSpan(currency, price);
            }

            // Looked up on any change, because the click binding depends on the model as well as
            // the callback.
            if (paySelectInfo != null) {
                payActions = paySelectInfo.getActions();
            }

            if (payActions != null) {
                selectionAction = payActions.getOnPaymentSelected();
            }
        }

        if ((dirtyFlags & 0x5L) != 0L) {
            // A null model passes a null icon path and a null name through to these helpers.
            ImageLoader.loadImageCropped(icon, paymentIcon);
            TextBindingAdapter.setText(titleView, paymentName);
            TextBindingAdapter.setText(subtitleView, priceSpan);
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            // Worked case: setPayChannel alone leaves flags at 0x2, which fails 0x5, so the icon
            // and texts stay as they are and only this click is rebound.
            ViewUtils.setOnClickWithItem(channelLayout, selectionAction, subscriptionModel);
        }
    }
}
