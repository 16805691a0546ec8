// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): not the real
// library. There is no FCM service here: the registration token is made on the device, once per
// process, and topic subscriptions are kept in memory.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val registrationToken by lazy { "fcm-" + UUID.randomUUID().toString().replace("-", "") }

    /** The topics this device is subscribed to. */
    val topics: MutableSet<String> = LinkedHashSet()

    val token: Task<String> get() = Tasks.forResult(registrationToken)

    fun subscribeToTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.add(topic) }
        return Tasks.forResult(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        synchronized(topics) { topics.remove(topic) }
        return Tasks.forResult(null)
    }

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
