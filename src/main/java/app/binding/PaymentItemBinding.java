/*
 * Binds one payment option row: the icon is loaded from the model's icon path, the subtitle shows
 * the price of the model's first commodity, and the footer forwards taps with the model to the
 * presenter's payment listener. setModel and setPresenter set bits 0 and 1 and request a rebind;
 * executeBindings snapshots and clears the bits, rebuilds model-derived values only for bit 0 or
 * 2, and rebuilds the click binding for any bit. The title view is found by id and gets no bound
 * value.
 */
package app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.ViewIds;
import app.diamonds.PaySelectViewModel;
import app.pay.PriceFormatter;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;
import com.dalvotix.fun.modulefuyapay.data.model.EvnoToMentModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

import view.helper.ImageLoader;
import view.helper.ViewUtils;

public class PaymentItemBinding extends AbstractPaymentItemBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout container;
    public final LinearLayout footer;
    // bit 0: model, bit 1: presenter, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public PaymentItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five views are mapped; only index 4, the title, comes through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public PaymentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding slots 2, 4 and 3 become the base's icon, titleView and subtitleView; no
        // observable fields are tracked.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[3]);
        super.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.footer = (LinearLayout) bindings[1];
        this.footer.setTag(null);
        super.subtitleView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone passes both masks, so the first pass loads the icon, the price and the
            // click listener.
            mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // The payment model is passed under BR.model; a value of another type fails the cast.
        if (BR.model == variableId) {
            this.setModel((EvnoToMentModel) variable);
            handled = true;
        } else if (BR.presenter == variableId) {
            this.setPresenter((PaySelectViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setModel(EvnoToMentModel subscription) {
        // Stored in the mSubscription field, which executeBindings reads as the model.
        this.mSubscription = subscription;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPresenter(PaySelectViewModel presenter) {
        super.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        EvnoToMentModel model = this.mSubscription;
        PaySelectViewModel presenter = super.presenter;
        String iconPath = null;
        // Mask 7 means any bit; mask 5 below means model or full rebind. Example: after
        // setPresenter alone the flags are 2, so 2&5=0 and only the footer listener is rebound.
        long changed = 7L & dirtyFlags;
        SpannableString priceText;
        Function1 paymentListener;
        if (changed != 0L) {
            if ((dirtyFlags & 5L) != 0L) {
                List<FuYaCommoditie> commodities;
                if (model != null) {
                    commodities = model.getCommodities();
                    iconPath = model.getPayIconPath();
                } else {
                    commodities = null;
                    iconPath = null;
                }

                FuYaCommoditie firstCommodity;
                // Only the first commodity prices the row; a null or empty list falls back to
                // price 0 with no currency, which is still sent to the formatter.
                if (commodities != null && !commodities.isEmpty()) {
                    firstCommodity = commodities.get(0);
                } else {
                    firstCommodity = null;
                }

                long price;
                String currency;
                if (firstCommodity != null) {
                    price = firstCommodity.getPrice();
                    currency = firstCommodity.getCurrency();
                } else {
                    price = 0L;
                    currency = null;
                }

                priceText = PriceFormatter.INSTANCE.formatPriceSpan(currency, price);
            } else {
                priceText = null;
                iconPath = null;
            }

            PaySelectViewModel.PayActions actions;
            if (presenter != null) {
                actions = presenter.getActionsHolder();
            } else {
                actions = null;
            }

            // A missing presenter or actions holder leaves the listener null; it is still passed
            // to the footer below.
            paymentListener = actions != null ? actions.getOnPaymentSelected() : null;
        } else {
            paymentListener = null;
            priceText = null;
        }

        if ((dirtyFlags & 5L) != 0L) {
            // Runs for model or full-rebind changes only, so a presenter change never reloads the
            // image.
            ImageLoader.loadImageCropped(this.icon, iconPath);
            TextBindingAdapter.setText(this.subtitleView, priceText);
        }

        if (changed != 0L) {
            // Uses the model read at the top, so the footer item follows the latest setModel even
            // when only the presenter changed.
            ViewUtils.setOnClickWithItem(this.footer, paymentListener, model);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the title is located by view id, at binding index 4.
        sViewsWithIds.put(ViewIds.titleId, 4);
    }
}
