/*
 * Binds one rating tag row with no view model. item and selected are plain variables, set directly
 * or through setVariable by their generated ids, and each set invalidates the binding so the next
 * bind() writes the label text and its selected state. Nothing is observed, so there are zero
 * local fields.
 */
package videochat.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.dalvotix.fun.modulefuyavideochat.data.model.FuYaTag;

import com.dalvotix.fun.ceri.BR;

/** fuya_video_item_tag: one rating tag, highlighted when selected. */
public class TagItemBinding extends VideoChatBinding {
    public final TextView label;
    private FuYaTag item;
    private boolean selected;

    public TagItemBinding(DataBindingComponent bindingComponent, View root) {
        // A single mapped view becomes the label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private TagItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        label = (TextView) bindings[0];
        label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(FuYaTag item) {
        this.item = item;
        invalidateAll();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A null or non-Boolean value for selected counts as false.
        if (variableId == BR.item) setItem((FuYaTag) variable);
        else if (variableId == BR.selected) setSelected(Boolean.TRUE.equals(variable));
        else return false;
        return true;
    }

    @Override
    protected void bind() {
        // The label shows the tag id after a hash sign, e.g. tag id 7 shows #7; with no item it is
        // empty.
        label.setText(item == null ? "" : "#" + item.getTagId());
        label.setSelected(selected);
    }
}
