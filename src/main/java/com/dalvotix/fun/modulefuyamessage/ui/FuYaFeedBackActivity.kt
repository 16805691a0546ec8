/*
 * Runs the feedback chat screen, which shows the user's feedback conversation in a RecyclerView
 * and lets them start a feedback session or share it. A stored flag decides whether a session is
 * already open: if so, history is requested from the view model, and if not, the flag is set and a
 * new session is started. Pages of history from the view model are prepended through a diff-backed
 * list helper, and bus events append single sent or received messages. The scroll listener pages
 * older history by the top item's id, and layout and touch listeners handle the soft keyboard.
 */
package com.dalvotix.`fun`.modulefuyamessage.ui

import app.event.UserInfoStore
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.BindingState
import app.lazy.ImageBrowser
import app.lazy.ItemLongClickListener
import app.chat.message.CallStatusItem
import app.chat.message.GiftMessageAdapter
import app.chat.message.GiftMessageItem
import app.chat.message.ImageMessageAdapter
import app.chat.message.ImageMessageItem
import app.chat.message.MessageClickListener
import app.chat.message.QuestionMessageAdapter
import app.chat.message.TextMessageItem
import app.chat.message.TextMessageItem2
import app.chat.message.TipMessageItem
import app.chat.message.VideoCallStatusAdapter
import app.chat.message.VideoMessageItem
import app.chat.message.VoiceMessageItem
import app.chat.message.VoiceMessageItem2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaGiftMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaQuestionMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaSystemVoiceMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import app.core.GarriMexFeedback
import app.core.AppVersionHelper
import app.core.ImageLoader
import app.core.StatusBarHelper
import app.core.TimeUtil
import core.makeStatusBarTransparent
import app.device.ClientHeaders as UserAgentUtil
import io.rong.imlib.model.Message
import io.rong.message.ImageMessage
import io.rong.message.VoiceMessage
import adapter.MessageAdapter
import app.adapter.DiffListWrapper
import app.config.BR
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.util.MmkvStore
import app.gift.vm.ChatViewModel
import voice.VoicePlayer

@Route(path = "/message/feedback")
class FuYaFeedBackActivity : FuYaBaseActivity<ChatViewModel>() {

    /**
     * One adapter serves every message type; it reuses the diff callback of the regular chat
     * screen, so item identity follows the same rules there.
     */
    private val chatAdapter: MessageAdapter<Message> by lazy {
        MessageAdapter<Message>(FuYaMessageChatActivity.MessageDiffCallback())
    }
    /**
     * All list changes go through this helper so the differ computes updates; currentList from it
     * is read when paging.
     */
    private val messageListHelper: DiffListWrapper<Message> by lazy {
        DiffListWrapper(chatAdapter.updateCallback())
    }

    // 图片消息数据（用于浏览）
    private val imageUrls = ArrayList<String>()
    /**
     * Kept index-for-index with imageUrls; each entry is the adapter position of that image, which
     * lets the browser animate from the matching row.
     */
    private val imagePositions = ArrayList<Int>()

    // 上次底部高度
    private var lastLayoutHeight = 0

    private val recyclerView: RecyclerView by lazy { findViewById(ChatIdRes.recycler_view) }

    // 消息点击
    private val mediaListener = object : MessageClickListener {
        // The link is parsed into a Uri and handed to the player route as a Parcelable extra.
        override fun onVideoClick(model: FuYaVideoMessage) {
            val videoUri = Uri.parse(model.link)
            ARouter.getInstance()
                .build("/VideoPlayer/videoPlay")
                .withParcelable("videoPath", videoUri)
                .navigation()
        }

        override fun onMessageClick(messageIns: Message) {
        }

        override fun onPortraitClick() {

        }

        // The image list is rebuilt from the adapter on every click, so it always reflects the
        // messages currently shown.
        override fun onImageClick(messageIns: Uri) {

            collectImageMessages()

            if (imageUrls.size > 0) {
                val imageUrl = messageIns.toString()
                if (imageUrl != null) {
                    // If the clicked Uri is not in the collected list, the browser opens at index
                    // 0 instead of failing on -1.
                    ImageBrowser.create(imageUrls)
                        .setCurrentIndex(if (imageUrls.indexOf(imageUrl) < 0) 0 else imageUrls.indexOf(imageUrl))
                        .setPositions(imagePositions)
                        .setAnchorView(recyclerView)
                        .setImageLoader(object: ImageBrowser.ImageLoadCallback {
                            override fun loadImage(iv: ImageView, url: String) {
                                ImageLoader.loadUrl(iv.context, iv, url)
                            }
                        })
                        .setOnLongClickListener(object : ItemLongClickListener {
                            override fun onLongClick(view: View) {
                            }
                        })
                        .show(this@FuYaFeedBackActivity)
                }
            }
        }

        override fun onStatusClick() {
        }
    }

