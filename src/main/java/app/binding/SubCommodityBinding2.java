/*
 * Binds one subscription commodity and a VIP view model into a plan row: the formatted price, a
 * days label and a click callback on the whole row. Setters store a variable, OR its bit into
 * mDirtyFlags and request a rebind. executeBindings copies and clears the bits, recomputes price
 * and days only when the commodity bit or the full bit is set, and re-reads the select-and-confirm
 * callback on every pass.
 */
package app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.billing.BR;
import app.billing.PayStringIds;
import adapters.TextBindingAdapter;
import app.diamonds.VipViewModel;
import app.pay.PriceFormatter;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCommoditie;
import kotlin.jvm.functions.Function1;
import view.helper.ViewUtils;

public class SubCommodityBinding2 extends SubCommodityBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * There are no id-mapped views: all three slots, the root plus two text views, are found by
     * their layout tags.
     */
    public static final SparseIntArray sViewsWithIds = null;

    public final ConstraintLayout layoutRoot;

    public long mDirtyFlags = -1L;


    public SubCommodityBinding2(DataBindingComponent bindingComponent,
                                View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }
    public SubCommodityBinding2(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // viewCount 0: neither variable is observed, which is why onFieldChange has nothing to
        // route.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (AppCompatTextView) bindings[1]
            );
        this.layoutRoot = (ConstraintLayout) bindings[0];
        this.layoutRoot.setTag(null);
        // priceText and daysText are inherited fields already assigned through super, so their
        // tags can be cleared here.
        this.priceText.setTag(null);
        this.daysText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full bit satisfies both masks in executeBindings, so the first pass writes the
            // texts and the click binding.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // BR.item carries the subscription commodity; any unknown id returns false and changes
        // nothing.
        if (BR.item == variableId) {
            setCommodity((FuYaSubCommoditie) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((VipViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommodity(FuYaSubCommoditie Commodity) {
        this.commodity = Commodity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setViewModel(VipViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // A change to the view model alone fails the 0x5 mask, so the texts keep their values
            // and only the click binding is refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running mid-bind leaves its bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FuYaSubCommoditie _commodity = this.commodity;
        VipViewModel _viewModel = this.viewModel;
        java.lang.String textDaysAndroidStringTextDaysString = null;
        Function1 viewModelActionsOnSelectAndConfirm = null;
        // These defaults apply when no commodity is set: price 0 with a null currency still goes
        // to the formatter, and null days still goes to the string resource.
        long commodityPrice = 0;
        SpannableString combinePriceSpan = null;
        java.lang.String commodityCurrency = null;
        VipViewModel.PurchaseActions viewModelActions = null;
        java.lang.String commodityDays = null;

        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {

                if (_commodity != null) {
                    // read commodity.currency
                    commodityCurrency = _commodity.getCurrency();
                    // read commodity.days
                    commodityDays = _commodity.getDays();
                    // read commodity.price
                    commodityPrice = _commodity.getPrice();
                }


                // read PriceFormatter.INSTANCE.formatPriceSpan(commodity.currency, commodity.price)
                combinePriceSpan = PriceFormatter.INSTANCE.formatPriceSpan(commodityCurrency, commodityPrice);
                // read the days string with commodity.days
                textDaysAndroidStringTextDaysString = daysText.getResources().getString(PayStringIds.planDays, commodityDays);
            }

                // The holder is read through getActionHolder; a null view model or a null holder
                // leaves the callback null.
                if (_viewModel != null) {
                    // read viewModel.actions
                    viewModelActions = _viewModel.getActionHolder();
                }


                if (viewModelActions != null) {
                    // read viewModel.actions.onSelectAndConfirm
                    viewModelActionsOnSelectAndConfirm = viewModelActions.getOnSelectAndConfirm();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Rebound on any dirty bit so the row always pairs the newest callback with the newest
            // commodity.
            ViewUtils.setOnClickWithItem(this.layoutRoot, viewModelActionsOnSelectAndConfirm, _commodity);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextBindingAdapter.setText(this.priceText, combinePriceSpan);
            // days is inserted as text into the planDays resource format; a days value of "30" is
            // passed unchanged as the format argument.
            TextBindingAdapter.setText(this.daysText, textDaysAndroidStringTextDaysString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): commodity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
