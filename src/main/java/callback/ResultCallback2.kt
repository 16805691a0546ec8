package callback

import app.net.ApiCall
import app.net.ApiCallback
import app.net.BaseResponse

/**
 * The callback the services' calls are enqueued with. Every hook is optional: a success reaches
 * onSuccess(), onResult and onData with the data (onSuccess() alone when the data is empty), a
 * failure reaches onFailure() and onError(), and the end of either reaches onComplete through
 * onFinish. onStart is the callers' own: the request does not call it.
 */
abstract class ResultCallback2<T> : ApiCallback<T>() {

    override fun onSuccess(data: T) {
        onSuccess()
        onResult(data)
        onData(data)
    }

    override fun onEmptyBody() {
        onSuccess()
    }

    /**
     * Failures still end in onFinish through ApiCallback.
     */
    override fun onFailure(call: ApiCall<BaseResponse<T>>, t: Throwable) {
        onFailure()
        onError()
        super.onFailure(call, t)
    }

    override fun onFinish() {
        onComplete()
    }

    open fun onStart() {}

    open fun onSuccess() {}

    open fun onResult(body: T) {}

    open fun onData(body: T) {}

    open fun onFailure() {}

    open fun onError() {}

    open fun onComplete() {}
}
