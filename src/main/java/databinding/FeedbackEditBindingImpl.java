/*
 * Binds a GiftViewModel to a layout with an edit field and a send icon, with data flowing both
 * ways. Setters and field-change callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and writes only the views those
 * bits affect. The view model's InputState is observed through registration slot 0, so its hasText
 * and text changes arrive through onFieldChanged. Typed text flows back through
 * editTextandroidTextAttrChanged, which is attached during the initial pass.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.config.BR;
import app.config.ChatDrawables;
import view.helper.ViewUtils;
import app.gift.vm.GiftViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FeedbackEditBindingImpl extends FeedbackEditBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final ConstraintLayout mboundView0;
    // Writes the text typed into the edit field back to viewModel.inputState.text
    public InverseBindingListener editTextandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String viewModelInputStateText = TextBindingAdapter.getTextString(FeedbackEditBindingImpl.this.feedbackEdit);
            GiftViewModel.InputState viewModelInputState = null;
            GiftViewModel viewModel = FeedbackEditBindingImpl.this.viewModel;
            boolean viewModelJavaLangObjectNull = false;

            // Without a view model or input state, a keystroke is simply dropped instead of
            // throwing.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelInputState = viewModel.getInputState();
                viewModelJavaLangObjectNull = (viewModelInputState) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModelInputState.setText(viewModelInputStateText);
                }
            }
        }
    };

    // 0x1 inputState, 0x2 viewModel, 0x4 inputState.hasText, 0x8 inputState.text, 0x10 initial binding
    public long mDirtyFlags = -1L;

    public FeedbackEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three views are mapped: the root at index 0, the send icon at 1 and the edit field at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FeedbackEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved; slot 0 holds the observed InputState.
        super(bindingComponent, root, 1
            , (EditText) bindings[2]
            , (ImageView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.feedbackEdit.setTag(null);
        this.sendIcon.setTag(null);
        setRootTag(root);
        // Sets only the initial-binding bit, which passes every mask tested in executeBindings, so
        // the first pass writes all views and attaches the watcher.
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a change arriving while views are written sets
        // fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        GiftViewModel viewModel = this.viewModel;
        int viewModelInputStateHasTextChatDrawablesChatBgSendActiveChatDrawablesChatBgSendInactive = 0;
        Function0<Unit> viewModelActionsShowPromptAction = null;
        String viewModelInputStateText = null;
        boolean viewModelInputStateHasText = false;

        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x12 is viewModel or initial; the actions depend only on which view model is set,
            // not on InputState changes.
            if ((dirtyFlags & 0x12L) != 0) {
                GiftViewModel.ActionHolder viewModelActions = null;
                if (viewModel != null) {
                    viewModelActions = viewModel.getActions();
                }
                if (viewModelActions != null) {
                    viewModelActionsShowPromptAction = viewModelActions.getShowPromptAction();
                }
            }
            GiftViewModel.InputState viewModelInputState = null;
            if (viewModel != null) {
                viewModelInputState = viewModel.getInputState();
            }
            // Registers slot 0 on the current InputState, so a new view model moves observation to
            // its state; a null state unregisters the slot.
            updateRegistration(0, viewModelInputState);

            // 0x1b covers inputState, viewModel, text and initial, but not hasText.
            if ((dirtyFlags & 0x1bL) != 0 && viewModelInputState != null) {
                viewModelInputStateText = viewModelInputState.getText();
            }
            // 0x17 covers inputState, viewModel, hasText and initial. The result is stored as bit
            // 0x40 (has text) or 0x20 (empty) so that only the needed drawable constant is read
            // below.
            if ((dirtyFlags & 0x17L) != 0) {
                if (viewModelInputState != null) {
                    viewModelInputStateHasText = viewModelInputState.getHasText();
                }
                if (viewModelInputStateHasText) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        // Example: hasText true sets 0x40, so sendActive is read while sendInactive stays 0, and
        // the choice below returns sendActive. A null input state leaves hasText false, so the
        // inactive drawable is used.
        int chatDrawablesSendActive = (dirtyFlags & 0x40L) != 0 ? ChatDrawables.sendActive : 0;
        int chatDrawablesSendInactive = (dirtyFlags & 0x20L) != 0 ? ChatDrawables.sendInactive : 0;
        if ((dirtyFlags & 0x17L) != 0) {
            viewModelInputStateHasTextChatDrawablesChatBgSendActiveChatDrawablesChatBgSendInactive = viewModelInputStateHasText ? chatDrawablesSendActive : chatDrawablesSendInactive;
        }

        if ((dirtyFlags & 0x1bL) != 0) {
            TextBindingAdapter.setText(this.feedbackEdit, viewModelInputStateText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Gated on the initial bit only, so the watcher is attached on the first pass or after
            // invalidateAll, not on every text change.
            TextBindingAdapter.setTextWatcher(this.feedbackEdit, null, null, null, editTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // With no view model or action holder, a null action is passed.
            ViewUtils.setOnClick(this.sendIcon, viewModelActionsShowPromptAction);
        }
        if ((dirtyFlags & 0x17L) != 0) {
            ViewUtils.setBackgroundRes(this.sendIcon, viewModelInputStateHasTextChatDrawablesChatBgSendActiveChatDrawablesChatBgSendInactive);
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
            // Plain assignment drops other pending bits, since the initial bit alone makes every
            // binding run.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed object, so any other slot reports no change.
                return onFieldChanged((GiftViewModel.InputState) object, fieldId);
        }
        return false;
    }
    public final boolean onFieldChanged(GiftViewModel.InputState object, int fieldId) {
        // Returning true reports that a bit was set and a rebind is needed; an unknown field id
        // returns false.
        if (fieldId == BR._all) {
            {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        else if (fieldId == BR.hasText) {
            {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        else if (fieldId == BR.text) {
            {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // Only the viewModel variable id is accepted; any other id returns false and changes
            // nothing.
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
        // Notifies listeners of this binding first, then schedules the pass that will consume the
        // 0x2 bit.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
