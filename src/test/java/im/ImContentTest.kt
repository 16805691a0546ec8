/*
 * Checks the app's own message content classes and the provider that sends call status. The first
 * test encodes each content and decodes the bytes through the class's ByteArray constructor. It
 * also writes the content to a Parcel and reads it back through its CREATOR, each time comparing
 * the re-encoded bytes as strings. The second test uses the chat provider from ServiceRegistry to
 * send one call status and insert another. It then expects two rows in local history but a single
 * logged send.
 */
package im

import android.os.Parcel
import android.os.Parcelable
import app.provider.ServiceRegistry
import backend.im
import com.dalvotix.`fun`.modulefuyamessage.data.model.FuYaFeedBackQuestionModel
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.*
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule

/** The app's message contents round-trip; call-status messages sent and inserted. */
@RunWith(RobolectricTestRunner::class)
class ImContentTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun contentsRoundTripThroughEncodeAndParcel() {
        val user = UserInfo("id-id7", "Me", android.net.Uri.parse("http://p/7.png"))
        // One instance per content class, most with fields set so the round trip checks more than
        // defaults; the last four use their no-argument constructors only.
        val contents: List<MessageContent> = listOf(
            FuYaGiftMessage().apply { content = "Rose"; giftId = 3; quantity = 2 },
            FuYaTipsMessage().apply { content = "tip"; sendTime = "5" },
            FuYaVideoMessage().apply { coverImage = "c"; link = "l" },
            FuYaSystemMessage().apply { content = "s"; contentType = 20 },
            FuYaRecallMessage().apply { context = "x"; messageType = 3 },
            FuYaQuestionMessage().apply { list = listOf(FuYaFeedBackQuestionModel(1, 0, "q")) },
            FuYaVideoCallStatusMessage().apply { callStatus = 4; duration = "00:10" },
            FuYaLocalMessage(), FuYaCallVideoMessage(), FuYaRobotChatEndMessage(), FuYaSystemVoiceMessage(),
        )
        for (content in contents) {
            content.userInfo = user
            val bytes = content.encode()!!
            // Reflection finds the constructor that takes the encoded bytes, so every class in the
            // list must declare one.
            val decoded = content.javaClass.getConstructor(ByteArray::class.java).newInstance(bytes)
            // Comparing the encodings as strings needs no equals on the content classes; a field
            // lost in decoding would change the second encoding.
            assertEquals(String(bytes), String(decoded.encode()!!))
            val parcel = Parcel.obtain()
            content.writeToParcel(parcel, 0)
            // The parcel must be rewound before reading, otherwise createFromParcel would start
            // after the written data.
            parcel.setDataPosition(0)
            @Suppress("UNCHECKED_CAST")
            val creator = content.javaClass.getField("CREATOR").get(null) as Parcelable.Creator<MessageContent>
            assertEquals(String(bytes), String(creator.createFromParcel(parcel).encode()!!))
            parcel.recycle()
        }
        // A recall sent without user info keeps what it recalls.
        val recall = FuYaRecallMessage(FuYaRecallMessage().apply { context = "x"; messageType = 3 }.encode()!!)
        assertEquals("x" to 3, recall.context to recall.messageType)
    }

    @Test
    fun callStatusMessagesAreSentAndInserted() {
        val me = Im.start(backend)
        Im.awaitConnected()
        val anna = backend.state.newUser("Anna")
        val calls = ServiceRegistry.instance.chatProvider!!
        calls.sendVideoCallStatusMessage(anna.uid, 3, "0")
        calls.sendCallStatus(anna.uid, 4, "00:42")
        // Both calls end up in history but only one reaches the backend log, so the wait needs
        // both conditions.
        AppHost.run(10_000, until = { history(anna.uid).size == 2 && backend.im.log.isNotEmpty() })
        assertEquals("YSK:VideoCallStateMsg", backend.im.log.single().objectName)
        // Sorted so the assertion does not depend on the order in which the two rows are stored.
        val statuses = history(anna.uid).map { (it.content as FuYaVideoCallStatusMessage).callStatus }.sorted()
        assertEquals(listOf(3, 4), statuses)
        assertEquals(me.uid, backend.im.log.single().from)
    }
}
