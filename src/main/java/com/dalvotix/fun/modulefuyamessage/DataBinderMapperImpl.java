/*
 * Resolves this module's inflated layouts to their binding classes for the data-binding framework.
 * A layout resource id is first mapped through layoutIds to a small index. getDataBinder then
 * checks that the root view's tag names the same layout and builds the matching binding. Layouts
 * outside this module return null, so other mappers can be tried. collectDependencies adds the
 * base adapters mapper to the lookup chain.
 */
package com.dalvotix.fun.modulefuyamessage;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvotix.fun.ceri.R;

import java.util.ArrayList;
import java.util.List;

import databinding.FeedbackEditBindingImpl;
import databinding.FeedbackQuestionBindingImpl;
import databinding.MessageConversationBindingImpl;
import databinding.ToolbarImagesBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Indices start at 1 because SparseIntArray.get returns 0 for an absent key, which getDataBinder
   * reads as a layout that is not this module's.
   */
  private static final int LAYOUT_MESSAGEITEMCONVERSATION = 1;
  private static final int LAYOUT_IMACTIVITYCHAT = 2;
  private static final int LAYOUT_IMCHATINPUT = 3;
  private static final int LAYOUT_IMITEMFEEDBACKQUESTION = 4;
  private static final int LAYOUT_IMACTIVITYFEEDBACK = 5;

  // Maps a layout resource id to this module's internal binding index.
  public static final SparseIntArray layoutIds = new SparseIntArray(5);

  static {
    // Example: R.layout.im_chat_input maps to 3, which the single-view getDataBinder turns into a
    // FeedbackEditBindingImpl.
    layoutIds.put(R.layout.message_item_conversation, LAYOUT_MESSAGEITEMCONVERSATION);
    layoutIds.put(R.layout.im_activity_chat, LAYOUT_IMACTIVITYCHAT);
    layoutIds.put(R.layout.im_chat_input, LAYOUT_IMCHATINPUT);
    layoutIds.put(R.layout.im_item_feedback_question, LAYOUT_IMITEMFEEDBACKQUESTION);
    layoutIds.put(R.layout.im_activity_feed_back, LAYOUT_IMACTIVITYFEEDBACK);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // One dependency, the mapper for the base adapters library, so its layouts are found alongside
    // this module's.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // A zero index means the layout id was never registered in the static block, so the method
    // falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag written at inflation names the layout, and without it the layout cannot be
      // checked, so this throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case LAYOUT_MESSAGEITEMCONVERSATION: {
          // The tag must be exactly the layout path with the _0 suffix; any other value, such as
          // another layout's tag on the same view, throws.
          if ("layout/message_item_conversation_0".equals(tag)) {
            return new MessageConversationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for message_item_conversation is invalid. Received: " + tag);
        }
        case LAYOUT_IMACTIVITYCHAT: {
          if ("layout/im_activity_chat_0".equals(tag)) {
            return new ToolbarImagesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for im_activity_chat is invalid. Received: " + tag);
        }
        case LAYOUT_IMCHATINPUT: {
          if ("layout/im_chat_input_0".equals(tag)) {
            return new FeedbackEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for im_chat_input is invalid. Received: " + tag);
        }
        case LAYOUT_IMITEMFEEDBACKQUESTION: {
          if ("layout/im_item_feedback_question_0".equals(tag)) {
            return new FeedbackQuestionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for im_item_feedback_question is invalid. Received: " + tag);
        }
        case LAYOUT_IMACTIVITYFEEDBACK: {
          if ("layout/im_activity_feed_back_0".equals(tag)) {
            return new com.dalvotix.fun.modulefuyamessage.databinding.ImActivityFeedBackBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for im_activity_feed_back is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays yield null; otherwise only the tag of views[0] is checked, and every
    // path that does not throw returns null.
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
