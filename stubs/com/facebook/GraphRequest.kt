// Stand-in for the Facebook SDK (com.facebook:facebook-core): not the real library. There is no
// Graph API here: a request is built and kept as it was given (nothing sends it).
package com.facebook

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

class GraphRequest(
    val accessToken: AccessToken?,
    val graphPath: String?,
    parameters: Bundle?,
    val httpMethod: HttpMethod?,
    val callback: Callback?,
) {
    val parameters: Bundle = parameters ?: Bundle()

    /** Told the reply of a request once it is sent. */
    interface Callback

    /** A file or content resource sent as a request parameter, with its MIME type. */
    class ParcelableResourceWithMimeType<RESOURCE : Parcelable>(val resource: RESOURCE, val mimeType: String?) : Parcelable {
        override fun describeContents() = Parcelable.CONTENTS_FILE_DESCRIPTOR

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(mimeType)
            out.writeParcelable(resource, flags)
        }
    }
}
