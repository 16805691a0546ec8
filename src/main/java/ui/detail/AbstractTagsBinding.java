/*
 * Base binding for a tag entry, fixing the icon view at construction and leaving a mutable tags
 * model slot that the subclass setter writes and executeBindings reads.
 */
package ui.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.modulefuyadetails.data.model.FuYaTagsModel;

public abstract class AbstractTagsBinding extends ViewDataBinding {
    public final ImageView icon;
    public FuYaTagsModel model;

    public AbstractTagsBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
    }
}
