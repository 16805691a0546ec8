/*
 * Keeps the feedback screen's views in step with a ChatViewModel. One dirty mask records what
 * changed: setVariable marks the model, onFieldChange marks one of the three observed LiveData
 * values, and invalidateAll marks a full first pass. executeBindings takes and clears the mask
 * under the lock, then writes visibility, text, click handlers and the text watcher as the bits
 * require. Edits flow back through the inverse listener into the model's text.
 */
package com.dalvotix.fun.modulefuyamessage.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import adapters.TextBindingAdapter;
import app.config.BR;
import app.gift.vm.ChatViewModel;

/**
 * Binds the feedback screen to a ChatViewModel: the start button and the input bar are shown as
 * startVisible / inputVisible say, the field is two-way bound to text, and the buttons start the
 * feedback and submit the text.
 */
public class ImActivityFeedBackBindingImpl extends ViewDataBinding {
    public final TextView startView;
    public final View inputBar;
    public final EditText inputText;
    public final TextView sendView;
    public ChatViewModel viewModel;
    // 0x1 startVisible, 0x2 inputVisible, 0x4 text, 0x8 viewModel, 0x10 initial binding
    private long mDirtyFlags = -1L;

    private final InverseBindingListener inputTextChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            ChatViewModel vm = viewModel;
            // With no view model the edit is dropped; otherwise the field's current text becomes
            // the model's text value.
            if (vm != null) vm.getText().setValue(TextBindingAdapter.getTextString(inputText));
        }
    };

    public ImActivityFeedBackBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills five slots: index 0 is the root, and 1 to 4 are the tagged child views
        // read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ImActivityFeedBackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed fields, matching the LiveData registration indices 0 to 2 in
        // executeBindings.
        super(bindingComponent, root, 3);
        startView = (TextView) bindings[1];
        inputBar = (View) bindings[2];
        inputText = (EditText) bindings[3];
        sendView = (TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        startView.setTag(null);
        inputBar.setTag(null);
        inputText.setTag(null);
        sendView.setTag(null);
        setRootTag(root);
        // Schedules the first pass with the initial-binding bit 0x10, which every flag mask in
        // executeBindings includes.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        final ChatViewModel vm = viewModel;
        MutableLiveData<Boolean> start = vm == null ? null : vm.startVisible();
        MutableLiveData<Boolean> input = vm == null ? null : vm.inputVisible();
        MutableLiveData<String> text = vm == null ? null : vm.getText();
        // Each index is also the dirty bit onFieldChange sets: 0 gives 0x1, 1 gives 0x2, 2 gives
        // 0x4. A null model clears all three registrations.
        updateLiveDataRegistration(0, start);
        updateLiveDataRegistration(1, input);
        updateLiveDataRegistration(2, text);
        // Visibility is reapplied on every pass; a null model, a null LiveData value or false
        // hides the view with GONE.
        startView.setVisibility(start != null && Boolean.TRUE.equals(start.getValue()) ? View.VISIBLE : View.GONE);
        inputBar.setVisibility(input != null && Boolean.TRUE.equals(input.getValue()) ? View.VISIBLE : View.GONE);
        // 0x1c covers text, viewModel and initial; for example, a pass dirtied only by
        // inputVisible (0x2) leaves the field untouched.
        if ((dirtyFlags & 0x1cL) != 0 && text != null) {
            TextBindingAdapter.setText(inputText, text.getValue());
        }
        if ((dirtyFlags & 0x18L) != 0) {
            startView.setOnClickListener(vm == null ? null : v -> vm.startFeedback());
            sendView.setOnClickListener(vm == null ? null : v -> vm.submit());
        }
        // The watcher is attached only on passes with 0x10 set, which are the first one and any
        // after invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {
            TextBindingAdapter.setTextWatcher(inputText, null, null, null, inputTextChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, because the 0x10 bit alone already triggers every
            // branch of executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        // Returning true tells the base class a rebind is needed.
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false and leaves the flags untouched.
        if (BR.viewModel != variableId) return false;
        viewModel = (ChatViewModel) variable;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
        return true;
    }
}
