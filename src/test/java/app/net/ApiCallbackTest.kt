/*
 * Unit tests of how ApiCallback sorts a reply. Each test feeds onResponse a built Retrofit
 * Response and checks the order of events the Recorder logged. A resultCode of 0 with data gives
 * onSuccess, and 0 without data gives onEmptyBody. Code 8 gives onFailure with an ApiException
 * carrying the code and the message, and an HTTP error with no body gives a NetworkException.
 * onFinish comes last in each case.
 */
package app.net

import app.exception.ApiException
import app.exception.NetworkException
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Call
import retrofit2.Response
import java.lang.reflect.Proxy

class ApiCallbackTest {

    /** Records what the envelope rule made of a reply. */
    private class Recorder : ApiCallback<String>() {
        val events = mutableListOf<String>()
        var error: Throwable? = null
        override fun onSuccess(data: String) { events += "success:$data" }
        override fun onEmptyBody() { events += "empty" }
        override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
            error = t
            events += "failure"
            super.onFailure(call, t)
        }
        override fun onFinish() { events += "finish" }
    }

    @Suppress("UNCHECKED_CAST")
    private val call = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Call::class.java)) { _, _, _ -> null }
        as Call<BaseResponse<String>>

    /**
     * A fresh Recorder is built for each reply, so events never mix between tests.
     */
    private fun reply(result: Int, message: String?, data: String?) = Recorder().apply {
        onResponse(call, Response.success(BaseResponse<String>().also {
            it.resultCode = result
            it.message = message
            it.data = data
        }))
    }

    @Test
    fun resultZeroWithDataIsSuccess() {
        assertEquals(listOf("success:hello", "finish"), reply(0, "", "hello").events)
    }

    @Test
    fun resultZeroWithoutDataIsEmptyBody() {
        assertEquals(listOf("empty", "finish"), reply(0, "", null).events)
    }

    @Test
    fun otherResultIsApiExceptionWithItsCode() {
        // Data is present, yet it must not reach onSuccess when the code is not 0.
        val recorder = reply(8, "not enough diamonds", "ignored")
        assertEquals(listOf("failure", "finish"), recorder.events)
        val error = recorder.error as ApiException
        assertEquals(8, error.code)
        assertEquals("not enough diamonds", error.message)
    }

    @Test
    fun noBodyIsNetworkException() {
        // Response.error leaves body() null, so there is no envelope to read.
        val recorder = Recorder().apply { onResponse(call, Response.error(503, "".toResponseBody())) }
        assertEquals(listOf("failure", "finish"), recorder.events)
        assertTrue(recorder.error is NetworkException)
    }
}
