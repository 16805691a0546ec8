/*
 * Tests the chat screen end to end against the backend. Picked images and recorded voice clips are
 * uploaded and sent to Anna as IM messages that point at the backend's stored file. A gift from
 * the chat's panel is both charged and messaged, and the emoji panel writes into the input.
 * openChat launches the app as a VIP with 100 diamonds, opens the chat with a new user and stores
 * her uid in anna; sentToAnna waits for the newest message to her of a given type and parses it.
 * The last test checks, without launching the app, that voice playback updates its duration text
 * on the main thread.
 */
package im

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.ChatMessageHelper
import app.config.ChatIdRes
import app.gift.GiftCache
import backend.gifts
import backend.im
import backend.wallet
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import com.dalvotix.`fun`.modulefuyamessage.ui.FuYaMessageChatActivity
import gifts.fetchCatalogue
import gifts.resetDownloads
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import voice.VoicePlayer

/** Image, voice and gift from the chat arrive at the other user; the emoji panel fills the input. */
@RunWith(RobolectricTestRunner::class)
class ImChatMediaTest {
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend
    /**
     * Set by openChat and zero until then, so sentToAnna only works after it.
     */
    private var anna = 0

    @After
    fun tearDown() {
        AppHost.reset()
        resetDownloads()
    }

    /** A VIP with 100 diamonds opens the chat with Anna. */
    private fun openChat(): FragmentActivity {
        val me = Im.start(backend) { backend.holds(it.uid, vip = true, diamonds = 100, recharged = 100) }
        Im.awaitConnected()
        account(me.uid, vip = true, diamonds = 100, recharged = 100)
        anna = backend.state.newUser("Anna").uid
        ARouter.getInstance().build("/message/messageChat").withInt("uid", anna).navigation()
        return AppHost.run(10_000, until = { it is FuYaMessageChatActivity }) as FragmentActivity
    }

    private fun sentToAnna(objectName: String): JSONObject {
        AppHost.run(10_000, until = { backend.im.log.any { it.to == anna && it.objectName == objectName } })
        // last takes the newest matching message; its content is parsed as JSON.
        return JSONObject(backend.im.log.last { it.to == anna && it.objectName == objectName }.content)
    }

    @Test
    fun pickedImageIsUploadedAndSent() {
        val chat = openChat()
        // Three known bytes, so the upload can be matched byte for byte on the backend.
        val file = java.io.File(chat.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        chat.findViewById<View>(R.id.im_image).performClick()
        // The click starts a picker, which Robolectric records instead of opening.
        val pick = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // Returning the file as the picker's result drives the upload and the send.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val url = sentToAnna("RC:ImgMsg").getString("imageUri")
        // The key after "im/file/" in the sent imageUri must name backend bytes equal to the
        // picked file's.
        assertEquals(listOf<Byte>(1, 2, 3), backend.im.files[url.substringAfter("im/file/")]!!.toList())
    }

    @Test
    fun heldRecordButtonSendsAVoiceMessage() {
        val chat = openChat()
        val record = chat.findViewById<View>(R.id.im_record)
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // The device's recorder writes the clip (Robolectric's writes nothing).
        val clip = chat.javaClass.getDeclaredField("recordFile").apply { isAccessible = true }.get(chat) as java.io.File
        clip.writeBytes(byteArrayOf(4, 5, 6))
        // Holding for 2 s on the looper's clock produces the duration of 2 checked below.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        val voice = sentToAnna("RC:VcMsg")
        assertEquals(2, voice.getInt("duration"))
        // Uploaded as images are: the receiver gets the server's address, not the sender's file.
        assertEquals(listOf<Byte>(4, 5, 6), backend.im.files[voice.getString("uri").substringAfter("${backend.url}im/file/")]!!.toList())
    }

    @Test
    fun giftFromTheChatsGiftPanelArrives() {
        val chat = openChat()
        fetchCatalogue()
        chat.findViewById<View>(ChatIdRes.sendIcon).performClick()
        val giftList = { chat.findViewById<RecyclerView>(R.id.gift_list) }
        // More than one child means position 1 is laid out and can take a click.
        AppHost.run(10_000, until = { (giftList()?.childCount ?: 0) > 1 })
        val gift = GiftCache.getAllGifts()[1]
        giftList()!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Give is clicked only once the chosen gift's file is cached.
        AppHost.run(10_000, until = { GiftDownloadManager.getManagerSync().getCachedFile(gift) != null })
        chat.findViewById<View>(R.id.gift_give).performClick()
        val giftId = sentToAnna("YSK:GiftMsg").getInt("giftId")
        val log = backend.gifts.logs.single()
        // The message id, recipient, gift and quantity of 1 must all match the single backend log.
        assertEquals(listOf(log.id, anna, gift.uid, 1), listOf(giftId, log.to, log.giftUid, log.quantity))
        // Paid from the diamonds, and the balance shown follows.
        assertEquals(100L - log.cost, backend.wallet(log.from).remainDiamonds)
        // The stored balance updates after the backend wallet does, so the test waits for it.
        AppHost.run(until = { app.event.UserInfoStore.getRemainDiamonds() == 100L - log.cost })
        assertEquals(100L - log.cost, app.event.UserInfoStore.getRemainDiamonds())
    }

    @Test
    fun emojiPanelPutsAnEmojiIntoTheInput() {
        val chat = openChat()
        chat.findViewById<View>(R.id.im_emoji).performClick()
        // The page is the view of the EmojiPage fragment, a GridView; it is null until that
        // fragment is added.
        val page = { chat.supportFragmentManager.fragments.filterIsInstance<FuYaMessageChatActivity.EmojiPage>().firstOrNull()?.view as GridView? }
        AppHost.run(10_000, until = { page()?.isShown == true })
        page()!!.performItemClick(null, 0, 0)
        // The click puts exactly one emoji into the input and nothing else.
        assertEquals("\uD83D\uDE00", chat.findViewById<EditText>(R.id.im_input_text).text.toString())
        chat.findViewById<View>(R.id.im_input_send).performClick()
        // Sending passes the input text unchanged as the text message's content.
        assertEquals("\uD83D\uDE00", sentToAnna("RC:TxtMsg").getString("content"))
    }

    @Test
    fun aPlayingVoiceMessageCountsDownOnTheMainThread() {
        // A plain Activity, so this test needs no app launch and no backend.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val clip = Uri.fromFile(java.io.File(screen.cacheDir, "clip.aac").apply { writeBytes(byteArrayOf(1)) })
        // Registers the clip with ShadowMediaPlayer as 5400 ms long, so the player can prepare and
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, clip), ShadowMediaPlayer.MediaInfo(5400, 0))
        val onMain = java.util.concurrent.CopyOnWriteArrayList<Boolean>()
        // Each text change records whether it ran on the main looper.
        val duration = TextView(screen).apply { doAfterTextChanged { onMain.add(Looper.myLooper() == Looper.getMainLooper()) } }
        val layout = LinearLayout(screen).apply { addView(duration) }
        screen.setContentView(layout)
        ChatMessageHelper.bindVoiceClick(layout, clip.toString(), screen, duration, ImageView(screen), false)
        layout.performClick()
        awaitMain { onMain.isNotEmpty() }
        // Only the first change is checked, since further ones may still follow.
        assertEquals(listOf(true), onMain.take(1))
        // Releases the shared player so that playback does not run on into other tests.
        VoicePlayer.getInstance().release()
    }
}
