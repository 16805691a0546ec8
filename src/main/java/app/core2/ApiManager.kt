package app.core2

import android.os.Handler
import android.os.Looper
import app.device.ClientHeaders
import app.util.JsonHelper
import app.util.MmkvStore
import com.dalvotix.`fun`.ceri.R
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP client: Retrofit services over one OkHttp client. Every request carries the
 * session token and the client headers; replies come back on the main thread.
 */
class ApiManager private constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(::addClientHeaders)
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create(JsonHelper.gson))
        .callbackExecutor(Executor { mainHandler.post(it) })
        .build()

    private val services = ConcurrentHashMap<Class<*>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(service: Class<T>): T =
        services.getOrPut(service) { retrofit.create(service) } as T

    private fun addClientHeaders(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(HEADER_USER_AGENT, ClientHeaders.buildUserAgent())
            .header(HEADER_LANGUAGE, ClientHeaders.getLanguage())
        val token = MmkvStore.getString("sp_token")
        // An empty token means no session: the header is left out.
        if (token.isNotEmpty()) request.header(HEADER_TOKEN, token)
        return chain.proceed(request.build())
    }

    companion object {
        const val HEADER_TOKEN = "token"
        const val HEADER_USER_AGENT = "User-Agent"
        const val HEADER_LANGUAGE = "lang"

        /** Overrides R.string.backend_url, so that runs and tests can point the app elsewhere. */
        const val BACKEND_URL_PROPERTY = "backend.url"

        private val apiManager by lazy { ApiManager() }

        @JvmStatic
        fun getInstance(): ApiManager = apiManager

        private fun baseUrl(): String {
            val url = System.getProperty(BACKEND_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: BaseApplication.getApplication()!!.getString(R.string.backend_url)
            // Service paths are relative, so the base must end with a slash.
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
