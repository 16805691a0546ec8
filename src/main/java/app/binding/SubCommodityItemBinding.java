/*
 * Binds one subscription option row: a day-count label, a price built from currency, price and
 * days, the single price, a click that passes the commodity to the view model's select callback,
 * and a selected look. The row counts as selected when its cid equals the cid of the commodity in
 * the view model's selected holder. That holder is observed through local field slot 0, so a
 * change of selection rebinds every row. Variable setters and holder callbacks only set dirty
 * bits, and executeBindings consumes them and updates just the affected views.
 */
package app.binding;

import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.DrawableRes;
import app.billing.PayStringIds;
import app.diamonds.VipViewModel;
import app.pay.PriceFormatter;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCommoditie;
import kotlin.jvm.functions.Function1;
import view.helper.ViewUtils;

public class SubCommodityItemBinding extends SubCommodityBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts subCommodityIncludes = null;
    @Nullable
    public static final SparseIntArray subCommodityViewsWithIds = null;
    @NonNull
    public final TextView countText;
    /**
     * Bits: 0x1 holder state, 0x2 commodity set, 0x4 view model set, 0x8 holder selection changed,
     * 0x10 full refresh; 0x20 and 0x40 are only added to the local copy during executeBindings.
     */
    public long dirtyFlags;

    public SubCommodityItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View rootView) {
        this(bindingComponent, rootView, mapBindings(bindingComponent, rootView, 4, subCommodityIncludes, subCommodityViewsWithIds));
    }

    public SubCommodityItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (TextView) bindings[2], (AppCompatTextView) bindings[1]);
        this.dirtyFlags = -1L;
        itemLayout.setTag(null);
        countText = (TextView) bindings[3];
        countText.setTag(null);
        priceText.setTag(null);
        nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 lies in every mask below, so a full refresh rebinds all views.
            dirtyFlags = 0x10L;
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
            setSubCommodity((FuYaSubCommoditie) variable);
        } else if (BR.viewModel == variableId) {
            setSubInfo((VipViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCommodityChanged((VipViewModel.SelectedCommodityHolder) object, fieldId);
        }
        return false;
    }

    /**
     * A change of the holder's selected property sets 0x8, which only the 0x1f mask covers, so the
     * background and selected states are redone but the texts are not.
     */
    public final boolean onCommodityChanged(VipViewModel.SelectedCommodityHolder object, int fieldId) {
        if (fieldId == BR.state) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.selected) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setSubCommodity(@Nullable FuYaSubCommoditie commodity) {
        this.commodity = commodity;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    public void setSubInfo(@Nullable VipViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        String durationText = null;
        String itemId = null;
        FuYaSubCommoditie commodityInfo = this.commodity;
        int itemBackground = 0;
        VipViewModel viewModelInfo = this.viewModel;
        Function1 commoditySelectAction = null;
        boolean isSelected = false;
        String currency = null;
        String singlePrice = null;
        long commodityPrice = 0;
        String durationLabel = null;
        CharSequence formattedName = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock keeps bits set by concurrent setters for the next pass
            // instead of dropping them.
            this.dirtyFlags = 0L;
        }

        if ((dirtyFlags & 0x1fL) != 0L) {
            if (commodityInfo != null) {
                itemId = commodityInfo.getCid();
            }
            VipViewModel.SelectedCommodityHolder selectedHolder = viewModelInfo != null ? viewModelInfo.getSelectedHolder() : null;
            // Registering on each pass moves the observer to whatever holder the view model now
            // has, and drops it when the holder is null.
            updateRegistration(0, selectedHolder);
            FuYaSubCommoditie selectedCommodity = selectedHolder != null ? selectedHolder.getCommodity() : null;
            // TextUtils.equals treats two nulls as equal, so a row with no cid counts as selected
            // while the selection also has none. Worked case: row cid "m1" and selected cid "m1"
            // give true; with no holder, the row cid is compared with null.
            isSelected = TextUtils.equals(itemId, selectedCommodity != null ? selectedCommodity.getCid() : null);
            // 0x40 marks the selected item, 0x20 an unselected one
            if ((dirtyFlags & 0x1fL) != 0L) {
                dirtyFlags = dirtyFlags | (isSelected ? 0x40L : 0x20L);
            }

            if ((dirtyFlags & 0x12L) != 0L) {
                if (commodityInfo != null) {
                    singlePrice = commodityInfo.getSinglePrice();
                    currency = commodityInfo.getCurrency();
                    durationText = commodityInfo.getDays();
                    commodityPrice = commodityInfo.getPrice();
                }
                // A null duration still reaches the format call as its argument.
                durationLabel = this.nameText.getResources().getString(PayStringIds.daysFormat, new Object[]{durationText});
                SpannableString priceSpanText = PriceFormatter.INSTANCE.formatPriceSpanWithDays(currency, commodityPrice, durationText);
                formattedName = PriceFormatter.INSTANCE.formatKeepingSpans(this.countText.getResources(), PayStringIds.priceFormat, priceSpanText);
            }

            // The click needs both the commodity and the callback, so it is rebound when either
            // variable changes but not on a selection change.
            if ((dirtyFlags & 0x16L) != 0L) {
                VipViewModel.PurchaseActions commodityActions = viewModelInfo != null ? viewModelInfo.getActionHolder() : null;
                if (commodityActions != null) {
                    commoditySelectAction = commodityActions.getOnSelect();
                }
            }
        }

        // Only the resource for the bit actually set is resolved; the other stays 0 and is never
        // chosen, because the bit follows isSelected.
        int normalBackground = (dirtyFlags & 0x20L) != 0L ? DrawableRes.bgNormal : 0;
        int selectedBackground = (dirtyFlags & 0x40L) != 0L ? DrawableRes.bgSelected : 0;
        if ((dirtyFlags & 0x1fL) != 0L) {
            itemBackground = isSelected ? selectedBackground : normalBackground;
        }

        if ((dirtyFlags & 0x16L) != 0L) {
            ViewUtils.setOnClickWithItem(itemLayout, commoditySelectAction, commodityInfo);
        }

        if ((dirtyFlags & 0x12L) != 0L) {
            TextBindingAdapter.setText(countText, formattedName);
            TextBindingAdapter.setText(priceText, singlePrice);
            TextBindingAdapter.setText(nameText, durationLabel);
        }

        // The container and all three text views receive the same selected flag.
        if ((dirtyFlags & 0x1fL) != 0L) {
            ViewUtils.setBackgroundRes(itemLayout, itemBackground);
            ViewUtils.setSelectedState(this.itemLayout, isSelected);
            ViewUtils.setSelectedState(this.countText, isSelected);
            ViewUtils.setSelectedState(this.priceText, isSelected);
            ViewUtils.setSelectedState(this.nameText, isSelected);
        }
    }
}
