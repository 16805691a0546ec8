/*
 * Maps the video chat module's five layouts to Android data binding classes. layoutIds turns a
 * layout resource id into an index from 1 to 5, and getDataBinder switches on that index. In each
 * case the view's tag must equal "layout/<layout name>_0" before the binding is constructed. The
 * pairs are: call with CallUserBinding, called with CallUserGridBinding, settlement with
 * CallEndBinding, video_chat with CallUserItemBinding and item_tag with TagItemBinding.
 * collectDependencies adds the base adapters mapper and the base module's mapper for the framework
 * to consult.
 */
package com.dalvotix.fun.modulefuyavideochat;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.videochat.VideoChatResources;

import videochat.binding.CallEndBinding;
import videochat.binding.CallUserBinding;
import videochat.binding.CallUserGridBinding;
import videochat.binding.CallUserItemBinding;
import videochat.binding.TagItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to this module's internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    layoutIds.put(VideoChatResources.fuya_video_activity_call, 1);
    layoutIds.put(VideoChatResources.fuya_video_activity_called, 2);
    layoutIds.put(VideoChatResources.fuya_video_activity_settlement, 3);
    layoutIds.put(VideoChatResources.fuya_video_activity_video_chat, 4);
    layoutIds.put(VideoChatResources.fuya_video_item_tag, 5);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dalvotix.fun.libraryfuyabase.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id that is not in the table yields 0, so the switch is skipped and null is
    // returned.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag throws a RuntimeException before any case is tried, so every layout mapped here
      // must be inflated with its tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The binding class for each case is fixed by this switch, not by the layout name; here
          // fuya_video_activity_call produces CallUserBinding.
          if("layout/fuya_video_activity_call_0".equals(tag)) {
            return new CallUserBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_video_activity_call is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/fuya_video_activity_called_0".equals(tag)) {
            return new CallUserGridBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_video_activity_called is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fuya_video_activity_settlement_0".equals(tag)) {
            return new CallEndBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_video_activity_settlement is invalid. Received: " + tag);
        }
        case  4: {
          // The tag for fuya_video_activity_video_chat leads to CallUserItemBinding.
          if("layout/fuya_video_activity_video_chat_0".equals(tag)) {
            return new CallUserItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_video_activity_video_chat is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/fuya_video_item_tag_0".equals(tag)) {
            return new TagItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fuya_video_item_tag is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // The array overload never builds a binding. It returns null for an empty array, and otherwise
    // returns null after the tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; any remaining views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
