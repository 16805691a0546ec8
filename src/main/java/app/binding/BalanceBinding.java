/*
 * Shows a balance held in a LiveData on the view model as the text of titleText, and exposes the
 * list screen's views through PayListBaseBinding. Setting the view model or a balance change ORs a
 * bit into mDirtyFlags and requests a rebind. executeBindings later copies and clears those bits
 * under the instance lock, re-registers the observer on the view model's current LiveData and
 * writes the balance as text. Any dirty bit recomputes the single text value.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.BR;
import app.billing.ViewIds;
import adapters.TextBindingAdapter;
import app.diamonds.LongLiveDataViewModel;

public class BalanceBinding extends PayListBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs view ids with slots in the five-entry bindings array, matching the casts passed to
     * super below: the RecyclerView goes to slot 2, the refresh icon to slot 3 (rightIcon) and the
     * diamond icon to slot 4 (leftIcon). Slots 0 and 1, the root and the title, are found by their
     * layout tags instead.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(ViewIds.rv_commodity, 2);
        sViewsWithIds.put(ViewIds.iv_refresh, 3);
        sViewsWithIds.put(ViewIds.iv_diamond, 4);
    }

    public final LinearLayout rootLayout;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with the full-invalidation bit.
     */
    public long mDirtyFlags = -1L;


    public BalanceBinding(DataBindingComponent bindingComponent,
                          View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 5,
                sIncludes, sViewsWithIds));
    }
    public BalanceBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The 1 is the number of observed local fields, which is the balance LiveData that
        // executeBindings registers as field 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (RecyclerView) bindings[2]
            );
        // Tags on the tagged views are cleared once mapBindings has captured the views.
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because this bit alone makes executeBindings recompute
            // everything.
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
        // Only the viewModel variable is known here; any other id leaves the binding untouched and
        // returns false.
        if (BR.viewModel == variableId) {
            setViewModel((LongLiveDataViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(LongLiveDataViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Field 0 is the balance LiveData registered by updateLiveDataRegistration, so
                // this cast matches what was registered.
                return onChangeBalance((MutableLiveData<Long>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a change with fieldId BR._all marks the balance dirty. Any other id returns false and
     * triggers no rebind.
     */
    public final boolean onChangeBalance(MutableLiveData<Long> ViewModelBalance, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under the lock means a change that arrives during the bind sets
            // fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<Long> viewModelBalance = null;
        java.lang.String viewModelBalanceValueToString = null;
        LongLiveDataViewModel viewModel = this.viewModel;
        java.lang.Long viewModelBalanceValue = null;

        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.balance
                    viewModelBalance = viewModel.getLongData();
                }
                // Passing null, as when no view model is set, drops the observer on the earlier
                // LiveData; otherwise later changes to the new LiveData come back through
                // onFieldChange with field id 0.
                updateLiveDataRegistration(0, viewModelBalance);

                if (viewModelBalance != null) {
                    // read viewModel.balance.getValue()
                    viewModelBalanceValue = viewModelBalance.getValue();
                }

            // read String.valueOf(viewModel.balance.getValue() == null ? 0L : viewModel.balance.getValue())
            viewModelBalanceValueToString = String.valueOf(ViewDataBinding.safeUnbox(viewModelBalanceValue));
        }
        // safeUnbox turns a null value into 0, so with no view model or an empty LiveData the
        // title shows "0". A balance of 1500 shows "1500".
        if ((dirtyFlags & 0x7L) != 0) {

            TextBindingAdapter.setText(this.titleText, viewModelBalanceValueToString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.balance
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
