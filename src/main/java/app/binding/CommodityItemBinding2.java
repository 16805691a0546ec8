/*
 * Binds one commodity row: the first-top-up VIP badge visibility, a level image chosen from the
 * commodity value, the value text, a formatted price, and a row click that passes the commodity to
 * the view model's selection callback. Setting either variable marks a dirty bit and requests a
 * rebind. executeBindings reads the commodity fields only when the model changed, but it rebinds
 * the click whenever either variable changed. No observable fields are watched, so onFieldChange
 * never triggers work.
 */
package app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.diamonds.DiamondsViewModel;
import app.pay.PriceFormatter;
import app.pay.TierCalculator;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;
import view.helper.ImageLoader;
import view.helper.ViewUtils;

public class CommodityItemBinding2 extends AbstractPaymentMethodBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts commodityIncludes = null;
    /**
     * Null because every view here is located by binding tag, in five slots.
     */
    @Nullable
    public static final SparseIntArray commodityViewsWithIds = null;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final TextView titleText;
    /**
     * Bits: 0x1 commodity set, 0x2 view model set, 0x4 full refresh.
     */
    public long dirtyFlags;

    public CommodityItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 5, commodityIncludes, commodityViewsWithIds));
    }

    public CommodityItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2]);
        this.dirtyFlags = -1L;
        icon.setTag(null);
        checkIcon.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        titleText = (TextView) bindings[3];
        titleText.setTag(null);
        priceText = (TextView) bindings[4];
        priceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is the full-refresh bit, which both masks in executeBindings include.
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
            // A variable of the wrong type throws ClassCastException here; an unknown id returns
            // false, so the caller knows nothing was bound.
            setCommodity((FuYaCommoditie) variable);
        } else if (BR.viewModel == variableId) {
            setCommodityInfo((DiamondsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setCommodity(@Nullable FuYaCommoditie commodity) {
        this.commodity = commodity;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setCommodityInfo(@Nullable DiamondsViewModel payInfo) {
        this.presenter = payInfo;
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
        String vipValue = null;
        FuYaCommoditie commodityInfo = this.commodity;
        DiamondsViewModel commodityHandler = this.presenter;
        kotlin.jvm.functions.Function1 selectionAction = null;
        boolean isVip = false;
        String commodityCurrency = null;
        long commodityPrice = 0;
        int iconResId = 0;
        SpannableString priceSpan = null;
        int vipVisibility = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by setters during the pass wait for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            if ((dirtyFlags & 0x5L) != 0L) {
                if (commodityInfo != null) {
                    isVip = commodityInfo.isVipForFirstTopUp();
                    commodityCurrency = commodityInfo.getCurrency();
                    vipValue = commodityInfo.getValue();
                    commodityPrice = commodityInfo.getPrice();
                }

                if ((dirtyFlags & 0x5L) != 0L) {
                    dirtyFlags = dirtyFlags | (isVip ? 0x10L : 0x8L);
                }

                // With a null commodity isVip stays false, so the badge is hidden and the price is
                // formatted from a null currency and a price of 0.
                vipVisibility = isVip ? View.VISIBLE : View.GONE;
                // The value string must be a decimal integer, because Integer.parseInt throws
                // NumberFormatException otherwise; a null value gives resource id 0.
                iconResId = vipValue != null ? TierCalculator.INSTANCE.levelForNumber(Integer.parseInt(vipValue)) : 0;
                priceSpan = PriceFormatter.INSTANCE.formatPriceSpan(commodityCurrency, commodityPrice);
            }

            // Fetched whenever anything changed, because the click binding below also depends on
            // the commodity.
            DiamondsViewModel.CommodityHandler actions = commodityHandler != null ? commodityHandler.getCommodityHandler() : null;
            if (actions != null) {
                selectionAction = actions.getOnCommoditySelected();
            }
        }

        // Worked case: setCommodityInfo alone leaves flags at 0x2, which fails 0x5, so the badge,
        // image and texts keep their values and only the row click is rebound.
        if ((dirtyFlags & 0x5L) != 0L) {
            this.icon.setVisibility(vipVisibility);
            ImageLoader.setImage(this.checkIcon, iconResId);
            TextBindingAdapter.setText(this.titleText, vipValue);
            TextBindingAdapter.setText(this.priceText, priceSpan);
        }

        if ((dirtyFlags & 0x7L) != 0L) {
            ViewUtils.setOnClickWithItem(rootLayout, selectionAction, commodityInfo);
        }
    }
}
