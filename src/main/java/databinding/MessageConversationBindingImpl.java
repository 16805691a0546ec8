/*
 * Fills one conversation row from a FuYaMessageConversationItemModel and wires row and avatar
 * clicks from a ConversationHandler. No field is observed; setConversation and setHandler each set
 * a dirty bit and request a rebind. executeBindings reloads the model's fields only when the
 * conversation bit or the initial bit is set. Click listeners are re-wired on any change, because
 * each listener carries both the handler's function and the conversation.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import adapters.TextBindingAdapter;
import app.config.BR;
import view.helper.ViewUtils;
import app.image.ImageLoader;
import app.gift.vm.ConversationHandler;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.modulefuyamessage.data.model.FuYaMessageConversationItemModel;

import kotlin.jvm.functions.Function1;

public class MessageConversationBindingImpl extends MessageConversationBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    public final ConstraintLayout mboundView0;
    // 0x1 conversation, 0x2 handler, 0x4 initial binding
    public long mDirtyFlags = -1L;

    public MessageConversationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six views: the root at 0, avatar 1, nickname 2, message 3, time 4, unread 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public MessageConversationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RoundedImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.avatarView.setTag(null);
        this.messageView.setTag(null);
        this.nicknameView.setTag(null);
        this.timeView.setTag(null);
        this.unreadView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FuYaMessageConversationItemModel conversation = this.conversation;
        ConversationHandler handler = this.handler;
        // conversation.unreadMessageCount > 0
        boolean conversationUnreadMessageCountGt0 = false;
        int conversationUid = 0;
        Function1 handlerJavaLangObjectNullOnItemClick = null;
        Function1 handlerJavaLangObjectNullOnUserInfoClick = null;
        String conversationPortrait = null;
        String conversationTime = null;
        String conversationMessage = null;
        String conversationNickname = null;
        String stringValueOfConversationUnreadMessageCount = null;

        if ((dirtyFlags & 0x7L) != 0) {
            // 0x5 is conversation or initial, so a handler-only change skips reloading the image
            // and texts.
            if ((dirtyFlags & 0x5L) != 0) {
                int conversationUnreadMessageCount = 0;
                // With no conversation, the strings stay null, uid stays 0 and the count stays 0,
                // so the unread badge hides and its text becomes "0".
                if (conversation != null) {
                    conversationPortrait = conversation.getPortrait();
                    conversationTime = conversation.getTime();
                    conversationUnreadMessageCount = conversation.getUnreadMessageCount();
                    conversationUid = conversation.getUid();
                    conversationMessage = conversation.getMessage();
                    conversationNickname = conversation.getNickname();
                }
                // Example: a count of 3 gives true and "3"; a count of 0 gives false and "0".
                conversationUnreadMessageCountGt0 = conversationUnreadMessageCount > 0;
                stringValueOfConversationUnreadMessageCount = String.valueOf(conversationUnreadMessageCount);
            }
            // Read on any change, including a conversation-only one, since the click bindings
            // below pair the functions with the new conversation.
            if (handler != null) {
                handlerJavaLangObjectNullOnItemClick = handler.getOnItemClick();
                handlerJavaLangObjectNullOnUserInfoClick = handler.getOnUserInfoClick();
            }
        }

        if ((dirtyFlags & 0x7L) != 0) {
            // The root row gets onItemClick and the avatar gets onUserInfoClick; both receive the
            // same conversation object.
            ViewUtils.setOnClickWithItem(this.mboundView0, handlerJavaLangObjectNullOnItemClick, conversation);
            ViewUtils.setOnClickWithItem(this.avatarView, handlerJavaLangObjectNullOnUserInfoClick, conversation);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            ImageLoader.loadImage(this.avatarView, conversationPortrait, conversationUid);
            TextBindingAdapter.setText(this.messageView, conversationMessage);
            TextBindingAdapter.setText(this.nicknameView, conversationNickname);
            TextBindingAdapter.setText(this.timeView, conversationTime);
            // Visibility is set before the text, and the count text is written even when the badge
            // is hidden.
            ViewUtils.setVisibleState(this.unreadView, conversationUnreadMessageCountGt0);
            TextBindingAdapter.setText(this.unreadView, stringValueOfConversationUnreadMessageCount);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside both the 0x7 and 0x5 masks, so the first pass writes every view.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            if (BR.item == variableId) {
                setConversation((FuYaMessageConversationItemModel) variable);
            }
            else if (BR.viewModel == variableId) {
                setHandler((ConversationHandler) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setConversation(FuYaMessageConversationItemModel Conversation) {
        this.conversation = Conversation;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    public void setHandler(ConversationHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
}
