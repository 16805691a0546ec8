/*
 * Binds conversation rows through data binding and lets AsyncListDiffer compute list changes on a
 * background thread. Its callback treats items with equal uid as the same conversation and redraws
 * a row only when the model's equals reports a change.
 */
package message.adapters

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil as h_2
import app.adapter.DiffBindingAdapter
import app.config.BR
import app.config.ChatLayoutRes
import app.gift.vm.ConversationHandler
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaMessageConversationItemModel
import databinding.MessageConversationBinding

/**
 * 会话消息适配器
 */
class ConversationAdapter: DiffBindingAdapter<FuYaMessageConversationItemModel, MessageConversationBinding, ConversationHandler>() {

    init {
        // Set in the constructor so the differ is already in place before any list is submitted.
        differ = AsyncListDiffer(this, ConversationDiffCallback())
    }

    override fun layoutId(): Int = ChatLayoutRes.itemConversation
    override fun itemVariableId(): Int = BR.item
    override fun viewModelVariableId(): Int = BR.viewModel

    class ConversationDiffCallback : h_2.ItemCallback<FuYaMessageConversationItemModel>() {
        // 同一会话：按 uid 判断
        override fun areItemsTheSame(oldItem: FuYaMessageConversationItemModel, newItem: FuYaMessageConversationItemModel): Boolean {
            // Two items with the same uid but different fields count as one conversation that
            // changed, so the row is updated in place rather than removed and re-inserted.
            return oldItem.uid == newItem.uid
        }

        // 内容是否一致
        override fun areContentsTheSame(oldItem: FuYaMessageConversationItemModel, newItem: FuYaMessageConversationItemModel): Boolean {
            // Relies on the model's equals; if that compares by identity, every freshly loaded
            // object counts as changed and is rebound.
            return newItem == oldItem
        }

    }
}
