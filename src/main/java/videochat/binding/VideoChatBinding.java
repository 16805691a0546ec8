package videochat.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the video chat module's bindings: one dirty flag; any change of an observed field or
 * variable rebinds every expression of the layout.
 */
abstract class VideoChatBinding extends ViewDataBinding {
    private boolean dirty = true;

    VideoChatBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bind();
    }

    /** Reads the variables and writes the views. */
    protected abstract void bind();

    static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
