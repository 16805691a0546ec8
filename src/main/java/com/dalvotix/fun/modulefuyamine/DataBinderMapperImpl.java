/*
 * Maps layout resource ids from FuyaMineIds to data-binding classes for six layouts of this
 * module, under the AndroidX DataBinderMapper contract. A static SparseIntArray turns each layout
 * id into an index from 1 to 6. getDataBinder switches on that index, checks that the root view's
 * tag equals the one expected string for that layout, and constructs the matching binding.
 * collectDependencies names two further mappers that the library can also consult.
 */
package com.dalvotix.fun.modulefuyamine;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.profile.AccountSettingsBindingImpl;
import app.ui.profile.DatePickerBindingImpl;
import app.ui.profile.GenderSelectBindingImpl;
import app.ui.profile.ItemIntroductionLayoutBinding;
import app.ui.profile.UserProfileBinding2;
import app.ui.profile.UserProfileBindingImpl;

import java.util.ArrayList;
import java.util.List;

import mineres.FuyaMineIds;

public class DataBinderMapperImpl extends DataBinderMapper {



  public DataBinderMapperImpl() {
  }

  /**
   * Indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not a
   * layout of this module". The capacity of 6 matches the six entries.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(6);

  static {
    layoutIdMap.put(FuyaMineIds.fuya_activity_mine_setting_sex, 1);
    layoutIdMap.put(FuyaMineIds.fuya_activity_person_setting, 2);
    layoutIdMap.put(FuyaMineIds.fuya_activity_profile_layout, 3);
    layoutIdMap.put(FuyaMineIds.fuya_custom_datepicker_dialog_ant, 4);
    layoutIdMap.put(FuyaMineIds.fuya_item_introduction_layout, 5);
    layoutIdMap.put(FuyaMineIds.fuya_mine_fragment_mine, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new list on each call, holding the base adapters mapper and the libraryfuyabase
    // mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvotix.fun.libraryfuyabase.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId equal to FuyaMineIds.fuya_item_introduction_layout gives 5, and a view
    // tagged "layout/fuya_item_introduction_layout_0" yields an ItemIntroductionLayoutBinding. Any
    // id absent from the map gives 0, and the method returns null instead of throwing.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only this exact tag string is accepted. A known layout whose root carries any other
          // tag throws IllegalArgumentException rather than returning null.
          if("layout/fuya_activity_mine_setting_sex_0".equals(tag)) {
            return new GenderSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_activity_mine_setting_sex is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fuya_activity_person_setting_0".equals(tag)) {
            return new AccountSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_activity_person_setting is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fuya_activity_profile_layout_0".equals(tag)) {
            return new UserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_activity_profile_layout is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/fuya_custom_datepicker_dialog_ant_0".equals(tag)) {
            return new DatePickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_custom_datepicker_dialog_ant is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fuya_item_introduction_layout_0".equals(tag)) {
            return new ItemIntroductionLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_item_introduction_layout is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/fuya_mine_fragment_mine_0".equals(tag)) {
            return new UserProfileBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fuya_mine_fragment_mine is invalid. Received: " + tag);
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
    // Only the first view's tag is checked. The method returns null on every path that does not
    // throw, including known layouts whose first view is tagged.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
