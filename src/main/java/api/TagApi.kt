/*
 * Loads the rating tags and posts the one chosen for an anchor.
 */
package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaTag
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** Rating tags shown after a call. */
interface TagApi {

    @GET("call/tags")
    fun getTags(): ApiCall<BaseResponse<List<FuYaTag>>>

    /**
     * Form-encoded: anchorId and tagId are sent as form fields, not as a JSON body.
     */
    @FormUrlEncoded
    @POST("call/tag")
    fun selectTag(@Field("anchorId") anchorId: Int, @Field("tagId") tagId: Int): ApiCall<BaseResponse<String>>
}
