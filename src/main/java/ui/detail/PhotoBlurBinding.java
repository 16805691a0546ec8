/*
 * Fills the blurred preview from a VipViewModel. setVariable, keyed by the details module's
 * BR.viewModel id, stores the model, marks bit 0x1 and requests a rebind. Nothing is observed, so
 * changes inside the model show only after it is set again or the binding is invalidated.
 * executeBindings clears the flags under the lock, then loads the blurred image, sets the play
 * mark and wires the recharge button in one step.
 */
package ui.detail;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.modulefuyadetails.BR;

import app.core.ImageLoader;
import ids.DrawableIds;
import ui.detail2.VipViewModel;
import view.helper.ViewUtils;

/**
 * The blurred preview: the image at viewModel.title blurred, a play mark for a video, and the
 * button that opens VIP recharge. Dirty bits: 0x1 view model, 0x2 full rebind.
 */
public class PhotoBlurBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    public final ImageView blurImage;
    public final ImageView videoMark;
    public final Button rechargeButton;
    public VipViewModel viewModel;
    private long mDirtyFlags = -1L;

    public PhotoBlurBinding(DataBindingComponent bindingComponent, View root) {
        // There are four views: the root at index 0, then the blur image, the video mark and the
        // recharge button at indexes 1 to 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PhotoBlurBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are no observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        ((View) bindings[0]).setTag(null);
        this.blurImage = (ImageView) bindings[1];
        this.blurImage.setTag(null);
        this.videoMark = (ImageView) bindings[2];
        this.videoMark.setTag(null);
        this.rechargeButton = (Button) bindings[3];
        this.rechargeButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            this.viewModel = (VipViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(BR.viewModel);
            super.requestRebind();
            return true;
        }
        return false;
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
        final VipViewModel viewModel = this.viewModel;
        // 0x3 covers both bits; with a null model the pass does nothing, so the views keep their
        // previous image, mark and click handler.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // viewModel.getTitle() is passed as the image source, with the placeholder drawable
            // passed alongside it.
            ImageLoader.Companion.loadBlurred(blurImage.getContext(), blurImage, viewModel.getTitle(), DrawableIds.placeholder);
            ViewUtils.setVisibleState(this.videoMark, viewModel.isVideo());
            ViewUtils.setOnClick(this.rechargeButton, viewModel.getOnRecharge());
        }
    }
}
