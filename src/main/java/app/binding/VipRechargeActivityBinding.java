/*
 * Binds the VIP recharge page to a SubsViewModel set through setViewModel or setVariable, which
 * supplies the click actions and a state holding the end-date text. setViewModel, onFieldChange
 * and invalidateAll record dirty bits in mDirtyFlags. executeBindings takes and clears those bits
 * under the lock, re-registers the state as observed slot 0, and then redraws only the parts the
 * bits reach. mapBindings pulls the views from the root into slots 0 to 5.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.PayStringIds;
import app.billing.ViewIds;
import app.diamonds.SubsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ViewUtils;

/**
 * Binds the VIP page: the back icon runs the view model's onSubscribe (the page's exit flow), the
 * subscribe button its openSubsPage, and the end date shows while the state has one. The plan
 * list and the agreement are found by id.
 */
public class VipRechargeActivityBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views with no binding expression; mapBindings uses it to
     * place the plan list and the agreement text.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout rootLayout;
    public final ImageView backImage;
    public final TextView endDateText;
    public final TextView subscribeButton;
    public final RecyclerView commodityList;
    public final TextView agreementText;
    public SubsViewModel viewModel;
    // bit 0: state, bit 1: viewModel, bit 2: full rebind
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(ViewIds.rv_commodities, 4);
        sViewsWithIds.put(ViewIds.tv_agreement, 5);
    }

    public VipRechargeActivityBinding(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count: slots 0 to 3 are the views bound by expressions, and slots 4 and 5
        // come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VipRechargeActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0: the view model's state.
        super(bindingComponent, root, 1);
        // Slots are cast in slot order, and each tag is cleared once mapBindings has used it;
        // slots 4 and 5 keep their tags.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backImage = (ImageView) bindings[1];
        this.backImage.setTag(null);
        this.endDateText = (TextView) bindings[2];
        this.endDateText.setTag(null);
        this.subscribeButton = (TextView) bindings[3];
        this.subscribeButton.setTag(null);
        this.commodityList = (RecyclerView) bindings[4];
        this.agreementText = (TextView) bindings[5];
        this.setRootTag(root);
        // Sets a full rebind, so the first executeBindings sets the listeners and the end date
        // even with no view model yet.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a rebind is pending, including the initial -1 before invalidateAll
            // replaces it.
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone reaches both blocks of executeBindings, because 4 lies inside both masks
            // 6 and 7. It replaces the other bits rather than adding to them.
            mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is taken; false tells the caller that any other variable is not
        // part of this layout.
        if (BR.viewModel == variableId) {
            setViewModel((SubsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(SubsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 reaches both blocks, since the click actions and the state both come from the
            // view model.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The state reports endDateText and userInfo; either (or a whole change) redraws the date.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.endDateText || fieldId == BR.userInfo)) {
            // Bit 0 reaches only the end-date block (mask 7), not the click listeners (mask 6).
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            // Returning true has the base class schedule a rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing under the same lock keeps any flag set during the bind for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        SubsViewModel viewModel = this.viewModel;
        SubsViewModel.SubsState state = viewModel != null ? viewModel.getState() : null;
        // Re-registering on each pass moves the observer to the current state object, or drops it
        // when the view model or its state is null.
        updateRegistration(0, state);
        // Mask 6 means a new view model or a full rebind. For example, flags 1 (only the state
        // changed) gives 1 & 6 = 0, so the listeners are left as they were.
        if ((dirtyFlags & 6L) != 0L) {
            SubsViewModel.SubsActions actions = viewModel != null ? viewModel.getActions() : null;
            Function0<Unit> onBack = actions != null ? actions.getOnSubscribe() : null;
            Function0<Unit> onSubscribe = actions != null ? actions.getOpenSubsPage() : null;
            ViewUtils.setOnClick(this.backImage, onBack);
            ViewUtils.setOnClick(this.subscribeButton, onSubscribe);
        }
        // Mask 7 covers every bit, so any change redraws the date.
        if ((dirtyFlags & 7L) != 0L) {
            String endDate = state != null ? state.getEndDateText() : null;
            boolean hasEndDate = endDate != null && !endDate.isEmpty();
            // An empty or null date counts as none: the text gets null and setVisibleState gets
            // false. Otherwise the date is the first format argument of the vipEndDate string.
            TextBindingAdapter.setText(this.endDateText,
                hasEndDate ? this.endDateText.getResources().getString(PayStringIds.vipEndDate, endDate) : null);
            ViewUtils.setVisibleState(this.endDateText, hasEndDate);
        }
    }
}
