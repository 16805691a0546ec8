package app.net

import app.exception.ApiException
import app.exception.NetworkException
import retrofit2.Call as b_2
import retrofit2.Callback as d_2
import retrofit2.Response as t_2

/**
 * Base for calls that return a BaseResponse; turns a missing body or a non-success code into the
 * onFailure path, and otherwise hands data to onSuccess or onEmptyBody.
 */
abstract class ApiCallback<T> : d_2<BaseResponse<T>> {
    override fun onResponse(call: b_2<BaseResponse<T>>, response: t_2<BaseResponse<T>>) {
        val baseResponse = response.body()
        // A null from response.body() goes through onFailure, so onFinish still runs exactly once in
        // this class.
        if (baseResponse == null) {
            onFailure(call, NetworkException("Network error, please try again later."))
            return
        }
        // Any resultCode other than 0 becomes an ApiException carrying that code; data is ignored
        // even when present.
        if (baseResponse.resultCode != BaseResponse.getSuccessCode()) {
            val message = baseResponse.message ?:"---------------"
            onFailure(call, ApiException(baseResponse.resultCode, message))
            return
        }
        val data = baseResponse.data
        if (data != null) {
            onSuccess(data)
        } else {
            onEmptyBody()
        }
        // Reached only on the success path; both failure paths end in onFinish through onFailure.
        onFinish()
    }

    /**
     * Subclasses that override this must call onFinish themselves, or failures will never finish.
     */
    override fun onFailure(call: b_2<BaseResponse<T>>, t: Throwable) {
        onFinish()
    }

    abstract fun onSuccess(data: T)

    open fun onEmptyBody() {}


    abstract fun onFinish()

}
