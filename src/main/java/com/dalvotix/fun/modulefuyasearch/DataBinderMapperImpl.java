/*
 * Maps this search module's layouts to Android data binding classes. layoutIds turns a layout
 * resource id into an index, 1 or 2. getDataBinder checks the view's tag against the expected
 * string and constructs SearchActivityBinding or SearchItemBinding. collectDependencies lists the
 * mappers of the base adapters library and the base module, so the framework can consult them as
 * well.
 */
package com.dalvotix.fun.modulefuyasearch;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ej.SearchResources;

import ij.SearchActivityBinding;
import ij.SearchItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to this module's internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(SearchResources.fuya_search_activity, 1);
    layoutIds.put(SearchResources.fuya_search_item, 2);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvotix.fun.libraryfuyabase.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so a layout from another module skips the
    // block and the method returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the tag ending in "_0" is accepted. A view of a known layout carrying any other
          // tag throws rather than returning null.
          if("layout/fuya_search_activity_0".equals(tag)) {
            return new SearchActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_search_activity is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fuya_search_item_0".equals(tag)) {
            return new SearchItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_search_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // For a null or empty array, and likewise for every layout after the tag check below, this
    // overload returns null and creates no binding.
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
}
