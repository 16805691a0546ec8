/*
 * Holds the response envelope that Gson fills from JSON: a result code, an optional message and an
 * optional payload, where a result code equal to getSuccessCode() marks success.
 */
package app.net

import com.google.gson.annotations.SerializedName as c_2
import java.io.Serializable

class BaseResponse<T> : Serializable {

    /**
     * Gson also accepts "code" here; if neither key is present the field stays 0, which matches
     * the success code.
     */
    @c_2(value = "result", alternate = ["code"])
    var resultCode: Int = 0

    @c_2(value = "message", alternate = ["error"])
    var message: String? = null

    @c_2(value = "data", alternate = ["initResult"])
    var data: T? = null

    override fun toString(): String {
        return "FuYaBaseResponse(result=$resultCode, message=$message, data=$data)"
    }


    companion object {

        private const val SUCCESS_CODE = 0

        fun getSuccessCode(): Int {
            return SUCCESS_CODE
        }
    }
}
