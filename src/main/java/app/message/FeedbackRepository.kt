/*
 * Fetches feedback questions and answers through FeedbackApi and pushes them into the chat as
 * messages via ChatMessageSender, submits user feedback, and pages chat history through
 * ChatManager. Each network method resolves its service from ApiManager and enqueues one of the
 * nested callbacks, so results arrive asynchronously and nothing is returned to the caller. The
 * submit callback ignores the server reply.
 */
package app.message

import api.FeedbackApi
import callback.ResultCallback2
import app.chat.ChatManager
import app.chat.ChatMessageSender
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackAnswerModel
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import app.core2.ApiManager

/**
 * 功能: 意见反馈仓库，封装常见问题、答案列表、反馈提交和聊天记录加载。
 */
class FeedbackRepository {

    /** 获取常见问题列表 */
    fun loadQuestions() {
        // The !! throws a NullPointerException if ApiManager has no FeedbackApi service, before
        // any request is made.
        val api = ApiManager.getInstance().getService(FeedbackApi::class.java)!!
        api.getQuestions().enqueue(QuestionListCallback())
    }

    /** 获取指定问题的答案列表 */
    fun loadAnswers(qid: Int) {
        val api = ApiManager.getInstance().getService(FeedbackApi::class.java)!!
        api.getAnswers(qid).enqueue(AnswerListCallback())
    }

    /** 提交用户反馈 */
    fun submitFeedback(content: String) {
        val api = ApiManager.getInstance().getService(FeedbackApi::class.java)!!
        api.submitFeedback(content = content).enqueue(FeedbackSubmitCallback())
    }

    /** 加载历史聊天记录 */
    fun loadHistory(uid: String, oldestMessageId: Int, callback: RongIMClient.ResultCallback<MutableList<Message>>) {
        // Asks for 30 messages older than oldestMessageId and hands them straight to the caller's
        // callback.
        ChatManager.getHistoryMessages(uid, oldestMessageId, 30, callback)
    }

    class QuestionListCallback : ResultCallback2<ArrayList<FuYaFeedBackQuestionModel>>() {
        override fun onStart() {}
        override fun onSuccess(body: ArrayList<FuYaFeedBackQuestionModel>) {
            // The whole list goes to the sender in one call, with no check for an empty list.
            ChatMessageSender.sendFeedBackQuestions(body)
        }
    }

    class AnswerListCallback : ResultCallback2<List<FuYaFeedBackAnswerModel>>() {
        override fun onStart() {}
        override fun onSuccess(body: List<FuYaFeedBackAnswerModel>) {
            // Each answer is sent as its own call in list order, so an empty list sends nothing.
            for (model in body) {
                ChatMessageSender.sendFeedBackAnswer(model)
            }
        }
    }

    class FeedbackSubmitCallback : ResultCallback2<String>() {
        override fun onStart() {}
        override fun onFinish() {}
        override fun onSuccess(body: String) {}
    }
}
