/*
 * Abstract base for a conversation list row, holding the avatar, message, nickname, time and
 * unread views plus the conversation model and ConversationHandler set by the implementation.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dalvotix.fun.modulefuyamessage.data.model.FuYaMessageConversationItemModel;

import app.gift.vm.ConversationHandler;

public abstract class MessageConversationBinding extends ViewDataBinding {
    public final RoundedImageView avatarView;
    public FuYaMessageConversationItemModel conversation;
    public ConversationHandler handler;
    public final TextView messageView;
    public final TextView nicknameView;
    public final TextView timeView;
    public final TextView unreadView;

    /**
     * The parameter order differs from the field order: the implementation passes mapped indexes
     * 1, 3, 2, 4 and 5 for avatar, message, nickname, time and unread.
     */
    public MessageConversationBinding(Object bindingComponent, View root, int localFieldCount
        , RoundedImageView avatarView
        , TextView messageView
        , TextView nicknameView
        , TextView timeView
        , TextView unreadView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.messageView = messageView;
        this.nicknameView = nicknameView;
        this.timeView = timeView;
        this.unreadView = unreadView;
    }
}
