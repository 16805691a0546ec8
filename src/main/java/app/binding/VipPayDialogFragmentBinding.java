/*
 * Binds a payment dialog to a WalletViewModel. Thirteen views are located from the root, and the
 * only bound expression attaches the view model's reset-counter action to the close button.
 * setViewModel and invalidateAll set bits in dirtyFlags and request a rebind; executeBindings
 * takes the bits and re-attaches the click handler when any bit is set.
 */
package app.binding;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ViewUtils;

public class VipPayDialogFragmentBinding extends VipPayDialogBaseBinding {
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven views with IDs but no expressions are located by ID into slots 2 to 12; the root card
     * and close button at slots 0 and 1 come from binding tags. The recyclerView ID feeds the base
     * class's recordList.
     */
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(app.billing.ViewIds.contentLayout, 2);
        sViewsWithIds.put(app.billing.ViewIds.noteText, 3);
        sViewsWithIds.put(app.billing.ViewIds.titleText, 4);
        sViewsWithIds.put(app.billing.ViewIds.recyclerView, 5);
        sViewsWithIds.put(app.billing.ViewIds.ruleText, 6);
        sViewsWithIds.put(app.billing.ViewIds.firstIcon, 7);
        sViewsWithIds.put(app.billing.ViewIds.secondIcon, 8);
        sViewsWithIds.put(app.billing.ViewIds.thirdIcon, 9);
        sViewsWithIds.put(app.billing.ViewIds.fourthIcon, 10);
        sViewsWithIds.put(app.billing.ViewIds.amountText, 11);
        sViewsWithIds.put(app.billing.ViewIds.fifthIcon, 12);
    }
    // views
    public final androidx.cardview.widget.CardView rootCard;
    public final android.widget.ImageView closeButton;

    /**
     * 0x1 marks a new view model and 0x2 a full invalidation; both fall in the 0x3 mask that
     * executeBindings checks.
     */
    public long dirtyFlags = -1L;
    public VipPayDialogFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public VipPayDialogFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the view model itself is not observed, so a new reset action appears
        // only after setViewModel or invalidateAll.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            );
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.closeButton = (android.widget.ImageView) bindings[1];
        this.closeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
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
            setViewModel((app.diamonds.WalletViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(app.diamonds.WalletViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Observers of this binding's viewModel property are notified before the rebind is
        // requested.
        notifyPropertyChanged(app.billing.BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are copied and zeroed inside the lock, so a setViewModel that races with binding
        // sets them again rather than being cleared unseen.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        app.diamonds.WalletViewModel ViewModel = this.viewModel;
        Function0<Unit> ViewModelGetResetCounterAction = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // A null view model leaves the action null, and that null is still handed to
                // ViewUtils.setOnClick.
                if (ViewModel != null) {
                    // read ViewModel.getResetCounterAction()
                    ViewModelGetResetCounterAction = ViewModel.getResetCounterAction();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewUtils.setOnClick(this.closeButton, ViewModelGetResetCounterAction);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
