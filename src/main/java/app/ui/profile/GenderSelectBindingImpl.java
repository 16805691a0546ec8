/*
 * Concrete binding that keeps the checked state of the two radio buttons in step with a
 * SettingsState object taken from the view model. On each pass, executeBindings registers that
 * state in observed slot 0. Property changes on it come back through onFieldChange and
 * onOptionChanged, which set bits so that another pass is scheduled. The bits are 1 for the whole
 * state, 2 for the view model, 4 for maleSelected, 8 for femaleSelected and 16 for a full rebind.
 */
package app.ui.profile;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mine.SettingsViewModel;

import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

import adapters.CheckedBindingAdapter;
import res.BR;
import res.ViewIds;

public class GenderSelectBindingImpl extends GenderSelectBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.genderToolbar, 3);
        viewsWithIds.put(ViewIds.genderContent, 4);
        viewsWithIds.put(ViewIds.genderTitle, 5);
        viewsWithIds.put(ViewIds.genderFooter, 6);
        viewsWithIds.put(ViewIds.genderSubtitle, 7);
    }

    public long dirtyFlags;
    public final LinearLayout rootLayout;

    public GenderSelectBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    public GenderSelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed slots; only slot 0, the state, is used.
        super(bindingComponent, root, 1,
                (ConstraintLayout) bindings[4],
                (ConstraintLayout) bindings[6],
                (AppCompatRadioButton) bindings[1],
                (AppCompatRadioButton) bindings[2],
                (FuYaIToolbar) bindings[3],
                (TextView) bindings[5],
                (TextView) bindings[7]);
        dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.maleButton.setTag(null);
        this.femaleButton.setTag(null);
        setRootTag(root);
        // Starts with bit 16, so the first pass registers the state and sets both buttons.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int fieldId, Object value) {
        boolean handled = true;
        if (BR.viewModel == fieldId) {
            setViewModel((SettingsViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(SettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is in the 0x1F, 0x17 and 0x1B masks, so a new view model re-reads the state
            // and both selections.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SettingsViewModel viewModel = this.viewModel;
        SettingsViewModel.SettingsState state = null;
        boolean maleSelected = false;
        boolean femaleSelected = false;

        // Any bit (0x1F) re-fetches the state and points slot 0 at it, so the observed object is
        // always the current one. A null view model registers null.
        if ((0x1FL & flags) != 0L) {
            if (viewModel != null) {
                state = viewModel.getState();
            }
            updateRegistration(0, state);
        }

        // 0x17 means state, viewModel, maleSelected or full rebind; a femaleSelected-only change
        // skips this. A null viewModel or state leaves the value false.
        if ((flags & 0x17L) != 0L && state != null) {
            maleSelected = state.getMaleSelected();
        }
        // 0x1B is the same set with femaleSelected (8) in place of maleSelected (4).
        if ((flags & 0x1BL) != 0L && state != null) {
            femaleSelected = state.getFemaleSelected();
        }

        // For example, flags 8 (femaleSelected only) give 8 & 0x17 = 0 and 8 & 0x1B = 8, so only
        // femaleButton is rewritten.
        if ((flags & 0x17L) != 0L) {
            CheckedBindingAdapter.setChecked(this.maleButton, maleSelected);
        }
        if ((flags & 0x1BL) != 0L) {
            CheckedBindingAdapter.setChecked(this.femaleButton, femaleSelected);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not OR-ed, because 16 is part of every mask used in executeBindings.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object value, int index) {
        // Only slot 0 is registered, so any other field id is ignored and triggers no rebind.
        if (fieldId != 0) {
            return false;
        }
        // index carries the id of the state property that changed.
        return onOptionChanged((SettingsViewModel.SettingsState) value, index);
    }

    /**
     * value is the changed property id. Only a property the bindings read returns true and marks a
     * bit: _all sets 1, maleSelected sets 4, femaleSelected sets 8.
     */
    public final boolean onOptionChanged(SettingsViewModel.SettingsState state, int value) {
        // A whole-object change sets bit 1, which is in both masks, so both buttons are refreshed.
        if (value == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        if (value == BR.maleSelected) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        if (value == BR.femaleSelected) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        // Any other property id returns false and leaves dirtyFlags unchanged.
        return false;
    }
}
