package com.dalvotix.fun.modulefuyahome.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the home pages (popular list, followed list, recommend screen): their views are
 * looked up by the screens, and the only variable is the screen's view model.
 */
public class HomePageBinding extends ViewDataBinding {
    public Object mViewModel;

    public HomePageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Each page binds one view model, under the id its screen passes (viewModel or hLikeModel).
        mViewModel = variable;
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
