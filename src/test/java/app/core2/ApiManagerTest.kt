/*
 * Robolectric tests of one real config request through CurrencyStore.fetchConfig to the backend
 * that BackendRule runs. The callback records either the parsed body or the failure, and flags
 * onFinish. Each test starts the fetch, runs the main looper with awaitMain until that flag is
 * set, then checks what was recorded. The first test checks the response content and what the
 * backend saw of the request; the second checks that an HTTP failure arrives as a
 * NetworkException.
 */
package app.core2

import app.device.ClientHeaders
import app.exception.NetworkException
import app.net.ApiCall
import app.net.BaseResponse
import app.util.MmkvStore
import backend.config
import callback.ResultCallback2
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaConfig
import com.dalvotix.`fun`.libraryfuyabase.data.model.RongLibFig
import app.util.JsonHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.CurrencyStore
import testsupport.BackendRule
import testsupport.TestApplication
import testsupport.awaitMain

/** A real request through ApiManager (Retrofit, OkHttp) to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApplication::class)
class ApiManagerTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    /**
     * Written by the callback and read only after awaitMain has seen finished set.
     */
    private var config: FuYaConfig? = null
    private var error: Throwable? = null
    private var finished = false

    private val callback = object : ResultCallback2<FuYaConfig>() {
        override fun onSuccess(body: FuYaConfig) { config = body }
        override fun onFailure(call: ApiCall<BaseResponse<FuYaConfig>>, t: Throwable) {
            error = t
            // super.onFailure still runs, so the base class's own failure handling is kept.
            super.onFailure(call, t)
        }
        override fun onFinish() { finished = true }
    }

    @Before
    fun setUp() {
        // MmkvStore has to be initialised before the test writes the session token into it.
        MmkvStore.init(RuntimeEnvironment.getApplication())
    }

    @Test
    fun configComesFromTheBackendWithTheSessionAndClientHeaders() {
        val user = backend.state.newUser("ana")
        // Storing the token the backend issued makes the request carry this user's session, which
        // the assertSame below checks from the backend's side.
        MmkvStore.putString("sp_token", backend.state.login(user))
        backend.config.facebookAppId = "fb-${user.uid}"

        CurrencyStore().fetchConfig(callback)
        awaitMain { finished }

        // The reply wraps the config one level down, hence config!!.config!!.
        val body = config!!.config!!
        assertEquals("fb-${user.uid}", body.facebook_app_id)
        // rongLibFig arrives as a JSON string and is parsed separately; its naviServer has to
        // equal the backend's own url.
        val rong = JsonHelper.parseJson(body.rongLibFig, RongLibFig::class.java)!!
        assertEquals(backend.url, rong.naviServer)
        // single() also fails the test unless exactly one request reached the backend.
        val request = backend.requests.single()
        assertSame(user, request.user)
        assertEquals(ClientHeaders.buildUserAgent(), request.headers["user-agent"])
    }

    @Test
    fun aFailingBackendReachesOnFailure() {
        // The backend answers this route with status 503.
        backend.failures["GET base/config"] = 503

        CurrencyStore().fetchConfig(callback)
        awaitMain { finished }

        assertTrue(error is NetworkException)
        // onSuccess never ran.
        assertEquals(null, config)
    }
}
