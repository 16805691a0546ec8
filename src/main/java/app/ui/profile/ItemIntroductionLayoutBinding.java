/*
 * Binds a FuYaIntroductionBean to a three-view row by hand. setItem and invalidateAll mark bits in
 * dirtyFlags under the object's lock and request a rebind; executeBindings later takes and clears
 * those bits and writes the item's text into the label. The edit box receives no bound value here.
 */
package app.ui.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.modulefuyamine.data.model.FuYaIntroductionBean;

import adapters.TextBindingAdapter;
import res.BR;

/**
 * One row of the introduction list: an edit box for the user's own text and a label for a
 * suggestion. The bound item's text goes to the label; the adapter decides which of the two shows.
 */
public class ItemIntroductionLayoutBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;
    public final EditText introEdit;
    public final TextView introLabel;
    public FuYaIntroductionBean item;
    /**
     * Starts with every bit set. Bit 1 means the item changed and bit 2 means a full refresh, so a
     * new binding counts as pending before anything is set.
     */
    private long dirtyFlags = -1L;

    public ItemIntroductionLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped, in this order: root layout, edit box, label. The private
        // constructor reads them by those indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private ItemIntroductionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.introEdit = (EditText) bindings[1];
        this.introEdit.setTag(null);
        this.introLabel = (TextView) bindings[2];
        this.introLabel.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills the label even if setItem is
        // never called.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false, so the caller can tell that this layout has
        // no such variable.
        if (BR.item == variableId) {
            setItem((FuYaIntroductionBean) variable);
            return true;
        }
        return false;
    }

    public void setItem(FuYaIntroductionBean item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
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
            // Replaces the flags instead of OR-ing them, which drops bit 1. That is harmless,
            // because executeBindings tests both bits together.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Reads and clears the flags in one locked step. A setItem arriving during binding then
        // sets fresh bits and its own rebind, instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // The mask 3 matches either bit. After setItem the flags are 1 and after invalidateAll
        // they are 2, and both run this block; with a null item the label gets null text.
        if ((flags & 3L) != 0L) {
            FuYaIntroductionBean item = this.item;
            TextBindingAdapter.setText(this.introLabel, item != null ? item.getText() : null);
        }
    }
}
