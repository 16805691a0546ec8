/*
 * Shows or hides the tags section from the model's tags LiveData. Setting the model marks bit 0x2
 * and requests a rebind, and a tags change reaches onFieldChange on slot 0 and marks bit 0x1.
 * executeBindings clears the flags under the lock and, on any bit, re-registers the current tags
 * LiveData and recomputes the section's visibility.
 */
package ui.detail;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.dalvotix.fun.modulefuyadetails.data.model.FuYaTagsModel;

import java.util.List;

import ids.MediaGridIds;
import ui.detail2.DetailViewModel;
import view.helper.ViewUtils;

/**
 * The tags section of the details page, shown only when the user has tags. Dirty bits: 0x1 tags,
 * 0x2 model, 0x4 full rebind.
 */
public class DetailsInfoBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final View section;
    public DetailViewModel model;
    /**
     * The flags are all ones at first and are replaced by the full-rebind bit in invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public DetailsInfoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DetailsInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There is one observed field: the tags LiveData in slot 0.
        super(bindingComponent, root, 1);
        this.section = (View) bindings[0];
        this.section.setTag(null);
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
        if (MediaGridIds.model == variableId) {
            this.model = (DetailViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            notifyPropertyChanged(MediaGridIds.model);
            super.requestRebind();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered field; a change from any other id is ignored.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x7 covers every bit, so any change re-reads the tags; a new model moves the observer to
        // its LiveData, and a null model drops the observer.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<List<FuYaTagsModel>> tags = model != null ? model.getTagsLiveData() : null;
            updateLiveDataRegistration(0, tags);
            List<FuYaTagsModel> value = tags != null ? tags.getValue() : null;
            // The section is visible only for a non-empty list; a null or empty list hides it.
            ViewUtils.setVisibleState(this.section, value != null && !value.isEmpty());
        }
    }
}
