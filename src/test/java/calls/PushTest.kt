/*
 * Tests push handling and what the main screen does for push. FuYaFirebaseMessagingService is fed
 * intents directly: a message event must post a notification on the push channel, and a new token
 * must reach the backend for the signed-in user. The main screen must start the heartbeat service
 * and subscribe the one FCM topic that matches the stored role, swapping it when the role changes
 * on a later resume.
 */
package calls

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import backend.calls
import com.dalvotix.`fun`.modulefuyamain.service.FuYaFirebaseMessagingService
import com.dalvotix.`fun`.modulefuyamain.service.FuYaHeartbeatService
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppHost
import testsupport.BackendRule

/** Push notifications and the token, topics by role, and the heartbeat's start by Main. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = CallScene.reset()

    private fun push(intent: Intent) =
        Robolectric.buildService(FuYaFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

    @Test
    fun pushedNotificationIsShownAndANewTokenIsUploaded() {
        val me = CallScene.start(backend)
        push(Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra(RemoteMessage.KEY_BODY, "Anna is online"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The first notification, with id 0, is the one the message produced.
        val shown = shadowOf(manager).getNotification(0)
        // android.text is the notification's text extra, which must carry the message body.
        assertEquals("Anna is online", shown.extras.getString("android.text"))
        assertEquals("push", shown.channelId)
        push(Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "t1"))
        // The upload is made over the network, so the app is given time before the backend is
        // checked.
        AppHost.run(300)
        assertEquals("t1", backend.calls.pushTokens[me.uid])
    }

    @Test
    fun mainStartsTheHeartbeatAndSubscribesTheTopicOfTheRole() {
        val me = CallScene.start(backend)
        // Drains every service start Robolectric recorded, stopping at the first null.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        assertEquals(true, started.any { it.component?.className == FuYaHeartbeatService::class.java.name })
        val main = AppHost.controllers.first { it.get() is FuYaMainActivity }
        CallScene.storeUser(me, 0, auth = 1)
        // Cycling the main screen through stop and resume makes it read the stored role again.
        main.pause().stop().restart().resume()
        assertEquals(setOf("User"), FirebaseMessaging.getInstance().topics)
        CallScene.storeUser(me, 0, auth = 2)
        main.pause().stop().restart().resume()
        // The set holds only Auth, so the User topic was dropped when the role changed.
        assertEquals(setOf("Auth"), FirebaseMessaging.getInstance().topics)
    }
}
