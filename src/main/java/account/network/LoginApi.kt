/*
 * Declares Retrofit endpoints for signing in and registering. Each method returns a Call wrapping
 * a BaseResponse of FuYaLoginResultModel, which the caller executes or enqueues. Three methods
 * post form-encoded fields, and the last posts to the same register path with a body instead.
 */
package account.network

import android.util.ArrayMap
import app.net.BaseResponse
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaLoginResultModel
import retrofit2.Call as b_2
import retrofit2.http.Body as a_2
import retrofit2.http.Field as c_2
import retrofit2.http.FormUrlEncoded as e_2
import retrofit2.http.POST as o_2

interface LoginApi {

    /**
     * Sends the credentials as form fields. The parameter id goes out as loginName and pas goes
     * out as password.
     */
    @e_2
    @o_2("service/account/login")
    fun loginByPassword(
        @c_2("loginType") loginType: String,
        @c_2("type") type: String,
        @c_2("loginName") id: String,
        @c_2("password") pas: String,
    ): b_2<BaseResponse<FuYaLoginResultModel>>

    /**
     * Uses the same login path as loginByPassword but sends tokens instead of credentials. type
     * defaults to facebook for Kotlin callers.
     */
    @e_2
    @o_2("service/account/login")
    fun loginWithToken(
        @c_2("firebaseToken") verifyinfo: String,
        @c_2("accessToken") accessToken: String,
        @c_2("type") type: String = "facebook"
    ): b_2<BaseResponse<FuYaLoginResultModel>>

    /**
     * Retrofit leaves a null Field value out of the form, so any of the nullable profile fields
     * may be left out.
     */
    @e_2
    @o_2("service/account/register")
    fun registerWithProfile(
        @c_2("firebaseToken") verifyinfo: String,
        @c_2("id") id: String?,
        @c_2("platform") type: String?,
        @c_2("token") token: String?,
        @c_2("nickname") nickName: String?,
        @c_2("gender") gender: String?,
        @c_2("cover") icon: String?,
        @c_2("birthday") birthday: String?
    ): b_2<BaseResponse<FuYaLoginResultModel>>

    /**
     * Without FormUrlEncoded, the map is serialized as the request body by the Retrofit instance's
     * converter.
     */
    @o_2("service/account/register")
    fun registerByMap(@a_2 body: ArrayMap<String, String>): b_2<BaseResponse<FuYaLoginResultModel>>
}