    /**
     * Reads inFeedBack, which stays false until initView sets it. When a session exists, it loads
     * history from oldestMessageId; at this point that is normally still -1, which also makes the
     * messages observer clear the list first.
     */
    override fun onDataReady() {
        if (inFeedBack) {
            loadOlderMessages(oldestMessageId);
        }
        else{
            // Stored before starting, so the next visit to this screen takes the history branch
            // instead of starting again.
            MmkvStore.putBoolean("SP_IS_IN_FEED_BACK", true)
            viewModel?.startFeedback()
        }
    }

    override fun initView() {
        makeStatusBarTransparent(this)
        StatusBarHelper.enableLightStatusBar(this)
        setupRecyclerView()
        // The start control is shown only when no session exists, and the input box only when one
        // does; the two values are always opposite.
        inFeedBack = MmkvStore.getBooleanOrDefault("SP_IS_IN_FEED_BACK", false)
        viewModel?.startVisible()?.setValue(!inFeedBack)
        viewModel?.inputVisible()?.setValue(inFeedBack)
        GarriMexFeedback.setFeedbackShown(false)
    }
    private var inFeedBack : Boolean = false

    override fun onPause() {
        super.onPause()
        //页面暂停时释放播放器
        VoicePlayer.getInstance().release()

    }

    override fun observeViewModel() {
        super.observeViewModel()
        // 观察新消息插入
        LiveEventBus.get("feed_back_message_insert_success", Message::class.java)
            .observe(this) { message ->
                messageListHelper.addItem(message, Runnable { recyclerView.smoothScrollToPosition(chatAdapter.itemCount - 1) })

            }
        LiveEventBus.get("feed_back_message_received", Message::class.java)
            .observe(this) { message ->
                messageListHelper.addItem(
                    message, Runnable { recyclerView.smoothScrollToPosition(chatAdapter.itemCount - 1) })
                // A received reply clears the GarriMexFeedback shown flag again.
                GarriMexFeedback.setFeedbackShown(false)

            }
        // 观察消息列表（首次加载和更多加载统一处理）
        viewModel?.messages()?.observe(this) { messages ->
            messages?.let {
                //第一次&开会话后第一次
                if (oldestMessageId == unsetId) {
                    messageListHelper.clear()
                } 
                messageListHelper.prependItems(it)
                //第一次&开会话后第一次
                if (oldestMessageId == unsetId && it.isNotEmpty()) {
                    // Only on the first page, e.g. 20 messages scroll to row 19, the newest one.
                    recyclerView.smoothScrollToPosition(it.size - 1)
                }
            }
        }

        // Any share text the view model emits is sent out at once through shareFeedback.
        viewModel?.shareContent()?.observe(this) { text ->
            text?.let {
                shareFeedback(it)
            }
        }
    }

    /**
     * Sentinel meaning no paging request has been made; message ids are compared against it.
     */
    private val unsetId : Int  = -1;

    /**
     * Id of the top message last used for paging; only the scroll listener changes it, which is
     * what blocks repeat requests for the same page.
     */
    private var oldestMessageId = unsetId;


    override fun createViewModelConfig(): BindingState<ChatViewModel> {
        return BindingState(getViewModelOf(ChatViewModel::class.java))
    }

    override fun getLayoutId(): Int = ChatLayoutRes.activity_feed_back
    override fun getVariableId(): Int = BR.viewModel

    private fun loadOlderMessages(lastMessageId: Int) {
        viewModel?.loadMessages(lastMessageId)
    }

    private fun collectImageMessages() {
        imageUrls.clear()
        imagePositions.clear()
        // Positions are adapter indices, so they match only while the list is unchanged after
        // collection.
        chatAdapter.items().forEachIndexed { index, item ->
            if (item is Message) {
                val content = item.content
                if (content is ImageMessage) {
                    // The remote address is preferred and the local thumbnail is the fallback, so
                    // an image that has not been uploaded can still be browsed.
                    val uri =
                        content.remoteUri?.toString()
                            ?: content.thumUri.toString()
                    imageUrls.add(uri)
                    imagePositions.add(index)

                }
            }
        }
    }

