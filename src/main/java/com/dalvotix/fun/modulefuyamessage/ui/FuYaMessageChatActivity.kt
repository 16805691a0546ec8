/*
 * Runs one conversation screen. initView reads the peer uid, inflates the input bar bound to the
 * view model, builds the four-page panel behind EmotionKeyboard, wires the record button and
 * registers the message layouts. observeViewModel then routes history pages, gate results, gift
 * events and the LiveEventBus message keys into the list. Every list change goes through show,
 * which stores the new list in shown and submits it to the adapter's differ, so onMessage and
 * remove build on the last submitted list. Text and voice sends go through requestSend, which
 * parks the action in pending while the view model's validate action runs.
 */
package com.dalvotix.`fun`.modulefuyamessage.ui

import android.content.Intent
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.MessageAdapter
import app.chat.ChatMessageSender
import app.chat.message.CallStatusItem
import app.chat.message.GiftMessageAdapter
import app.chat.message.GiftMessageItem
import app.chat.message.ImageMessageAdapter
import app.chat.message.ImageMessageItem
import app.chat.message.MessageClickListener
import app.chat.message.TextMessageItem
import app.chat.message.TextMessageItem2
import app.chat.message.TipMessageItem
import app.chat.message.VideoCallStatusAdapter
import app.chat.message.VideoMessageItem
import app.chat.message.VoiceMessageItem
import app.chat.message.VoiceMessageItem2
import app.chat.ChatManager
import app.config.BR
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.core.ContentType
import app.emoji.EmotionKeyboard
import app.event.UserInfoStore
import app.gift.ui.GiftFragment
import app.gift.vm.GiftViewModel
import app.ui.BindingState
import app.ui.Refreshable
import app.util2.textOrDefault
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyaaudio.widget.FuYaRecordAudioButton
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`2`.FuYaGiftShowerView
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemVoiceMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import com.dalvotix.`fun`.modulefuyamessage.widget.FuYaNoHorizontalScrollerViewPager
import com.jeremyliao.liveeventbus.LiveEventBus
import databinding.FeedbackEditBinding
import emoji.EmojiUtils
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.VoiceMessage
import java.io.File
import presentation.MainPresenter

/**
 * The chat with one user (extras: uid, MESSAGE_NICK_NAME, MESSAGE_OPEN_GIFT): history 30 a page,
 * text, image, voice and gift. Text, image and voice pass GiftViewModel's gate first (VIP, free
 * messages, balance); a gift is paid from the diamonds (the server refuses a short balance). The
 * call button opens /video/call. The emoji and gift buttons open EmotionKeyboard's panel in the
 * keyboard's place: page 1 emoji, page 2 the gift panel, page 3 its recharge grid (page 0,
 * stickers, has no content here).
 */
@Route(path = "/message/messageChat")
class FuYaMessageChatActivity : FuYaBaseActivity<GiftViewModel>(), GiftFragment.GiftListener, Refreshable {

    /**
     * This is 0 when the uid extra is missing, and it serves as the peer id for loads, sends,
     * routes and message filtering.
     */
    private var uid = 0
    private val chatAdapter = MessageAdapter<Message>(MessageDiffCallback())
    /** The list last submitted: the differ's current list lags while a submit is diffed. */
    private var shown: List<Message> = emptyList()
    /**
     * Resolved on first use, which must come after the layout is set; setupPanel is the first to
     * touch it.
     */
    private val list: RecyclerView by lazy { findViewById(ChatIdRes.recycler_view) }
    private lateinit var input: FeedbackEditBinding
    private lateinit var emotionKeyboard: EmotionKeyboard

    /** What the user asked to send, done once the gate lets it through. */
    private var pending: (() -> Unit)? = null
    /**
     * Stays -1 until the user scrolls to the top for an older page; while it is -1, each history
     * page replaces the list instead of being prepended.
     */
    private var oldestMessageId = -1
    private var recorder: MediaRecorder? = null
    private var recordFile: File? = null
    /**
     * Elapsed-realtime start of the current recording, used for the duration in stopRecording.
     */
    private var recordStart = 0L
    /**
     * Set while the finger is outside the record button; a recording that ends in that state is
     * discarded.
     */
    private var recordCancelled = false

