/*
 * A binding for a layout that binds nothing: it accepts no variable, observes no field and has
 * nothing to run, so every hook returns false or does nothing.
 */
package binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding of the base library's layout that binds no data: it only holds the root view.
 */
public class FuYaBaseNotDataBinding extends ViewDataBinding {

    public FuYaBaseNotDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks root for tagged views into a one-slot array whose result is not kept.
        mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
