// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase:firebase-messaging):
// not the real library. Read from the extras FCM puts in its intent: the notification part under
// "gcm.notification.*", everything else is the data payload.
package com.google.firebase.messaging

import android.os.Bundle

class RemoteMessage(private val bundle: Bundle) {

    class Notification(val title: String?, val body: String?)

    /** The notification payload, when the message has one. */
    val notification: Notification?
        get() {
            val title = bundle.getString(KEY_TITLE)
            val body = bundle.getString(KEY_BODY)
            return if (title == null && body == null) null else Notification(title, body)
        }

    val data: Map<String, String>
        get() = bundle.keySet().filter { !it.startsWith(PREFIX) }
            .associateWith { bundle.get(it)?.toString().orEmpty() }

    companion object {
        private const val PREFIX = "gcm.notification."
        const val KEY_TITLE = "gcm.notification.title"
        const val KEY_BODY = "gcm.notification.body"
    }
}
