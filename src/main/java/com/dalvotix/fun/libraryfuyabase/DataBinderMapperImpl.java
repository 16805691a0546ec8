/*
 * Binds the one layout owned by the base library. layoutIds turns that layout's global id into
 * local case 1, and getDataBinder checks the root view's tag before building a
 * FuYaBaseNotDataBinding. Unknown layouts return null, and collectDependencies adds only the base
 * adapters mapper.
 */
package com.dalvotix.fun.libraryfuyabase;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import resources.LayoutIds;

import binding.FuYaBaseNotDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        // Local numbers must be above 0, because getDataBinder treats SparseIntArray's default of
        // 0 as a layout it does not own.
        layoutIds.put(LayoutIds.fuyaBaseNotData, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must name this exact layout. Any other non-null tag throws instead
                    // of returning null.
                    if("layout/fuya_base_not_data_0".equals(tag)) {
                        return new FuYaBaseNotDataBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fuya_base_not_data is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // No multi-root layout is in the table, so even a tagged array ends in null.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
