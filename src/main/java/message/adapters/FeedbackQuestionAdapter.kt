/*
 * Renders feedback question rows: ordinary items show a numbered question, while items of type -1
 * hide the question and show a reply control that, when tapped, swaps itself for the answer text.
 * Every visibility is set again on each bind, because recycled holders keep the previous row's
 * state.
 */
package message.adapters

import android.view.View
import android.widget.TextView
import app.adapter.ListBindingAdapter
import app.config.BR
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.config.ColorIds
import app.gift.vm.ChatViewModel
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import databinding.FeedbackQuestionBinding

class FeedbackQuestionAdapter :
    ListBindingAdapter<FuYaFeedBackQuestionModel, FeedbackQuestionBinding, ChatViewModel>() {
    override fun layoutId(): Int = ChatLayoutRes.itemFeedbackQuestion
    override fun itemVariableId(): Int = BR.item
    override fun viewModelVariableId(): Int = BR.viewModel


    override fun onBindViewHolder(holder: ListBindingHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val item = getItem(position)
        val txt_question = holder.itemView.findViewById<TextView>(ChatIdRes.tvQuestion)
        val txt_answer = holder.itemView.findViewById<TextView>(ChatIdRes.tvAnswer)
        val txt_reply = holder.itemView.findViewById<TextView>(ChatIdRes.tvReply)
        // Numbering is one-based, so position 0 with content "Refund" shows "1.Refund".
        txt_question.text = "${position + 1}.${item.content}"
        // Hidden on every bind so a recycled row that had revealed its answer starts closed again.
        txt_answer.visibility = View.GONE

        // For type -1 the content is shown as the answer text rather than as the question.
        if (item.type == -1) {
            txt_reply.visibility = View.VISIBLE
            txt_question.visibility = View.GONE
            txt_answer.text = item.content
            txt_answer.setTextColor(txt_question.context.resources.getColor(ColorIds.answerText))
            txt_reply.setOnClickListener {
                showAnswer(txt_reply, txt_answer, it)
            }
        } else {
            txt_question.visibility = View.VISIBLE
            txt_reply.visibility = View.GONE
        }

    }


    /**
     * The revealed state lives only in the views and not in the item, so rebinding the row after
     * scrolling hides the answer again.
     */
    private fun showAnswer(reply: TextView, answer: TextView, replyV: View) {
        reply.visibility = View.GONE
        answer.visibility = View.VISIBLE
    }
}
