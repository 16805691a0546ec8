/* Stand-in for androidx.databinding:databinding-runtime DataBinderMapper: not the real library. */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** Builds the binding of a layout id; a mapper answers null for layouts it does not own. */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** Layout id for a root tag "layout/name_0"; 0 when this mapper does not know it. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** Name of a BR id; null when this mapper does not know it. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** Mappers of the modules this one depends on. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