    private fun shareFeedback(text: String){
        // Missing values fall back to 0 and an empty name; the message joins the client headers,
        // ID, name, subscription state and the view model text, one per line.
        val userId = MmkvStore.getIntOrDefault("my_user_id", 0)
        val nickName = MmkvStore.getStringOrDefault("nick_name", "")
        AppVersionHelper.shareToWhatsApp(
            this,
            MmkvStore.getStringOrDefault("sp_whats_app", ""),
            "${UserAgentUtil.buildUserAgent()}\nID: $userId \nName:$nickName  \nVIP:  ${UserInfoStore.hasValidSubscription()}  \n$text"
        )
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        val currentUser = UserInfoStore.getCurrentUser()
        val hasVipInfo = currentUser?.subsInfo?.isValid == true
        // For a user without a valid subscription the badge resource is 0, and the items for the
        // user's own messages receive that.
        val levelResId = if (hasVipInfo) {
            TimeUtil.getLevelRes(currentUser?.subsInfo?.level ?: 0)
        } else {
            0 // 非VIP不显示会员标识
        }

        // All renderers are bound to the single Message class, and the linker below picks one per
        // item from its content type and direction. Received items use the renderers built with
        // 10000 and an empty string, while the user's own items get the portrait and badge.
        chatAdapter.register(Message::class.java).to(
            // 视频通话状态消息
            VideoCallStatusAdapter(10000, "", mediaListener),
            CallStatusItem(currentUser?.portrait ?: "", levelResId, mediaListener),
            // 礼物消息
            GiftMessageAdapter(10000, "", mediaListener),
            GiftMessageItem(currentUser?.portrait ?: "", levelResId, mediaListener),
            // 图片消息
            ImageMessageAdapter(10000, "", mediaListener),
            ImageMessageItem(currentUser?.portrait ?: "", levelResId, mediaListener),
            // 文本消息（对方）
            TextMessageItem(10000, "", mediaListener),
            // 视频消息
            VideoMessageItem(10000, "", mediaListener),
            // 语音消息（对方）
            VoiceMessageItem(10000, "", mediaListener),
            VoiceMessageItem2(currentUser?.portrait ?: "", levelResId, mediaListener),
            // 一二三题消息
            QuestionMessageAdapter(10000, "", viewModel),
            // 文本消息（自己）
            TextMessageItem2(currentUser?.portrait ?: "", levelResId, mediaListener),
            // 系统消息（提示）
            TipMessageItem()
        ).withKotlinClassLinker { _, item ->
            when {
                // 1. 视频通话状态消息
                item.content is FuYaVideoCallStatusMessage -> {
                    val m = item.messageDirection == Message.MessageDirection.RECEIVE
                    if (m) VideoCallStatusAdapter::class else CallStatusItem::class
                }

                // 2. 礼物消息
                item.content is FuYaGiftMessage -> {
                    if (item.messageDirection == Message.MessageDirection.RECEIVE) GiftMessageAdapter::class else GiftMessageItem::class
                }

                // 3. 图片消息
                item.content is ImageMessage -> {
                    if (item.messageDirection == Message.MessageDirection.RECEIVE) ImageMessageAdapter::class else ImageMessageItem::class
                }

                // 4. 系统消息（提示）
                item.content is FuYaTipsMessage -> {
                    TipMessageItem::class
                }

                // 5. 视频消息
                item.content is FuYaVideoMessage -> {
                    if (item.messageDirection == Message.MessageDirection.RECEIVE) VideoMessageItem::class else TipMessageItem::class
                }

                // 6. 语音消息（自定义语音消息或融云SDK语音消息）
                item.content is FuYaSystemVoiceMessage || item.content is VoiceMessage -> {
                    if (item.messageDirection == Message.MessageDirection.RECEIVE) VoiceMessageItem::class else VoiceMessageItem2::class
                }

                // 7. 一二三题消息
                item.content is FuYaQuestionMessage -> {
                    QuestionMessageAdapter::class

                }

                // 8. 文本消息
                else -> {
                    if (item.messageDirection == Message.MessageDirection.RECEIVE) TextMessageItem::class else TextMessageItem2::class
                }
            }
        }
        recyclerView.adapter = chatAdapter

        // 仅垂直方向的线性布局
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Acts only when the list is scrolled toward older messages, it cannot scroll up
                // any further, and at least 30 rows are loaded, so a short history never pages.
                if(dy < 0){
                    //上滑最顶端加载更多
                    if (!rv.canScrollVertically(-1) && chatAdapter.itemCount >= 30) {
                        // E.g. top id 120 leads to a request for messages before 120. If the top
                        // is still 120 when the edge is hit again, the check returns early and
                        // nothing is requested.
                        val lastMessageId = (messageListHelper.differ.currentList[0] as Message).messageId
                        //判断最后一条消息id
                        if(oldestMessageId == lastMessageId) {
                            return
                        }else {
                            oldestMessageId = lastMessageId
                        }

                        loadOlderMessages(oldestMessageId)
                    }
                }
            }
        })

        // 布局变化监听：键盘弹开时滚动到底部
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener {
            // lastLayoutHeight keeps the tallest height seen, because it is updated only when the
            // view is not shorter. A shorter height, such as when the keyboard opens, scrolls to
            // the newest message.
            val h = recyclerView.height
            if (lastLayoutHeight > h) {
                if (chatAdapter.itemCount > 0) {
                    recyclerView.smoothScrollToPosition(chatAdapter.itemCount - 1)
                }
            } else {
                lastLayoutHeight = h
            }
        }

// 触摸隐藏键盘
        recyclerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // The view being shorter than its tallest height is taken as the keyboard being
                // open. Returning false leaves the touch to the RecyclerView, so scrolling still
                // works.
                if (lastLayoutHeight > recyclerView.height) {
                    val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(findViewById<TextView>(ChatIdRes.input_text).windowToken, 0)
                }
            }
            false
        }
    }
}
