/*
 * Binds a GiftViewModel to a toolbar. The back icon runs the call-robot action and the validate
 * icon runs the validate action. The camera icon loads a fixed drawable on the initial pass and is
 * shown or hidden from InputState.visible. InputState is observed in registration slot 0, so
 * visibility changes arrive through onFieldChanged and mark the binding dirty. The clear and send
 * icons are mapped by id but receive no bindings.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.config.BR;
import app.config.ChatDrawables;
import app.config.ChatIdRes;
import view.helper.ImageLoader;
import view.helper.ViewUtils;
import app.gift.vm.GiftViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ToolbarImagesBindingImpl extends ToolbarImagesBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Clear and send carry no expressions, so they are located by resource id at indexes 4 and
        // 5, and their tags are left alone.
        sViewsWithIds.put(ChatIdRes.clearIcon, 4);
        sViewsWithIds.put(ChatIdRes.sendIcon, 5);
    }
    public final ConstraintLayout mboundView0;
    // 0x1 inputState, 0x2 viewModel, 0x4 inputState.visible, 0x8 initial binding
    public long mDirtyFlags = -1L;

    public ToolbarImagesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views: the root at 0, validate 1, camera 2, back 3, clear 4, send 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public ToolbarImagesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.backIcon.setTag(null);
        this.cameraIcon.setTag(null);
        this.validateIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftViewModel viewModel = this.viewModel;
        boolean viewModelInputStateVisible = false;
        // The drawable constant is read only on the initial pass; otherwise it stays 0 and is
        // never loaded.
        int cameraIconDrawable = (dirtyFlags & 0x8L) != 0 ? ChatDrawables.camera : 0;
        GiftViewModel.InputState viewModelInputState = null;
        Function0<Unit> viewModelActionsCallRobotAction = null;
        Function0<Unit> viewModelActionsValidateAction = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xa is viewModel or initial; the action holder is re-read only when the view model
            // reference changes.
            if ((dirtyFlags & 0xaL) != 0) {
                GiftViewModel.ActionHolder viewModelActions = null;
                if (viewModel != null) {
                    viewModelActions = viewModel.getActions();
                }
                if (viewModelActions != null) {
                    viewModelActionsCallRobotAction = viewModelActions.getCallRobotAction();
                    viewModelActionsValidateAction = viewModelActions.getValidateAction();
                }
            }
            if (viewModel != null) {
                viewModelInputState = viewModel.getInputState();
            }
            // Moves observation to the current InputState; a null state unregisters slot 0.
            updateRegistration(0, viewModelInputState);
            // A null view model or state leaves visible false, so the camera icon is hidden.
            if (viewModelInputState != null) {
                viewModelInputStateVisible = viewModelInputState.getVisible();
            }
        }

        if ((dirtyFlags & 0xaL) != 0) {
            ViewUtils.setOnClick(this.backIcon, viewModelActionsCallRobotAction);
            ViewUtils.setOnClick(this.validateIcon, viewModelActionsValidateAction);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            ImageLoader.loadImageResource(this.cameraIcon, cameraIconDrawable);
        }
        // 0xf covers all four bits, so visibility is rewritten on any change, including a bare
        // InputState swap.
        if ((dirtyFlags & 0xfL) != 0) {
            ViewUtils.setVisibleState(this.cameraIcon, viewModelInputStateVisible);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 satisfies the 0xf, 0xa and 0x8 masks, so a full invalidation rewires clicks,
            // reloads the drawable and rewrites visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onFieldChanged((GiftViewModel.InputState) object, fieldId);
        }
        return false;
    }
    public final boolean onFieldChanged(GiftViewModel.InputState object, int fieldId) {
        // Only a whole-state change and visible mark the binding; any other InputState property
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        else if (fieldId == BR.visible) {
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only the viewModel id is accepted; any other variable returns false.
            if (BR.viewModel == variableId) {
                setViewModel((GiftViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(GiftViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
