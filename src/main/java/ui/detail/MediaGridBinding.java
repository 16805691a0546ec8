/*
 * Toggles the empty-list note from the empty variable. setVariable stores either empty or
 * viewModel, marks bit 0x1 or 0x2 and requests a rebind. Nothing is observed, so changes arrive
 * only through that setter. executeBindings clears the flags under the lock and updates the note
 * when empty changed or a full rebind is pending.
 */
package ui.detail;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import media.res.MediaGridIds;
import ui.detail2.DetailViewModel;
import view.helper.ViewUtils;

/**
 * The media grid: an empty-list note shown when empty is true. Dirty bits: 0x1 empty, 0x2 view
 * model, 0x4 full rebind.
 */
public class MediaGridBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final TextView emptyText;
    public Boolean empty;
    public DetailViewModel viewModel;
    private long mDirtyFlags = -1L;

    public MediaGridBinding(DataBindingComponent bindingComponent, View root) {
        // There are two views: the root at index 0 and the note at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private MediaGridBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are zero observed fields, which is why onFieldChange always refuses.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.emptyText = (TextView) bindings[1];
        this.emptyText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        long flag;
        // Each variable has its own bit; an unknown id returns false before any flag is set or any
        // rebind is requested.
        if (MediaGridIds.empty == variableId) {
            this.empty = (Boolean) variable;
            flag = 0x1L;
        } else if (MediaGridIds.viewModel == variableId) {
            this.viewModel = (DetailViewModel) variable;
            flag = 0x2L;
        } else {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= flag;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 covers empty and full rebind; a viewModel change (0x2) alone runs the pass but
        // changes no view.
        if ((dirtyFlags & 0x5L) != 0) {
            // A null empty unboxes to false.
            ViewUtils.setVisibleState(this.emptyText, ViewDataBinding.safeUnbox(empty));
        }
    }
}
