package upload

import android.app.Activity
import android.app.Dialog
import android.os.Handler
import android.util.Base64
import android.widget.ProgressBar
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Uploads one file under the grant of key to the storage the key names (its endpoint), showing a
 * progress dialog meanwhile. On success the handler gets message [UPLOAD_SUCCESS], on failure
 * [UPLOAD_FAILED]; the dialog closes either way. type tells what the file is (see [contentType]).
 */
class AliyunUploader(
    private val handler: Handler,
    activity: Activity,
    private val key: FuYaAliyunKey,
    private val type: Int
) : Dialog(activity) {

    init {
        setContentView(ProgressBar(activity))
    }

    /** Sends the file at localPath, to be stored as objectName. */
    fun upload(localPath: String, objectName: String?) {
        show()
        Thread {
            val sent = try {
                send(File(localPath).readBytes(), objectName.orEmpty())
            } catch (e: Exception) {
                false
            }
            handler.post { if (isShowing) dismiss() }
            handler.sendEmptyMessage(if (sent) UPLOAD_SUCCESS else UPLOAD_FAILED)
        }.start()
    }

    private fun send(bytes: ByteArray, objectName: String): Boolean {
        val body = JsonObject().apply {
            addProperty("object", objectName)
            addProperty("contentType", contentType())
            addProperty("content", Base64.encodeToString(bytes, Base64.NO_WRAP))
        }
        val request = Request.Builder()
            .url(key.endpoint)
            .header(TOKEN_HEADER, key.securityToken)
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        client.newCall(request).execute().use { return it.isSuccessful }
    }

    /** 1 is a voice clip, 2 a picture, 3 a video; anything else is sent as plain bytes. */
    private fun contentType(): String = when (type) {
        1 -> "audio/aac"
        2 -> "image/jpeg"
        3 -> "video/mp4"
        else -> "application/octet-stream"
    }

    companion object {
        const val UPLOAD_SUCCESS = 1200
        const val UPLOAD_FAILED = 1201
        const val TOKEN_HEADER = "x-upload-token"

        private val client = OkHttpClient.Builder().writeTimeout(60, TimeUnit.SECONDS).build()
    }
}
