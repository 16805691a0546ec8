/*
 * Binds one tag entry: the icon loads the model's content string with a tag placeholder, and the
 * count view shows the model's count through a formatted string resource. setModel stores the
 * model, marks bit 0 and requests a rebind; executeBindings clears the bits and redraws both views
 * on any dirty bit. There is no presenter and no click handling.
 */
package ui.detail;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.modulefuyadetails.data.model.FuYaTagsModel;

import adapters.TextBindingAdapter;
import details.DrawableIds;
import details.MediaGridIds;
import details.ModuleStrings;
import view.helper.ImageLoader;

public class TagsBinding extends AbstractTagsBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout container;
    // bit 0: model, bit 1: full rebind
    public long mDirtyFlags = -1L;
    public final TextView countView;

    public TagsBinding(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped, all through binding tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public TagsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Binding slot 1 becomes the base icon; slots 0 and 2 are the container and the count
        // view.
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        this.icon.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.countView = (TextView) bindings[2];
        this.countView.setTag(null);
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
            // With a single variable, the full-rebind bit is value 2, which the mask of 3 below
            // accepts.
            mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled;
        // The tags model is accepted under the MediaGridIds.media id, and setModel notifies that
        // same id.
        if (MediaGridIds.media == variableId) {
            this.setModel((FuYaTagsModel) variable);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public void setModel(FuYaTagsModel model) {
        super.model = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(MediaGridIds.media);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        FuYaTagsModel model = super.model;
        String content = null;
        int placeholder = 0;
        // Mask 3 is model or full rebind; with flags 0 nothing is drawn.
        long changed = dirtyFlags & 3L;
        String countText;
        if (changed != 0L) {
            placeholder = DrawableIds.tagPlaceholder;
            int count;
            if (model != null) {
                content = model.getContent();
                count = model.getCount();
            } else {
                // A null model leaves content null and count 0, so the loader receives a null
                // content with the placeholder and the count text is formatted with 0.
                count = 0;
            }

            // The count is boxed and passed as the single format argument of the tagCountFormat
            // string.
            countText = this.countView.getResources().getString(ModuleStrings.tagCountFormat, Integer.valueOf(count));
        } else {
            countText = null;
        }

        if (changed != 0L) {
            ImageLoader.loadImagePlaceholder(this.icon, content, placeholder);
            TextBindingAdapter.setText(this.countView, countText);
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
}
