/*
 * Binds a country picker header: the title shows the name of the country held in a LiveData
 * reached through the presenter's state holder, and tapping the title runs the presenter's dismiss
 * action. setPresenter marks bit 1, while changes of the observed LiveData arrive through
 * onFieldChange and mark bit 0. executeBindings reads and clears the bits, re-registers the
 * LiveData in observation slot 0 and rebinds the text, so no country name appears until a
 * presenter is set.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import adapters.TextBindingAdapter;
import app.billing.BR;
import app.billing.ViewIds;
import app.diamonds.PayViewModel;

import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;
import com.dalvotix.fun.modulefuyapay.data.model.FuYaCountrys;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ViewUtils;

public class CountryPickerBinding extends AbstractCountryPickerBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout container;
    // bit 0: selected country live data, bit 1: presenter, bit 2: full rebind
    public long mDirtyFlags = -1L;

    public CountryPickerBinding(DataBindingComponent bindingComponent, View root) {
        // Seven views are mapped; sViewsWithIds supplies entries 2 to 6 by id, and entries 0 and 1
        // are the tagged container and title.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public CountryPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observation slot 0 for the countries LiveData.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[5], (ImageView) bindings[3], (FuYaIToolbar) bindings[2], (TextView) bindings[1], (RecyclerView) bindings[6], (TextView) bindings[4]);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        super.titleView.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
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
            // Resets to bit 2 alone, which passes both the 6 and 7 masks, so the dismiss click and
            // the title text are both rebound.
            mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // Only the presenter is a variable here; any other id returns false.
        if (BR.presenter == variableId) {
            this.setPresenter((PayViewModel) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return this.onCountriesChanged((MutableLiveData) object, fieldId);
    }

    public final boolean onCountriesChanged(MutableLiveData<FuYaCountrys> countries, int fieldId) {
        // A change of the LiveData (reported as BR._all) sets bit 0. Other ids are ignored and return false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public void setPresenter(PayViewModel presenter) {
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
            dirtyFlags = mDirtyFlags;
            // Read and cleared under the lock, so a LiveData change arriving mid-pass queues a new
            // bit instead of being lost.
            mDirtyFlags = 0L;
        }

        PayViewModel presenter = super.presenter;
        Function0<Unit> dismissAction = null;
        long changed = 7L & dirtyFlags;
        String countryName;
        if (changed != 0L) {
            // Mask 6 is presenter or full rebind; a change of the LiveData alone, bit 0, keeps the
            // current click listener.
            if ((dirtyFlags & 6L) != 0L) {
                PayViewModel.PayActions actions;
                if (presenter != null) {
                    actions = presenter.getActions();
                } else {
                    actions = null;
                }

                if (actions != null) {
                    dismissAction = actions.getDismissAction();
                } else {
                    dismissAction = null;
                }
            } else {
                dismissAction = null;
            }

            PayViewModel.PayStateHolder countryHandler;
            if (presenter != null) {
                countryHandler = presenter.getPayStateHolder();
            } else {
                countryHandler = null;
            }

            LiveData countries;
            if (countryHandler != null) {
                countries = countryHandler.getCountriesLiveData();
            } else {
                countries = null;
            }

            // Registers the current LiveData in slot 0, replacing any instance from an earlier
            // presenter; null clears the slot. Updates only arrive once a lifecycle owner is set
            // on the binding.
            this.updateLiveDataRegistration(0, countries);
            FuYaCountrys country;
            if (countries != null) {
                country = (FuYaCountrys) countries.getValue();
            } else {
                country = null;
            }

            // An unset LiveData value or a missing presenter leaves countryName null, which is
            // still passed to the title.
            countryName = country != null ? country.getCountryName() : null;
        } else {
            countryName = null;
        }

        if ((dirtyFlags & 6L) != 0L) {
            ViewUtils.setOnClick(this.titleView, dismissAction);
        }

        if (changed != 0L) {
            // Runs on any dirty bit, so a LiveData change updates the title even though the click
            // binding above is skipped.
            TextBindingAdapter.setText(this.titleView, countryName);
        }
    }

    static {
        sIncludes = null;
        // Maps each id-only view to its index in the bindings array read by the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.toolbar, 2);
        sViewsWithIds.put(ViewIds.backIcon, 3);
        sViewsWithIds.put(ViewIds.emptyView, 4);
        sViewsWithIds.put(ViewIds.root, 5);
        sViewsWithIds.put(ViewIds.countryList, 6);
    }
}
