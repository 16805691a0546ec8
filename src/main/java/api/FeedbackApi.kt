package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackAnswerModel
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Customer-service feedback: the frequent questions, the answers to one of them, and a free text
 * the user submits.
 */
interface FeedbackApi {

    @GET("feedback/questions")
    fun getQuestions(): ApiCall<BaseResponse<ArrayList<FuYaFeedBackQuestionModel>>>

    @GET("feedback/answers")
    fun getAnswers(@Query("qid") qid: Int): ApiCall<BaseResponse<List<FuYaFeedBackAnswerModel>>>

    @FormUrlEncoded
    @POST("feedback/submit")
    fun submitFeedback(@Field("content") content: String): ApiCall<BaseResponse<String>>
}
