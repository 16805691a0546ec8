/*
 * Maps the login module's one data-bound layout, activity_login, to its binding. getDataBinder
 * looks the layout id up in layoutIds, checks the root's tag and builds ActivityLoginBindingImpl.
 * For any other layout it returns null, so the mappers from collectDependencies can answer.
 */
package com.dalvotix.fun.modulefuyalogin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.modulefuyalogin.databinding.ActivityLoginBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to this module's internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    // The index must be positive: looking up an unlisted layout reads 0, which getDataBinder
    // treats as not handled here.
    layoutIds.put(R.layout.activity_login, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if("layout/activity_login_0".equals(tag)) {
        return new ActivityLoginBindingImpl(bindingComponent, view);
      }
      // A listed layout with a wrong tag throws instead of returning null, since no other mapper
      // is asked about it.
      throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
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
    // Even when the first view's tag passes, null is returned; no binding is built from a view
    // array.
    return null;
  }
}
