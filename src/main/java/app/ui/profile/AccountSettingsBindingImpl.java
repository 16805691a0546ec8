/*
 * Concrete binding for the account settings layout: it maps the inflated tree into a ten-slot
 * array, hands nine views to the parent and keeps the root itself. Pending work is a bit set in
 * dirtyFlags, where 1 means the view model was replaced and 2 means a full rebind. executeBindings
 * takes and clears those bits under the object lock and reads the menu actions from the view
 * model. It attaches getAboutAction to sectionPassword and getComplaintsAction to sectionPhone;
 * the other sections get no listener here.
 */
package app.ui.profile;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.mine.MineMenuViewModel;

import com.dalvotix.fun.libraryfuyabase.widget.FuYaIToolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import view.helper.ViewUtils;
import res.BR;
import res.ViewIds;

public class AccountSettingsBindingImpl extends AccountSettingsBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps layout view ids to array slots 3 to 9. Slots 0, 1 and 2 (root, sectionPassword,
     * sectionPhone) are filled from binding tags instead.
     */
    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds.accountToolbar, 3);
        viewsWithIds.put(ViewIds.accountLogout, 4);
        viewsWithIds.put(ViewIds.sectionSecurity, 5);
        viewsWithIds.put(ViewIds.sectionPrivacy, 6);
        viewsWithIds.put(ViewIds.sectionNotify, 7);
        viewsWithIds.put(ViewIds.sectionAbout, 8);
        viewsWithIds.put(ViewIds.sectionAccount, 9);
    }

    public long dirtyFlags;
    public final ConstraintLayout rootLayout;

    public AccountSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewsWithIds));
    }

    public AccountSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[9],
                (ConstraintLayout) bindings[1],
                (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[5],
                (ConstraintLayout) bindings[7],
                (ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[8],
                (LinearLayout) bindings[4],
                (FuYaIToolbar) bindings[3]);
        // All bits are set while the parent fields are assigned; invalidateAll at the end narrows
        // this to 2.
        dirtyFlags = -1L;

        // These two views and the root were located by their binding tags, which are cleared once
        // the references are stored.
        this.sectionPassword.setTag(null);
        this.sectionPhone.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int fieldId, Object value) {
        boolean handled = true;
        if (BR.viewModel == fieldId) {
            setViewModel((MineMenuViewModel) value);
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(MineMenuViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 1 is added under the same lock that executeBindings uses to read and clear the bits,
        // so a set made during a pass is kept for the next one.
        synchronized (this) {
            this.dirtyFlags |= 1L;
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

        Function0<Unit> aboutAction = null;
        Function0<Unit> complaintsAction = null;
        MineMenuViewModel viewModel = this.viewModel;

        // 0x3 is bit 1 (view model) or bit 2 (full rebind). For example, setViewModel leaves flags
        // at 1, and 1 & 0x3 is nonzero, so the actions are read again.
        if ((flags & 0x3L) != 0L) {
            MineMenuViewModel.MenuActions menu = null;
            if (viewModel != null) {
                menu = viewModel.getMenu();
            }
            // A null view model or a null menu leaves both actions null, and null is what gets
            // passed to setOnClick below.
            if (menu != null) {
                aboutAction = menu.getAboutAction();
                complaintsAction = menu.getComplaintsAction();
            }
        }

        if ((flags & 0x3L) != 0L) {
            ViewUtils.setOnClick(this.sectionPassword, aboutAction);
            ViewUtils.setOnClick(this.sectionPhone, complaintsAction);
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
            // Assigned rather than OR-ed: bit 2 alone already passes the 0x3 check, so any other
            // pending bit would add nothing.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int fieldId, Object value, int index) {
        return false;
    }
}
