package com.dalvotix.fun.modulefuyadetails;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import ids.LayoutIds;
import ui.detail.DetailsActivityBinding;
import ui.detail.DetailsInfoBinding;
import ui.detail.MediaCoverBinding;
import ui.detail.MediaGridBinding;
import ui.detail.PhotoBlurBinding;
import ui.detail.TagsBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps a layout resource id to this module's internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(6);

  private static final String[] tags = {
      null,
      "layout/details_item_media_0",
      "layout/details_item_tag_0",
      "layout/details_activity_0",
      "layout/details_info_fragment_0",
      "layout/details_media_grid_fragment_0",
      "layout/photo_blur_0",
  };

  static {
    // Indexes start at 1 because SparseIntArray.get returns 0 for a missing key.
    layoutIds.put(LayoutIds.MEDIA, 1);
    layoutIds.put(LayoutIds.TAGS, 2);
    layoutIds.put(LayoutIds.detailsActivity, 3);
    layoutIds.put(LayoutIds.detailsInfoFragment, 4);
    layoutIds.put(media.res.LayoutIds.fragmentMediaGrid, 5);
    layoutIds.put(R.layout.photo_blur, 6);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base library's mapper is added by name at the root (it joins the build with its bindings).
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Layouts not in layoutIds return null, leaving them to another mapper.
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the tag of the layout's root is accepted.
      if (!tags[localizedLayoutId].equals(tag)) {
        throw new IllegalArgumentException("The tag for " + tags[localizedLayoutId] + " is invalid. Received: " + tag);
      }
      switch (localizedLayoutId) {
        case 1: return new MediaCoverBinding(bindingComponent, view);
        case 2: return new TagsBinding(bindingComponent, view);
        case 3: return new DetailsActivityBinding(bindingComponent, view);
        case 4: return new DetailsInfoBinding(bindingComponent, view);
        case 5: return new MediaGridBinding(bindingComponent, view);
        case 6: return new PhotoBlurBinding(bindingComponent, view);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // None of this module's layouts has a merge root.
    return null;
  }

}
