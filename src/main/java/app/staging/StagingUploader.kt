/*
 * Builds Graph API POST requests to me/staging_resources that attach an image as the "file"
 * parameter, always typed image/png. Neither method sends the request, so the caller must execute
 * the returned GraphRequest and read the result in the callback. uploadImage dispatches on the
 * Uri: file Uris with a path go through uploadFile, content Uris are attached directly, and
 * anything else throws.
 */
package app.staging

import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import java.io.File
import java.io.FileNotFoundException
import kotlin.jvm.JvmStatic
import com.facebook.internal.Utility

object StagingUploader {
    @Throws(FileNotFoundException::class)
    @JvmStatic
    fun uploadImage(
        accessToken: AccessToken?,
        imageUri: Uri,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        val imagePath = imageUri.path
        // A file Uri whose path is null fails this test and then the content test, so it ends in
        // the exception.
        return if (Utility.isFileUri(imageUri) && imagePath != null) {
            uploadFile(accessToken, File(imagePath), callback)
        } else if (Utility.isContentUri(imageUri)) {
            val attachment = GraphRequest.ParcelableResourceWithMimeType(imageUri, "image/png")
            val params = Bundle(1)
            params.putParcelable("file", attachment)
            GraphRequest(
                accessToken,
                "me/staging_resources",
                params,
                HttpMethod.POST,
                callback
            )
        } else {
            throw FacebookException("The image Uri must be either a file:// or content:// Uri")
        }
    }

    @Throws(FileNotFoundException::class)
    @JvmStatic
    fun uploadFile(
        accessToken: AccessToken?,
        file: File?,
        callback: GraphRequest.Callback?
    ): GraphRequest {
        // A missing or unreadable file throws FileNotFoundException, and that exception propagates
        // to callers of both methods.
        val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        val attachment = GraphRequest.ParcelableResourceWithMimeType(pfd, "image/png")
        val params = Bundle(1)
        params.putParcelable("file", attachment)
        return GraphRequest(
            accessToken,
            "me/staging_resources",
            params,
            HttpMethod.POST,
            callback
        )
    }
}