    private val clicks = object : MessageClickListener {
        override fun onVideoClick(model: FuYaVideoMessage) {
            // The link string is parsed as is into the Uri handed to the player route.
            ARouter.getInstance().build("/VideoPlayer/videoPlay").withParcelable("videoPath", Uri.parse(model.link)).navigation()
        }

        // Deletes the stored copy and removes it from the list before sending the content anew, so
        // the list does not keep the failed copy beside the new one.
        override fun onMessageClick(messageIns: Message) {
            // A failed message is sent again.
            ChatManager.deleteMessages(intArrayOf(messageIns.messageId))
            remove(messageIns.messageId)
            ChatManager.sendMessage(uid.toString(), messageIns.content, "")
        }

        override fun onPortraitClick() {
            ARouter.getInstance().build("/details/details").withInt("base_uid", uid).navigation()
        }

        override fun onImageClick(messageIns: Uri) {}

        override fun onStatusClick() {}
    }

    override fun createViewModelConfig(): BindingState<GiftViewModel> = BindingState(getViewModelOf(GiftViewModel::class.java))

    override fun getLayoutId(): Int = ChatLayoutRes.activity_chat

    override fun getVariableId(): Int = BR.viewModel

    override fun initView() {
        uid = intent.getIntExtra("uid", 0)
        viewModel?.level = uid
        // The title prefers the nickname extra, then the cached user info, then an empty string.
        val name = intent.getStringExtra("MESSAGE_NICK_NAME") ?: UserInfoStore.querySimpleUserInfo(uid)?.nickname
        findViewById<TextView>(R.id.im_chat_title).text = name.orEmpty()
        findViewById<android.view.View>(ChatIdRes.clearIcon).setOnClickListener { finish() }
        // The input bar is attached into its container, and lifecycleOwner lets its LiveData
        // bindings update. It must exist before setupPanel reads its text field.
        input = DataBindingUtil.inflate(layoutInflater, ChatLayoutRes.chat_input, findViewById<FrameLayout>(R.id.im_input_container), true)
        input.lifecycleOwner = this
        input.setViewModel(viewModel!!)
        setupPanel()
        // Start and end drive the recorder; moving outside only sets a flag that stopRecording
        // checks.
        findViewById<FuYaRecordAudioButton>(R.id.im_record).setOnVoiceButtonCallBack(object : FuYaRecordAudioButton.VoiceButtonCallback {
            override fun onRecordStart() = startRecording()
            override fun onRecordEnd() = stopRecording()
            override fun onMoveOutside() { recordCancelled = true }
            override fun onMoveInside() { recordCancelled = false }
        })
        setupList()
    }

