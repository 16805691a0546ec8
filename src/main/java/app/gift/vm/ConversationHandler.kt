package app.gift.vm

import androidx.lifecycle.MutableLiveData
import app.message.MessageRepository
import app.ui.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaMessageConversationItemModel

/**
 * The conversation list of the message tab: loads it from the IM store and handles a row's taps
 * (the row opens the chat, the avatar the user's details) and its removal.
 */
class ConversationHandler : BaseViewModel() {
    val repository by lazy { MessageRepository() }
    val conversations = MutableLiveData<List<FuYaMessageConversationItemModel>>()
    val loaded = MutableLiveData<Int?>()

    val onItemClick: (FuYaMessageConversationItemModel) -> Unit = {
        ARouter.getInstance().build("/message/messageChat")
            .withInt("uid", it.uid)
            .withString("MESSAGE_NICK_NAME", it.nickname)
            .navigation()
    }

    val onUserInfoClick: (FuYaMessageConversationItemModel) -> Unit = {
        ARouter.getInstance().build("/details/details").withInt("base_uid", it.uid).navigation()
    }

    fun load() = repository.loadConversationList(conversations, loaded)

    fun remove(item: FuYaMessageConversationItemModel) = app.chat.ChatManager.removeConversation(item.targetId)

    /** Marks every listed conversation read. */
    fun readAll() = conversations.value.orEmpty().forEach { repository.clearConversation(it.uid.toString()) }
}
