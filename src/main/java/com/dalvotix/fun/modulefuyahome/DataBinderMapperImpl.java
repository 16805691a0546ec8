/*
 * Turns a layout resource id and its inflated root view into this home module's binding object.
 * The id goes through layoutIds to an index, the root's tag is checked against that layout's tag,
 * and the index picks the binding class. The popular, like and recommend layouts all share
 * HomePageBinding, while the two list item layouts get their own bindings. Layouts not in the
 * table give null.
 */
package com.dalvotix.fun.modulefuyahome;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.ceri.R;
import com.dalvotix.fun.modulefuyahome.databinding.HomePageBinding;

import fuya.home.databinding.FocusUserBinding;
import fuya.home.databinding.TaldeVoBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to this module's internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    // Indexes start at 1: SparseIntArray.get returns 0 for a layout not handled here.
    layoutIds.put(R.layout.home_popular_fragment, 1);
    layoutIds.put(R.layout.home_like_fragment, 2);
    layoutIds.put(R.layout.home_recommend_activity, 3);
    layoutIds.put(R.layout.home_item_popular_user, 4);
    layoutIds.put(R.layout.home_item_focus_user, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // libraryfuyabase's mapper names a binding class the first commit lacks; it joins when it builds.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id not in the table reads 0 here, so the method skips the tag check and returns null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root inflated by data binding carries a "layout/<name>_0" tag, so a null tag means the
      // view was not inflated as a binding layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // For example, home_popular_fragment maps to 1. A root tagged
        // "layout/home_popular_fragment_0" gets a HomePageBinding, and any other tag throws.
        case  1: {
          if("layout/home_popular_fragment_0".equals(tag)) {
            return new HomePageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_popular_fragment is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/home_like_fragment_0".equals(tag)) {
            return new HomePageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_like_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/home_recommend_activity_0".equals(tag)) {
            return new HomePageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_recommend_activity is invalid. Received: " + tag);
        }
        // Both item layouts bind their views in item binding classes of their own, unlike the
        // three pages above.
        case  4: {
          if("layout/home_item_popular_user_0".equals(tag)) {
            return new TaldeVoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_item_popular_user is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/home_item_focus_user_0".equals(tag)) {
            return new FocusUserBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for home_item_focus_user is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The empty check comes first so that views[0] below cannot throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // A known layout with an untagged first view still throws, but every path of this overload
    // ends in null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