    private fun setupPanel() {
        val pager = findViewById<FuYaNoHorizontalScrollerViewPager>(R.id.im_panel_pager)
        // Only the page on screen reaches RESUMED.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 4
            override fun getItem(position: Int) = when (position) {
                EmotionKeyboard.PAGE_SECOND -> EmojiPage()
                EmotionKeyboard.PAGE_THIRD -> GiftFragment.newInstance()
                // The recharge page is whatever fragment that route builds, told which user it is
                // for.
                EmotionKeyboard.PAGE_FOURTH -> ARouter.getInstance().build("/ceripay/pay_gift_diamonds")
                    .withString("remote_user_uid", uid.toString()).navigation() as Fragment
                else -> Fragment()
            }
        }
        // The keyboard swaps the panel and the soft keyboard under the list, using the input field
        // and the emoji and send buttons; all views are bound before attachListeners is called.
        emotionKeyboard = EmotionKeyboard.create(this)
            .setPanel(findViewById(R.id.im_panel))
            .setViewPager(pager)
            .setBottomBar(findViewById<View>(R.id.im_input_container).parent as View)
            .bindContentView(list, list)
            .bindInputEditText(input.root.findViewById(ChatIdRes.input_text))
            .bindEmojiButton(findViewById(R.id.im_emoji))
            .bindSendButton(findViewById(ChatIdRes.sendIcon))
            .applyAdjustResize()
            .attachListeners()
    }

    /** An emoji of the panel goes into the input at the cursor. */
    fun insertEmoji(emoji: String) {
        val edit = emotionKeyboard.inputEditText
        // A negative selection, as when the field has no cursor, is clamped to 0, so the emoji
        // goes at the start.
        edit.text.replace(edit.selectionStart.coerceAtLeast(0), edit.selectionEnd.coerceAtLeast(0), emoji)
    }

    override fun onRechargeRequested() = emotionKeyboard.togglePanelFourth()

    /** The recharge grid's refresh: the balance the account holds now, to the grid and the gift panel. */
    override fun refresh() = MainPresenter().refreshBalance()

    override fun onGiftConfirmed(gift: FuYaGiftModel, number: Int) {
        // The count is stored on the model itself, which the shower later reads when the gift is
        // shown or given again.
        gift.quantity = number
        // A lucky gift (it has a lucky id) is sent as one; its result shows the multiplier.
        if (gift.gid != 0) {
            // Kept so the lucky result can replay this gift before its multiplier.
            luckyGift = gift
            viewModel?.sendLuckyGift(gift, uid)
        } else {
            viewModel?.sendGift(gift, uid)
        }
    }

    /**
     * The last lucky gift sent, replayed when a lucky result arrives; it stays null until one is
     * sent.
     */
    private var luckyGift: FuYaGiftModel? = null
    private val shower: FuYaGiftShowerView by lazy { findViewById(R.id.im_gift_shower) }

    /** A gift given or received plays over the chat; the lucky countdown's tap gives it again. */
    private fun observeGifts(state: GiftViewModel.UiStateHolder) {
        // The title and the current user are read once, when the observers are set up.
        val title = findViewById<TextView>(R.id.im_chat_title).text.toString()
        val me = UserInfoStore.getCurrentUser()
        shower.listener = object : FuYaGiftShowerView.GiftShowListener {
            // Routes through onGiftConfirmed, so a replayed lucky gift goes out again by
            // sendLuckyGift with its stored quantity.
            override fun onGiftShown(lastShowGift: FuYaGiftModel) = onGiftConfirmed(lastShowGift, lastShowGift.quantity)
        }
        state.getGiftEvent().observe(this) { shower.showGift(it, me?.portrait.orEmpty(), title, true) }
        // The lucky gift itself plays first, if one was sent, and then the result.
        state.getLuckyEvent().observe(this) { result ->
            luckyGift?.let { shower.showGift(it, me?.portrait.orEmpty(), title, true) }
            shower.showLuckyGift(result)
        }
        // The bus sends a two-int array unpacked as sender and gift id. Only gifts from this
        // chat's peer are fetched and played, with the peer's portrait and the flag false.
        LiveEventBus.get("message_gift", Array<Int>::class.java).observe(this) { (from, giftId) ->
            if (from == uid) videocall.VideoCallApi().getGiftInfo(giftId.toString(), object : callback.ResultCallback2<FuYaGiftModel>() {
                override fun onResult(body: FuYaGiftModel) =
                    shower.showGift(body, UserInfoStore.querySimpleUserInfo(uid)?.portrait.orEmpty(), me?.nickname.orEmpty(), false)
            })
        }
    }

    /** The emoji page of the panel. */
    class EmojiPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // The grid is built on each onCreateView. A click casts the host activity, so this
            // page works only inside this activity.
            val emojis = EmojiUtils.getEmojiCodePoints().map { EmojiUtils.toEmojiString(it) }
            return GridView(requireContext()).apply {
                numColumns = 8
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, emojis)
                setOnItemClickListener { _, _, position, _ -> (requireActivity() as FuYaMessageChatActivity).insertEmoji(emojis[position]) }
            }
        }
    }

    private fun setupList() {
        val me = UserInfoStore.getCurrentUser()
        val portrait = UserInfoStore.querySimpleUserInfo(uid)?.portrait.orEmpty()
        val myPortrait = me?.portrait.orEmpty()
        // Twelve item delegates are registered. Received ones get the peer's uid and portrait,
        // sent ones get the current user's portrait and 0, and the linker picks one per message.
        chatAdapter.register(Message::class.java).to(
            VideoCallStatusAdapter(uid, portrait, clicks),
            CallStatusItem(myPortrait, 0, clicks),
            GiftMessageAdapter(uid, portrait, clicks),
            GiftMessageItem(myPortrait, 0, clicks),
            ImageMessageAdapter(uid, portrait, clicks),
            ImageMessageItem(myPortrait, 0, clicks),
            TextMessageItem(uid, portrait, clicks),
            TextMessageItem2(myPortrait, 0, clicks),
            VideoMessageItem(uid, portrait, clicks),
            VoiceMessageItem(uid, portrait, clicks),
            VoiceMessageItem2(myPortrait, 0, clicks),
            TipMessageItem()
        ).withKotlinClassLinker { _, item ->
            val received = item.messageDirection == Message.MessageDirection.RECEIVE
            // Content type is matched first, then direction. For example, a sent ImageMessage uses
            // ImageMessageItem and a sent FuYaVideoMessage uses TipMessageItem; any other content
            // falls back to the text layouts.
            when (item.content) {
                is FuYaVideoCallStatusMessage -> if (received) VideoCallStatusAdapter::class else CallStatusItem::class
                is FuYaGiftMessage -> if (received) GiftMessageAdapter::class else GiftMessageItem::class
                is ImageMessage -> if (received) ImageMessageAdapter::class else ImageMessageItem::class
                is FuYaTipsMessage -> TipMessageItem::class
                is FuYaVideoMessage -> if (received) VideoMessageItem::class else TipMessageItem::class
                is FuYaSystemVoiceMessage, is VoiceMessage -> if (received) VoiceMessageItem::class else VoiceMessageItem2::class
                else -> if (received) TextMessageItem::class else TextMessageItem2::class
            }
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = chatAdapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // At the top with a full page shown: the page before the oldest message.
                if (dy < 0 && !rv.canScrollVertically(-1) && chatAdapter.itemCount >= 30) {
                    // first() cannot fail here, since at least 30 items are present.
                    val oldest = chatAdapter.items().first().messageId
                    // Several scroll events arrive while the list is at the top. With the same
                    // oldest id, for example 120, only the first asks for the page, and the next
                    // request waits until an older message becomes first.
                    if (oldest != oldestMessageId) {
                        oldestMessageId = oldest
                        viewModel?.loadHistoryMessages(uid.toString(), oldest)
                    }
                }
            }
        })
    }

    override fun observeViewModel() {
        super.observeViewModel()
        observeGifts(viewModel!!.uiState)
        val state = viewModel!!.uiState
        // The first page replaces the list and scrolls to the end. Later pages are put before
        // shown without scrolling; for example, 30 shown plus 30 older gives 60, with the older
        // ones first.
        state.getMessageList().observe(this) { page ->
            show(if (oldestMessageId == -1) page else page + shown, scroll = oldestMessageId == -1)
        }
        // The send icon asks for the text to be sent; the gate decides.
        state.getPromptEvent().observe(this) { requestSend { sendText() } }
        // pending is cleared before it runs, so an action runs once; with nothing pending, the
        // event opens the image picker.
        state.getValidateEvent().observe(this) {
            val action = pending ?: { pickImage() }
            pending = null
            action()
        }
        // Not VIP: the VIP sheet, its order made for this user; no free messages or diamonds left: the diamonds page.
        state.getFeedbackEvent().observe(this) {
            (ARouter.getInstance().build("/ceripay/VIP_pay_dialog").withString("remote_user_uid", uid.toString())
                .withString("base_robot_point", FuYaRobotInfoModel(uid, ContentType.MESSAGE.name).textOrDefault())
                .navigation() as DialogFragment).show(supportFragmentManager, "vip")
        }
        // Both the fail and the insufficient events open the diamonds page.
        state.getFailEvent().observe(this) { ARouter.getInstance().build("/recharge/diamonds").navigation() }
        state.getInsufficientEvent().observe(this) { ARouter.getInstance().build("/recharge/diamonds").navigation() }
        // All four keys feed onMessage, which drops messages for other conversations.
        for (key in listOf("message_send_success", "message_send_error", "message_insert_success", "message_received")) {
            LiveEventBus.get(key, Message::class.java).observe(this) { onMessage(it) }
        }
    }

    override fun onDataReady() {
        // -1 asks for the newest page; a gift extra equal to 1 opens the gift page once data is
        // ready.
        viewModel?.loadHistoryMessages(uid.toString(), -1)
        if (intent.getIntExtra("MESSAGE_OPEN_GIFT", 0) == 1) emotionKeyboard.togglePanelThird()
    }

    /**
     * pending is set only while validateAction runs. A validate event delivered within that call
     * runs the action; one arriving later finds pending null and opens the image picker.
     */
    private fun requestSend(action: () -> Unit) {
        pending = action
        viewModel?.actions?.validateAction?.invoke()
        // A refused send is dropped.
        pending = null
    }

    private fun sendText() {
        // Whitespace-only text is not sent, and the input is cleared before sending.
        val text = viewModel!!.inputState.text.trim()
        if (text.isEmpty()) return
        viewModel!!.inputState.text = ""
        // Texts with three or more digits in a row stay on this device (ChatMessageSender).
        ChatMessageSender.sendPlainOrPhoneText(uid.toString(), text)
    }

    private fun pickImage() {
        // PICK_IMAGE marks the result that onActivityResult handles.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val image = data?.data
        // Other requests, cancels and empty results are ignored.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || image == null) return
        ChatMessageSender.sendImageMessage(uid.toString(), image, object : RongIMClient.SendImageMessageWithUploadListenerCallback() {
            // onAttached shows the message as soon as it is stored. Success and error come back
            // over the bus to onMessage, which replaces the message by id.
            override fun onAttached(message: Message) = onMessage(message)
            override fun onProgress(message: Message, progress: Int) {}
            override fun onSuccess(message: Message) {
                LiveEventBus.get("message_send_success", Message::class.java).post(message)
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                LiveEventBus.get("message_send_error", Message::class.java).post(message)
            }
        })
    }

    private fun startRecording() {
        recordCancelled = false
        // A timestamped name in the cache directory keeps each recording in its own file.
        val file = File(cacheDir, "voice_${System.currentTimeMillis()}.aac")
        val created = MediaRecorder()
        // Any failure in setup, prepare or start releases the recorder and deletes the file,
        // leaving recorder null.
        recorder = runCatching {
            created.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(file.absolutePath)
                prepare()
                start()
            }
        }.onFailure { created.release(); file.delete() }.getOrNull()
        // recordFile is set only when recording started, so stopRecording returns at once
        // otherwise.
        recordFile = file.takeIf { recorder != null }
        recordStart = SystemClock.elapsedRealtime()
    }

    private fun stopRecording() {
        val file = recordFile ?: return
        // A failing stop is ignored so that release and the reset below still run.
        runCatching { recorder?.stop() }
        recorder?.release()
        recorder = null
        recordFile = null
        // Durations are whole seconds, rounded down: 1900 ms gives 1 and is sent, while 800 ms
        // gives 0 and is dropped.
        val seconds = ((SystemClock.elapsedRealtime() - recordStart) / 1000).toInt()
        if (recordCancelled || seconds < 1) return
        // The voice send passes the same gate as text.
        requestSend { ChatMessageSender.sendVoiceMessage(uid.toString(), file, seconds) }
    }

    /** A message of this conversation was sent, stored or received: shown in place or added. */
    private fun onMessage(message: Message) {
        // Messages for other conversations are ignored.
        if (ChatManager.extractUserId(message.targetId) != uid.toString()) return
        // A received message in the open chat clears its unread state.
        if (message.messageDirection == Message.MessageDirection.RECEIVE) ChatManager.clearUnreadStatus(uid.toString())
        val items = shown.toMutableList()
        // An id of 0 never matches, so such messages are appended. A message first seen with id 42
        // from onAttached and later from message_send_success replaces its own row.
        val at = items.indexOfFirst { it.messageId == message.messageId && message.messageId != 0 }
        if (at >= 0) items[at] = message else items.add(message)
        show(items, scroll = true)
    }

    private fun remove(messageId: Int) = show(shown.filter { it.messageId != messageId }, scroll = false)

    private fun show(items: List<Message>, scroll: Boolean) {
        shown = items
        // The scroll runs after the differ commits, so the last position belongs to the new list.
        chatAdapter.updateCallback().submitList(items) {
            if (scroll && items.isNotEmpty()) list.scrollToPosition(items.size - 1)
        }
    }

    /** Same message: same id; same look: same state and time. */
    class MessageDiffCallback : DiffUtil.ItemCallback<Message>() {
        override fun areItemsTheSame(oldItem: Message, newItem: Message) = oldItem.messageId == newItem.messageId

        /**
         * Only identity, sent status and sent time are compared, so other changes to a message
         * with the same id are not redrawn.
         */
        override fun areContentsTheSame(oldItem: Message, newItem: Message) =
            oldItem === newItem || (oldItem.sentStatus == newItem.sentStatus && oldItem.sentTime == newItem.sentTime)
    }

    private companion object {
        const val PICK_IMAGE = 7
    }
}
