/*
 * Binds a commodity detail page to a PaySelectViewModel. setViewModel, or an observed change on
 * the view model's PayState, sets bits in dirtyFlags and requests a rebind. executeBindings later
 * takes and clears those bits, reads only the values the set bits depend on, and writes them to
 * the inherited views. The commodity drives the title, the bonus subtitle and the back image's
 * visibility, the loading flag drives the icon and tab bar, and the actions holder supplies the
 * icon's click callback. The state is observed through local field slot 0, so onFieldChange and
 * onChangeState feed the same bit set.
 */
package app.binding;

import android.content.res.Resources;
import android.view.View;

import app.billing.PayStringIds;

import com.dalvotix.fun.modulefuyapay.data.model.FuYaCommoditie;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ViewUtils;

public class CommodityDetailBinding extends TabPageBinding {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an ID but no binding expression are found by ID and placed at slots 6, 7
     * and 8 of the bindings array; slots 0 to 5 are found by the layout's binding tags.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(app.billing.ViewIds.avatarImage, 6);
        sViewsWithIds.put(app.billing.ViewIds.headerImage, 7);
        sViewsWithIds.put(app.billing.ViewIds.recyclerView, 8);
    }
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 whole state changed, 0x2 view model set, 0x4 commodity changed, 0x8 loading
     * changed, 0x10 full invalidation; read and written under synchronized(this). The -1 start
     * value is overwritten when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    public CommodityDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public CommodityDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observer slot 0 for the PayState.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (com.makeramen.roundedimageview.RoundedImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            );
        this.backImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.iconImage.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 falls inside every mask that executeBindings tests (0x12, 0x17, 0x1b), so a
                // full invalidation rewrites every bound view.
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
            setViewModel((app.diamonds.PaySelectViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(app.diamonds.PaySelectViewModel ViewModel) {
        // The view model is stored in the inherited tabInfo field, which executeBindings reads
        // back as ViewModel.
        this.tabInfo = ViewModel;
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
                // Slot 0 is the PayState registered by updateRegistration(0, State); no other slot
                // exists, so any other id returns false.
                return onChangeState((app.diamonds.PaySelectViewModel.PayState) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeState(app.diamonds.PaySelectViewModel.PayState State, int fieldId) {
        // A change with the all-fields id sets 0x1, which reaches every block. Commodity and
        // loading ids set narrower bits, and any other id returns false without a rebind.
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
        // Take and clear the bits in one locked step, so a change that arrives during binding sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.diamonds.PaySelectViewModel ViewModel = this.tabInfo;
        java.lang.String stateGetCommodityName = null;
        java.lang.String bonusText = null;
        int backImageVisibility = 0;
        Function0<Unit> showCounterCallback = null;
        boolean hasBonus = false;
        boolean StateIsLoading = false;

        if ((dirtyFlags & 0x1fL) != 0) {

                // The click callback depends only on the view model: a loading-only change gives
                // 0x8 & 0x12 == 0, so the actions holder is not read again.
                if ((dirtyFlags & 0x12L) != 0) {
                        app.diamonds.PaySelectViewModel.PayActions ViewModelGetActions = null;
                        if (ViewModel != null) {
                            // read ViewModel.getActionsHolder()
                            ViewModelGetActions = ViewModel.getActionsHolder();
                        }
                        if (ViewModelGetActions != null) {
                            // read ViewModel.getActionsHolder().getShowCounterCallback()
                            showCounterCallback = ViewModelGetActions.getOnShowCounter();
                        }
                }

                app.diamonds.PaySelectViewModel.PayState State = null;
                if (ViewModel != null) {
                    // read ViewModel.getState()
                    State = ViewModel.getStateHolder();
                }
                // Runs on every pass so the observer follows the current state object. After a new
                // view model the old state stops driving rebinds, and a null state leaves slot 0
                // unobserved.
                updateRegistration(0, State);

                if ((dirtyFlags & 0x17L) != 0) {
                        FuYaCommoditie stateCommodity = null;
                        if (State != null) {
                            // read ViewModel.state.commodity
                            stateCommodity = State.getCommodity();
                        }

                        int stateCommodityBonus = 0;
                        boolean stateCommodityIsVipForFirstTopUp = false;
                        if (stateCommodity != null) {
                            // read ViewModel.state.commodity.bonus
                            stateCommodityBonus = stateCommodity.getBonus();
                            // read ViewModel.state.commodity.isVipForFirstTopUp()
                            stateCommodityIsVipForFirstTopUp = stateCommodity.isVipForFirstTopUp();
                            // read ViewModel.state.commodity.name
                            stateGetCommodityName = stateCommodity.getName();
                        }
                    if((dirtyFlags & 0x17L) != 0) {
                        if(stateCommodityIsVipForFirstTopUp) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                    }
                    // Example: a bonus of 50 formats bonusFormat with 50 and sets hasBonus. With
                    // no commodity the bonus stays 0, so the subtitle gets the format for 0,
                    // hasBonus is false, the title is null and the back image is GONE.
                    Resources resources = this.subtitleText.getResources();
                    bonusText = resources.getString(PayStringIds.bonusFormat, stateCommodityBonus);
                    hasBonus = stateCommodityBonus > 0;
                    backImageVisibility = stateCommodityIsVipForFirstTopUp ? View.VISIBLE : View.GONE;
                }

                // The loading flag is read only when loading, the whole state, the view model or a
                // full invalidation is dirty; with a null state it stays false.
                if ((dirtyFlags & 0x1bL) != 0 && State != null) {
                    // read ViewModel.state.isLoading
                    StateIsLoading = State.getLoading();
                }
        }
        if ((dirtyFlags & 0x17L) != 0) {
            this.backImage.setVisibility(backImageVisibility);
            adapters.TextBindingAdapter.setText(this.titleText, stateGetCommodityName);
            ViewUtils.setVisibleState(this.subtitleText, hasBonus);
            adapters.TextBindingAdapter.setText(this.subtitleText, bonusText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ViewUtils.setOnClick(this.iconImage, showCounterCallback);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            ViewUtils.setVisibleState(this.iconImage, StateIsLoading);
            ViewUtils.setVisibleState(this.tabLayout, StateIsLoading);
        }
    }
}
