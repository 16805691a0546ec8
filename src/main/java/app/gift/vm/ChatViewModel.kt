package app.gift.vm

import androidx.lifecycle.MutableLiveData
import app.chat.ChatMessageSender
import app.message.FeedbackRepository
import app.ui.BaseViewModel
import app.util.MmkvStore
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * The customer-service feedback chat with 10000: starting it posts the frequent questions, a tapped
 * question brings its answers, and a free text is submitted (and offered for sharing when a
 * WhatsApp contact is configured).
 */
class ChatViewModel : BaseViewModel() {
    val repository by lazy { FeedbackRepository() }
    private val start = MutableLiveData<Boolean>()
    private val input = MutableLiveData<Boolean>()
    private val history = MutableLiveData<List<Message>>()
    private val share = MutableLiveData<String>()

    /** The text typed in the feedback field (two-way bound). */
    val text = MutableLiveData("")

    fun startVisible() = start
    fun inputVisible() = input
    fun messages() = history
    fun shareContent() = share

    val onQuestionClick: (FuYaFeedBackQuestionModel) -> Unit = { repository.loadAnswers(it.qid) }

    fun startFeedback() {
        start.value = false
        input.value = true
        repository.loadQuestions()
    }

    fun loadMessages(lastMessageId: Int) {
        repository.loadHistory("10000", lastMessageId, object : RongIMClient.ResultCallback<MutableList<Message>>() {
            override fun onSuccess(t: MutableList<Message>?) {
                history.value = t.orEmpty().reversed()
            }

            override fun onError(e: RongIMClient.ErrorCode?) {
                stringLiveData.value = e?.message
            }
        })
    }

    fun submit() {
        val content = text.value.orEmpty().trim()
        if (content.isEmpty()) return
        text.value = ""
        ChatMessageSender.sendSystemText(content)
        repository.submitFeedback(content)
        if (MmkvStore.getString("sp_whats_app").isNotEmpty()) share.value = content
    }
}
