/*
 * Acts as the top-level data binding mapper, but binds no layouts itself. It hands the binding
 * framework the mappers of the base adapters library, the base library and nine feature modules
 * through collectDependencies. Its own layout table is empty, so both getDataBinder overloads fall
 * through to returning null.
 */
package com.dalvotix.fun.ceri;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    /**
     * Maps a global layout id to a local case number. It is created with capacity 0 and nothing is
     * ever put into it, so get returns SparseIntArray's default of 0 for any id.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // With the empty table this is 0 for every layoutId, so the tag check is skipped and null
        // comes back.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which would otherwise throw.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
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
        // The capacity of 11 matches the eleven mappers added below. Each mapper here can resolve
        // the layouts that this class does not know.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.libraryfuyabase.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyadetails.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyahome.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyalogin.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyamain.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyamessage.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyamine.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyapay.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyasearch.DataBinderMapperImpl());
        result.add(new com.dalvotix.fun.modulefuyavideochat.DataBinderMapperImpl());
        return result;
    }
}
