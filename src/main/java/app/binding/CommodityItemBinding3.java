/*
 * Binds one commodity and a pay view model into a list item. This covers the price, the base
 * value, value plus bonus, the bonus and VIP-day labels, a tier image, several visibilities, and a
 * click callback on two containers. Setters store a variable, OR its bit into mDirtyFlags and
 * request a rebind. executeBindings copies and clears the bits, recomputes the commodity-derived
 * values only when the commodity bit or the full bit is set, and re-reads the click callback on
 * every pass. The commodity's value string is parsed as an int and drives the total, the tier
 * level and the VIP image.
 */
package app.binding;

import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.PayStringIds;
import app.billing.ViewIds;
import app.diamonds.PayViewModel;
import app.pay.PriceFormatter;
import app.pay.TierCalculator;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;
import kotlin.jvm.functions.Function1;
import view.helper.ImageLoader;
import view.helper.ViewUtils;

public class CommodityItemBinding3 extends CommodityItemBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the six views in slots 13 to 18 are found by id; slots 0 to 12 are found by their
     * layout tags. Slot 18, pay_image_icon, becomes imageA, and slot 17, pay_layout_vip, becomes
     * layoutRelative, which is a different view from layoutVip in slot 9.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.pay_layout_a, 13);
        sViewsWithIds.put(ViewIds.pay_divider, 14);
        sViewsWithIds.put(ViewIds.pay_layout_b, 15);
        sViewsWithIds.put(ViewIds.pay_text_note, 16);
        sViewsWithIds.put(ViewIds.pay_layout_vip, 17);
        sViewsWithIds.put(ViewIds.pay_image_icon, 18);
    }

    /**
     * Views that receive bound values but are not declared by the base class; each is assigned
     * from its tagged slot in the constructor.
     */
    public final LinearLayout rootLayout;
    public final TextView textValue;
    public final TextView textDays;
    public final TextView textPrice;
    public final ImageView imageVip;
    public final RelativeLayout layoutVip;

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to the full bit.
     */
    public long mDirtyFlags = -1L;


    public CommodityItemBinding3(DataBindingComponent bindingComponent,
                                 View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 19,
                sIncludes, sViewsWithIds));
    }
    public CommodityItemBinding3(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[18]
            , (ImageView) bindings[6]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[13]
            , (ConstraintLayout) bindings[15]
            , (RelativeLayout) bindings[17]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
            , (TextView) bindings[5]
            , (TextView) bindings[16]
            , (View) bindings[14]
            );
        // Only views taken from tagged slots have their tags cleared; the views found by id in
        // slots 13 to 18 are left as they are.
        this.layoutContainer.setTag(null);
        this.imageB.setTag(null);
        this.imageC.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textValue = (TextView) bindings[10];
        this.textValue.setTag(null);
        this.textDays = (TextView) bindings[11];
        this.textDays.setTag(null);
        this.textPrice = (TextView) bindings[12];
        this.textPrice.setTag(null);
        this.imageVip = (ImageView) bindings[8];
        this.imageVip.setTag(null);
        this.layoutVip = (RelativeLayout) bindings[9];
        this.layoutVip.setTag(null);
        this.textA.setTag(null);
        this.textB.setTag(null);
        this.textC.setTag(null);
        this.textD.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Full invalidation: executeBindings tests the masks 0x7 and 0x5, and both include
            // this bit, so every bound view is rewritten.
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
        // BR.item carries the commodity; an unknown id returns false and changes nothing.
        if (BR.item == variableId) {
            setCommodity((FuYaCommoditie) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((PayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCommodity(FuYaCommoditie Commodity) {
        this.commodity = Commodity;
        synchronized(this) {
            // This bit passes both the commodity test and the click-rebinding test in
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setViewModel(PayViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // A view-model change on its own fails the 0x5 mask, so only the click listeners are
            // rebound and the texts and images keep their values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is nothing to route.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter running during the bind sets new
            // bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FuYaCommoditie commodity = this.commodity;
        PayViewModel viewModel = this.viewModel;
        // These defaults are what the views receive when commodity is null: false flags, zero
        // numbers and null strings.
        boolean commodityVipForFirstTopUp = false;
        java.lang.String commodityValueJavaLangString = null;
        java.lang.String combineValueAddBonusToString = null;
        java.lang.String textDaysString = null;
        java.lang.String textAString = null;
        java.lang.String textDString = null;
        SpannableString commodityPriceSpan = null;
        int tierCalculatorLevelForNumber = 0;
        boolean commodityVipDaysAboveZero = false;
        boolean commodityBonusAboveZero = false;
        int imageVipVisibility = 0;
        Function1 viewModelActionsCommodityClick = null;
        PayViewModel.PayActions viewModelActions = null;

        // Entered for any dirty bit; the inner 0x5 test separates the commodity-derived work from
        // the action lookup.
        if ((dirtyFlags & 0x7L) != 0) {

            if ((dirtyFlags & 0x5L) != 0) {
                java.lang.String commodityCurrency = null;
                java.lang.String commodityValue = null;
                int commodityVipDays = 0;
                int commodityBonus = 0;
                long commodityPrice = 0;

                    // The value read here must be a decimal int string. Integer.parseInt below
                    // throws NumberFormatException on non-numeric text; a null value, as left when
                    // commodity is null, counts as 0.
                    if (commodity != null) {
                        // read commodity.vipForFirstTopUp
                        commodityVipForFirstTopUp = commodity.isVipForFirstTopUp();
                        // read commodity.currency
                        commodityCurrency = commodity.getCurrency();
                        // read commodity.value
                        commodityValue = commodity.getValue();
                        // read commodity.vipDays
                        commodityVipDays = commodity.getVipDays();
                        // read commodity.bonus
                        commodityBonus = commodity.getBonus();
                        // read commodity.price
                        commodityPrice = commodity.getPrice();
                    }
                // Worked case for the values below: value "100", bonus 20 and vipDays 7 give a
                // total of 120, show textA and both day labels, take the tier from
                // levelForNumber(100) and hide imageVip. Value "280" with bonus 0 gives a total of
                // 280 and hides textA.
                if ((dirtyFlags & 0x5L) != 0) {
                    if(commodityVipForFirstTopUp) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                    // read Integer.parseInt(commodity.value)
                    int commodityValueJavaLangStringToInt = commodityValue != null ? java.lang.Integer.parseInt(commodityValue) : 0;

                // read String.valueOf(commodity.value)
                commodityValueJavaLangString = java.lang.String.valueOf(commodityValue);
                // read String.valueOf(commodity.vipDays)
                java.lang.String commodityVipDaysToString = java.lang.String.valueOf(commodityVipDays);
                // read (commodity.vipDays) > (0)
                commodityVipDaysAboveZero = (commodityVipDays) > (0);
                // read (commodity.bonus) > (0)
                commodityBonusAboveZero = (commodityBonus) > (0);
                // read String.valueOf(commodity.bonus)
                java.lang.String commodityBonusToString = java.lang.String.valueOf(commodityBonus);
                // read PriceFormatter.INSTANCE.formatPriceSpan(commodity.currency, commodity.price)
                commodityPriceSpan = PriceFormatter.INSTANCE.formatPriceSpan(commodityCurrency, commodityPrice);
                // read TierCalculator.INSTANCE.levelForNumber(Integer.parseInt(commodity.value))
                tierCalculatorLevelForNumber = TierCalculator.INSTANCE.levelForNumber(commodityValueJavaLangStringToInt);
                // read (Integer.parseInt(commodity.value)) == (280)
                boolean integerParseInt280 = commodityValueJavaLangStringToInt == 280;
                // read Integer.parseInt(commodity.value) + commodity.bonus
                int combineValueAddBonus = commodityValueJavaLangStringToInt + commodityBonus;
                // Each label is formatted from a string resource through the target view's own
                // Resources, with the count already turned into decimal text.
                textDString = textD.getResources().getString(PayStringIds.vipDays, commodityVipDaysToString);
                textDaysString = textDays.getResources().getString(PayStringIds.vipDaysFormat, commodityVipDaysToString);
                textAString = textA.getResources().getString(PayStringIds.bonusAmount, commodityBonusToString);
            if ((dirtyFlags & 0x5L) != 0) {
                    if(integerParseInt280) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
            }
                // imageVip is shown only when the value is 280
                imageVipVisibility = integerParseInt280 ? View.VISIBLE : View.GONE;
                // read String.valueOf(Integer.parseInt(commodity.value) + commodity.bonus)
                combineValueAddBonusToString = java.lang.String.valueOf(combineValueAddBonus);
            }

                // With no view model, or a view model without actions, the callback stays null and
                // is passed to the click binding as null.
                if (viewModel != null) {
                    // read viewModel.actions
                    viewModelActions = viewModel.getActions();
                }


                if (viewModelActions != null) {
                    // read viewModel.actions.commodityClick
                    viewModelActionsCommodityClick = viewModelActions.getCommodityClick();
                }
        }
        // Click handlers are rebound on any dirty bit so that they pair the latest callback with
        // the latest commodity.
        if ((dirtyFlags & 0x7L) != 0) {

            ViewUtils.setOnClickWithItem(this.layoutContainer, viewModelActionsCommodityClick, commodity);
            // layoutVip gets the same callback and commodity pair as the container.
            ViewUtils.setOnClickWithItem(this.layoutVip, viewModelActionsCommodityClick, commodity);
        }
        // Commodity-driven views are written only when the commodity bit or the full bit was set.
        if ((dirtyFlags & 0x5L) != 0) {

            // imageB follows the commodity's first-top-up VIP flag.
            ViewUtils.setVisibleState(this.imageB, commodityVipForFirstTopUp);
            // imageC receives the tier level computed from the parsed value; with no commodity
            // that is levelForNumber(0).
            ImageLoader.setImage(this.imageC, tierCalculatorLevelForNumber);
            TextBindingAdapter.setText(this.textValue, combineValueAddBonusToString);
            ViewUtils.setVisibleState(this.textDays, commodityVipDaysAboveZero);
            TextBindingAdapter.setText(this.textDays, textDaysString);
            // textPrice and textC receive the same formatted price span.
            TextBindingAdapter.setText(this.textPrice, commodityPriceSpan);
            this.imageVip.setVisibility(imageVipVisibility);
            ViewUtils.setVisibleState(this.textA, commodityBonusAboveZero);
            TextBindingAdapter.setText(this.textA, textAString);
            // textB shows the raw value string. With no commodity, String.valueOf turns the null
            // string into the text "null", while textValue shows "0".
            TextBindingAdapter.setText(this.textB, commodityValueJavaLangString);
            TextBindingAdapter.setText(this.textC, commodityPriceSpan);
            ViewUtils.setVisibleState(this.textD, commodityVipDaysAboveZero);
            TextBindingAdapter.setText(this.textD, textDString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): commodity
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
