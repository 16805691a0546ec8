/*
 * Binds a subscription selection dialog to a VipPaySelectViewModel, following its PayState through
 * local field slot 0. setViewModel and state changes mark bits in dirtyFlags and request a rebind;
 * executeBindings clears the bits, reads what they cover and writes the views. The selected
 * sub-commodity's currency, price and days become a spanned price title and a days subtitle. The
 * loading flag drives the subscribe button and tab bar, and the actions object's open-pay-sheet
 * callback becomes the subscribe button's click.
 */
package app.binding;

import android.text.SpannableString;
import android.view.View;

import app.billing.PayStringIds;
import app.billing.ViewIds;
import adapters.TextBindingAdapter;
import app.pay.PriceFormatter;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaSubCommoditie;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ViewUtils;

public class VipPaySelectDialogFragmentBinding extends VipPaySelectDialogBaseBinding {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Avatar, back image and list have IDs but no expressions, so they are found by ID into slots
     * 5 to 7. Slots 0 to 4 come from binding tags and have their tags cleared in the constructor.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.avatarImage, 5);
        sViewsWithIds.put(ViewIds.backImage, 6);
        sViewsWithIds.put(ViewIds.recyclerView, 7);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 whole PayState, 0x2 view model, 0x4 commodity, 0x8 loading, 0x10 full
     * invalidation; guarded by synchronized(this).
     */
    public long dirtyFlags = -1L;
    public VipPaySelectDialogFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public VipPaySelectDialogFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for the observed PayState.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[6]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[3]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.subscribeButton.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (app.billing.BR.viewModel == variableId) {
            setViewModel((app.diamonds.VipPaySelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(app.diamonds.VipPaySelectViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(app.billing.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 exists, holding the PayState that executeBindings registered; the
                // cast relies on that.
                return onChangeState((app.diamonds.VipPaySelectViewModel.PayState) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeState(app.diamonds.VipPaySelectViewModel.PayState State, int fieldId) {
        // The all-fields id sets 0x1, which every block in executeBindings accepts. The commodity
        // and loading ids limit the rebind to their own views.
        if (fieldId == app.billing.BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == app.billing.BR.commodity) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == app.billing.BR.loading) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the bits together means a change during binding is kept for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.diamonds.VipPaySelectViewModel ViewModel = this.viewModel;
        boolean PayStateIsLoading = false;
        java.lang.CharSequence titleTextString = null;
        java.lang.String subtitleTextString = null;
        Function0<Unit> ViewModelGetActionsGetOpenPaySheet = null;

        if ((dirtyFlags & 0x1fL) != 0) {

                // The open-pay-sheet callback is re-read only for 0x12 (view model or full
                // invalidation); state changes alone leave the button's click as it was.
                if ((dirtyFlags & 0x12L) != 0) {
                        app.diamonds.VipPaySelectViewModel.PayActions ViewModelGetActions = null;
                        if (ViewModel != null) {
                            // read ViewModel.getActions()
                            ViewModelGetActions = ViewModel.getActions();
                        }
                        if (ViewModelGetActions != null) {
                            // read ViewModel.getActions().getOpenPaySheet()
                            ViewModelGetActionsGetOpenPaySheet = ViewModelGetActions.getOpenPaySheet();
                        }
                }

                app.diamonds.VipPaySelectViewModel.PayState State = null;
                if (ViewModel != null) {
                    // read ViewModel.getPayState()
                    State = ViewModel.getPayState();
                }
                // Registered on every pass so the observer moves with the view model's current
                // PayState; a null state unregisters slot 0.
                updateRegistration(0, State);

                if ((dirtyFlags & 0x17L) != 0) {
                        FuYaSubCommoditie PayStateCommodity = null;
                        if (State != null) {
                            // read ViewModel.state.commodity
                            PayStateCommodity = State.getCommodity();
                        }

                        // Without a commodity the price stays 0 and the currency and days stay
                        // null, and these defaults still go to the format calls below.
                        long payStateCommodityPrice = 0;
                        java.lang.String payStateCommodityCurrency = null;
                        java.lang.String payStateCommodityDays = null;
                        if (PayStateCommodity != null) {
                            // read ViewModel.state.commodity.currency
                            payStateCommodityCurrency = PayStateCommodity.getCurrency();
                            // read ViewModel.state.commodity.price
                            payStateCommodityPrice = PayStateCommodity.getPrice();
                            // read ViewModel.state.commodity.days
                            payStateCommodityDays = PayStateCommodity.getDays();
                        }
                    subtitleTextString = subtitleText.getResources().getString(PayStringIds.daysFormat, payStateCommodityDays);
                    // The subtitle is daysFormat filled with the days string. The title first
                    // builds a spanned price from currency, price and days, then places it into
                    // priceFormat through formatKeepingSpans; titleTextString is a CharSequence so
                    // that spanned result can be set as is.
                    SpannableString priceSpan = PriceFormatter.INSTANCE.formatPriceSpanWithDays(payStateCommodityCurrency, payStateCommodityPrice, payStateCommodityDays);
                    titleTextString = PriceFormatter.INSTANCE.formatKeepingSpans(titleText.getResources(), PayStringIds.priceFormat, priceSpan);
                }

                // Example: a loading-only change gives 0x8, which passes 0x1b but not 0x17 or
                // 0x12. Only the loading flag is read, and only the button and tab bar are
                // rewritten.
                if ((dirtyFlags & 0x1bL) != 0 && State != null) {
                    // read ViewModel.state.isLoading
                    PayStateIsLoading = State.getLoading();
                }
        }
        if ((dirtyFlags & 0x17L) != 0) {
            TextBindingAdapter.setText(this.titleText, titleTextString);
            TextBindingAdapter.setText(this.subtitleText, subtitleTextString);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ViewUtils.setOnClick(this.subscribeButton, ViewModelGetActionsGetOpenPaySheet);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            // The subscribe button and the tab bar take the same loading flag, which is false when
            // the state is null.
            ViewUtils.setVisibleState(this.subscribeButton, PayStateIsLoading);
            ViewUtils.setVisibleState(this.tabLayout, PayStateIsLoading);
        }
    }
}
