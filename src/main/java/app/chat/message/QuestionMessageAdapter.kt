/*
 * Renders a list of feedback questions inside one chat row. createViewHolder gives each holder its
 * own nested RecyclerView, with a linear layout and a FeedbackQuestionAdapter that carries the
 * shared ChatViewModel. bind only swaps that nested adapter's data, so nothing is created per
 * bind. The nested adapter must be installed at creation, because bind skips the update when the
 * adapter is missing or of another type.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatMessageHelper
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.gift.vm.ChatViewModel
import app.base.BaseItemAdapter
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaQuestionMessage
import io.rong.imlib.model.Message
import message.adapters.FeedbackQuestionAdapter

class QuestionMessageAdapter(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var viewModel: ChatViewModel?
) : BaseItemAdapter<Message, QuestionMessageAdapter.QuestionMessageHolder>() {

    override fun bind(holder: QuestionMessageHolder, item: Message) {
        ChatMessageHelper.instance.bindTimeStamp(holder.tvTimeStamp, context, item)
        // No click listener is passed here, unlike the other message adapters in this package.
        ChatMessageHelper.instance.loadRemoteAvatar(remoteUid, portraitUrl, holder.ivPortrait, context, item, null)
        val content = item.content
        if (content is FuYaQuestionMessage) {
            val adapter = holder.rvQuestions.adapter
            if (adapter is FeedbackQuestionAdapter) {
                // A null list clears the questions a recycled holder showed before.
                adapter.setData(content.list ?: emptyList())
            }
        }
    }

    override fun createViewHolder(context: Context, viewGroup: ViewGroup): QuestionMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.item_question_list, viewGroup, false)
        val viewHolder = QuestionMessageHolder(view)
        // Without a layout manager the nested RecyclerView would lay out none of its items.
        viewHolder.rvQuestions.layoutManager = LinearLayoutManager(context)
        val questionAdapter = FeedbackQuestionAdapter()
        // Every nested adapter created here shares the same view model given to the constructor,
        // which may be null.
        questionAdapter.viewModel = viewModel
        viewHolder.rvQuestions.adapter = questionAdapter
        return viewHolder
    }

    class QuestionMessageHolder(item: View) : BaseMessageHolder(item) {
        val rvQuestions by lazy { container.findViewById<RecyclerView>(ChatIdRes.rv_questions) }
    }

}
