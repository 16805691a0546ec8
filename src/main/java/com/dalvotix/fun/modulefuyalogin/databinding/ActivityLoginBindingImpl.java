/*
 * Binds activity_login to a LoginViewModel through dirty bits. setViewModel, LiveData changes and
 * invalidateAll set bits in dirtyFlags and request a rebind. executeBindings takes and clears the
 * bits, re-registers the two LiveData sources and updates only the views those bits concern.
 */
package com.dalvotix.fun.modulefuyalogin.databinding;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import app.login2.LoginViewModel;

import com.dalvotix.fun.modulefuyalogin.BR;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Binding of activity_login: the four login buttons run the view model's actions (guest, Facebook,
 * Google, account dialog), the policy and version texts follow its LiveData.
 */
public class ActivityLoginBindingImpl extends ViewDataBinding {
    public final FrameLayout rootLayout;
    public final Button guestButton;
    public final Button facebookButton;
    public final Button googleButton;
    public final Button accountButton;
    public final TextView policyText;
    public final TextView versionText;
    public LoginViewModel viewModel;

    // Bit 1: policy text changed, bit 2: version text changed, bit 4: viewModel, bit 8: full rebind.
    private long dirtyFlags;

    public ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings gathers the seven tagged views into an array whose order the fields below
        // rely on.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, null));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed fields: slot 0 is the policy LiveData and slot 1 the version
        // LiveData, registered in executeBindings.
        super(bindingComponent, root, 2);
        this.rootLayout = (FrameLayout) bindings[0];
        this.guestButton = (Button) bindings[1];
        this.facebookButton = (Button) bindings[2];
        this.googleButton = (Button) bindings[3];
        this.accountButton = (Button) bindings[4];
        this.policyText = (TextView) bindings[5];
        this.versionText = (TextView) bindings[6];
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        // Starts with the full-rebind bit, so the first executeBindings sets every view even
        // before a view model arrives.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (BR.viewModel == variableId) {
            setViewModel((LoginViewModel) value);
            return true;
        }
        return false;
    }

    public void setViewModel(LoginViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 is in every mask below (0xD, 0xE, 0xC), so a new view model refreshes both
            // texts and all four click listeners.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            // Slot 0 (policy) maps to bit 1; any other slot, here only slot 1 (version), maps to
            // bit 2.
            dirtyFlags |= localFieldId == 0 ? 0x1L : 0x2L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        LoginViewModel viewModel = this.viewModel;
        MutableLiveData<SpannableStringBuilder> policy = null;
        MutableLiveData<String> version = null;
        LoginViewModel.ActionHolder actions = null;
        if (viewModel != null) {
            policy = viewModel.getLoginData().getSpannableData();
            version = viewModel.getLoginData().getTitleData();
            actions = viewModel.getActions();
        }
        // Registration runs on every pass, so a new or null view model swaps or drops the observed
        // LiveData.
        updateLiveDataRegistration(0, policy);
        updateLiveDataRegistration(1, version);
        // 0xD is bits 1, 4 and 8: a policy change, a new view model or a full rebind. A version
        // change alone (bit 2) leaves this text untouched.
        if ((flags & 0xDL) != 0L) {
            policyText.setText(policy == null ? null : policy.getValue());
        }
        if ((flags & 0xEL) != 0L) {
            versionText.setText(version == null ? null : version.getValue());
        }
        // Listeners depend only on the view model and full rebinds (bits 4 and 8), not on LiveData
        // changes.
        if ((flags & 0xCL) != 0L) {
            onClick(guestButton, actions == null ? null : actions.getRetryAction());
            onClick(facebookButton, actions == null ? null : actions.getFirstAction());
            onClick(googleButton, actions == null ? null : actions.getSecondAction());
            onClick(accountButton, actions == null ? null : actions.getThirdAction());
        }
    }

    private static void onClick(View view, Function0<Unit> action) {
        // A null action removes the listener, so the button does nothing while no view model is
        // bound.
        view.setOnClickListener(action == null ? null : v -> action.invoke());
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
