/*
 * Binds one commodity row. setCommodity and setPresenter store their values in the base fields,
 * mark a dirty bit and request a rebind, and executeBindings later reads and clears those bits
 * under the instance lock. The tier icon, price, bonus and value text are recomputed only for
 * commodity or full-rebind changes, while the divider's click listener is rebuilt on any dirty
 * bit.
 */
package app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.PayStringIds;
import app.diamonds.DiamondsViewModel;
import app.pay.PriceFormatter;
import app.pay.TierCalculator;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;

import kotlin.jvm.functions.Function1;

import view.helper.ImageLoader;
import view.helper.ViewUtils;

public class CommodityItemBinding extends AbstractCommodityItemBinding{
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final ConstraintLayout container;
    public final View divider;
    // bit 0: commodity, bit 1: presenter, bit 2: full rebind
    public long mDirtyFlags = -1L;
    public final TextView titleView;

    public CommodityItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public CommodityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding slots 2, 4 and 3 become icon, priceView and bonusView in the base; a local field
        // count of 0 means no observable is tracked, so onFieldChange has nothing to report.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (AppCompatTextView) bindings[4], (TextView) bindings[3]);
        super.icon.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.divider = (View) bindings[1];
        this.divider.setTag(null);
        this.titleView = (TextView) bindings[5];
        this.titleView.setTag(null);
        super.priceView.setTag(null);
        super.bonusView.setTag(null);
        this.setRootTag(root);
        // Leaves bit 2 set, so the first executeBindings draws every view even if no variable was
        // ever set.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Also true right after construction, because the initial -1 and then the full-rebind bit
        // stay set until the first pass.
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
            // Replaces rather than ORs the flags; bit 2 alone still passes both the 5 and 7 masks
            // in executeBindings.
            mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // BR.model carries the commodity; an object of another type makes the cast throw
        // ClassCastException.
        if (BR.model == variableId) {
            this.setCommodity((FuYaCommoditie) variable);
            handled = true;
        } else if (BR.presenter == variableId) {
            this.setPresenter((DiamondsViewModel) variable);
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

    public void setCommodity(FuYaCommoditie commodity) {
        super.commodity = commodity;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setPresenter(DiamondsViewModel presenter) {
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
            // Snapshot and reset under the lock; a setter called during the rest of this pass sets
            // a fresh bit and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        FuYaCommoditie commodity = super.commodity;
        DiamondsViewModel presenter = super.presenter;
        int iconRes = 0;
        // Mask 7 is any bit; mask 5 below is commodity or full rebind. Example: flags 2 after
        // setPresenter give 2&7=2 but 2&5=0, so only the click binding is rebuilt.
        long changed = 7L & dirtyFlags;
        String valueText;
        String bonusText;
        Function1 onSelected;
        boolean hasBonus;
        SpannableString priceText;
        if (changed != 0L) {
            if ((dirtyFlags & 5L) != 0L) {
                String currency;
                int bonus;
                String value;
                long price;
                if (commodity != null) {
                    currency = commodity.getCurrency();
                    bonus = commodity.getBonus();
                    value = commodity.getValue();
                    price = commodity.getPrice();
                } else {
                    price = 0L;
                    currency = null;
                    bonus = 0;
                    value = null;
                }

                // Example: bonus 25 gives hasBonus true; bonus 0 or any negative bonus gives
                // false.
                hasBonus = bonus > 0;

                bonusText = super.priceView.getResources().getString(PayStringIds.bonusFormat, Integer.valueOf(bonus));
                // value must be a decimal integer string, otherwise parseInt throws
                // NumberFormatException; a null value counts as 0.
                int number = value != null ? Integer.parseInt(value) : 0;
                valueText = String.valueOf(value);
                priceText = PriceFormatter.INSTANCE.formatPriceSpan(currency, price);
                iconRes = TierCalculator.INSTANCE.levelForNumber(number);
            } else {
                bonusText = null;
                priceText = null;
                valueText = null;
                hasBonus = false;
            }

            DiamondsViewModel.CommodityHandler handler;
            // Both lookups tolerate null, leaving onSelected null when there is no presenter or no
            // handler.
            if (presenter != null) {
                handler = presenter.getCommodityHandler();
            } else {
                handler = null;
            }

            if (handler != null) {
                onSelected = handler.getOnCommoditySelected();
            } else {
                onSelected = null;
            }
        } else {
            hasBonus = false;
            bonusText = null;
            onSelected = null;
            valueText = null;
            priceText = null;
        }

        // Text targets follow the code, not the view names: titleView gets the price span,
        // priceView the bonus text and the hasBonus state, bonusView the value text.
        if ((dirtyFlags & 5L) != 0L) {
            ImageLoader.setImage(this.icon, iconRes);
            TextBindingAdapter.setText(this.titleView, priceText);
            TextBindingAdapter.setText(this.priceView, bonusText);
            ViewUtils.setInvisibleState(this.priceView, hasBonus);
            TextBindingAdapter.setText(this.bonusView, valueText);
        }

        if (changed != 0L) {
            // The divider is the click target; the commodity is handed over as the item, and a
            // null listener is passed to ViewUtils unchanged.
            ViewUtils.setOnClickWithItem(this.divider, onSelected, commodity);
        }
    }

    static {
        // With no includes and no id-only views, mapBindings finds all six views through their
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
}
