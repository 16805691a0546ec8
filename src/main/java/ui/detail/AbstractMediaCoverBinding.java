package ui.detail;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.libraryfuyabase.data.model.FuYaMedia;

import ui.detail2.DetailViewModel;

/**
 * Base for the media item layout. The subclass writes media and presenter in its setters.
 */
public abstract class AbstractMediaCoverBinding extends ViewDataBinding {
    public FuYaMedia media;
    public DetailViewModel presenter;

    public AbstractMediaCoverBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
