/*
 * Helpers for binding chat message rows: avatars, send-status icons, timestamps and voice playback
 * controls. bindSendStatus and ChatAttachStateListener work together through itemView.tag, which
 * holds the attach listener registered on a row so it can be removed when the row is rebound or
 * the message leaves the sending state. bindTimeStamp compares a message with the entry just
 * before it in the adapter's item list. bindVoiceClick keeps a per-binding playing flag that the
 * click listener and the player callback share, and showVoiceIcon restores the static icon when
 * playback ends.
 */
package app.chat.ui

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import app.chat.message.MediaMessageHolder
import app.chat.message.MessageClickListener
import app.config.R
import app.core.DateUtils
import app.core.ImageLoader
import app.util2.toastContextRes
import io.rong.imlib.model.Message
import voice.VoicePlayer
import voice.VoicePlayerCallback
import adapter.MessageAdapter

/**
 * 消息处理和绑定工具类
 */
object ChatMessageHelper {
    /**
     * Returns the object itself, so ChatMessageHelper.instance and ChatMessageHelper refer to the
     * same single instance.
     */
    val instance get() = this


    /**
     * 加载远程头像
     * @param remoteUid 远程用户ID
     * @param url 头像URL
     * @param ivPortrait 头像ImageView
     * @param adapter 消息适配器
     * @param item 当前消息
     * @param onClick 点击回调
     */
    fun loadRemoteAvatar(
        remoteUid: Int,
        url: String?,
        ivPortrait: ImageView,
        adapter: MessageAdapter<Any>,
        item: Message,
        onClick: MessageClickListener?
    ) {
        // 判断是否为系统消息
        if (9999 == remoteUid || 10000 == remoteUid) {
            // User ids 9999 and 10000 get the bundled system icon, and no portrait click listener
            // is attached in this branch.
            ImageLoader.loadResource(ivPortrait.context, ivPortrait, R.drawable.icon_system)
        } else {
            ImageLoader.loadUrlWithPlaceholder(
                ivPortrait.context, ivPortrait, url, R.drawable.ic_meavapter_default
            )
            ivPortrait.setOnClickListener {
                if (onClick != null) {
                    onClick.onPortraitClick()
                }
            }
        }
    }

    /**
     * 加载自己头像占位符
     * @param holder 消息Holder
     * @param url 头像URL
     * @param foreground 前景图标
     */
    fun loadPlaceholderAvatar(holder: MediaMessageHolder, url: String?, foreground: Int) {
        // A foreground of 0 means no overlay, so the extra image is hidden; any other value is
        // used as a drawable resource id.
        if (foreground == 0) {
            holder.extra.visibility = View.GONE
        } else {
            holder.extra.visibility = View.VISIBLE
            holder.extra.setImageResource(foreground)
        }
        ImageLoader.loadUrlWithPlaceholder(
            holder.ivPortrait.context, holder.ivPortrait, url, R.drawable.ic_avatar_placeholder
        )
    }

    /**
     * 绑定发送状态
     * @param holder 消息Holder
     * @param message 消息对象
     * @param onClick 点击回调
     */
    fun bindSendStatus(
        holder: MediaMessageHolder,
        message: Message,
        onClick: MessageClickListener
    ) {
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.status.visibility = View.VISIBLE
                holder.status.setImageResource(R.drawable.ic_message_sending)
                holder.status.setOnClickListener(null)

                // itemView.tag holds the attach listener from an earlier binding of this recycled
                // row; it is removed first so listeners do not pile up and start the spinner
                // several times on one attach.
                if (holder.itemView.tag != null) {
                    holder.itemView.removeOnAttachStateChangeListener(
                        holder.itemView.tag as View.OnAttachStateChangeListener
                    )
                }
                // The animation is started from onViewAttachedToWindow rather than here, so it
                // starts again each time the row is attached to the window.
                val listener = ChatAttachStateListener(holder)
                holder.itemView.addOnAttachStateChangeListener(listener)
                holder.itemView.tag = listener
            }

            Message.SentStatus.SENT -> {
                holder.status.visibility = View.GONE
                // Clearing the animation stops the spinner started by ChatAttachStateListener, and
                // dropping the listener and tag keeps a later reattach from restarting it.
                holder.status.animation = null
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let {
                    holder.itemView.removeOnAttachStateChangeListener(it)
                }
                holder.itemView.tag = null
            }

            Message.SentStatus.FAILED -> {
                holder.status.visibility = View.VISIBLE
                holder.status.setImageResource(R.drawable.ic_resend)
                holder.status.animation = null
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let {
                    holder.itemView.removeOnAttachStateChangeListener(it)
                }
                holder.itemView.tag = null
                // Only failed messages get a status click, which hands the message back through
                // onMessageClick.
                holder.status.setOnClickListener { onClick.onMessageClick(message) }
            }

            else -> {}
        }
    }

    /**
     * 绑定时间戳
     * @param tvTimeStamp 时间戳TextView
     * @param adapter 消息适配器
     * @param item 当前消息
     */
    fun bindTimeStamp(tvTimeStamp: TextView, adapter: MessageAdapter<Any>, item: Message) {
        // 判断是否需要显示时间戳
        var needDisplayTimeStamp = false
        // indexOf matches by equals, so the first equal entry in the adapter's items decides the
        // position.
        val allMessages = adapter.items.toList()
        val position = adapter.items.indexOf(item)

        if (position == 0) {
            // 第一条消息必现显示时间戳
            needDisplayTimeStamp = true
        } else {
            // If the previous entry is not a Message, the flag stays false and no timestamp is
            // shown for this item.
            if (allMessages[position - 1] is Message) {
                // sentTime values are compared in milliseconds: previous 1,000 and current 181,001
                // give a gap of 180,001 and show the timestamp, while a gap of exactly 180,000
                // hides it.
                if (item.sentTime - (allMessages[position - 1] as Message).sentTime > 180000L) {
                    // 此条与上一条间隔大于三分钟
                    needDisplayTimeStamp = true
                }
            }
        }
        if (needDisplayTimeStamp) {
            tvTimeStamp.text = DateUtils.formatTimestamp(item.sentTime)
            tvTimeStamp.visibility = View.VISIBLE
        } else {
            tvTimeStamp.visibility = View.GONE
        }
    }

    /**
     * 绑定语音点击事件
     * @param layout 语音布局
     * @param proxyUrl 语音URL
     * @param context 上下文
     * @param tvDuration 时长TextView
     * @param voiceImage 语音图标
     * @param isSend 是否是发送方
     */
    fun bindVoiceClick(
        layout: View,
        proxyUrl: String,
        context: Context,
        tvDuration: TextView,
        voiceImage: ImageView,
        isSend: Boolean
    ) {
        // Each call creates its own flag, captured by both the click listener and the callback
        // below, so play state is tracked per binding rather than globally.
        var isPlay = false

        layout.setOnClickListener {
            if (proxyUrl.isEmpty()) {
                context.toastContextRes(R.string.message_voice_not_found)
                return@setOnClickListener
            }

            // A second click while playing stops VoicePlayer.getInstance() and restores the static
            // icon at once, without waiting for a callback.
            if (isPlay) {
                // Stop playing
                VoicePlayer.getInstance().stop()
                showVoiceIcon(voiceImage, isSend)
                isPlay = false
            } else {
                // Start playing
                VoicePlayer.getInstance().play(context, proxyUrl.toUri(), object : VoicePlayerCallback {
                    // Both counters hold whole seconds from integer division; remainingSeconds
                    // starts at 1 so hasRemainingTime reports true before the first progress
                    // update.
                    private var durationSeconds = 0
                    private var remainingSeconds = 1

                    override fun hasRemainingTime(): Boolean {
                        return remainingSeconds > 0
                    }

                    override fun onPlayStart(uri: Uri) {
                        isPlay = true
                        if (isSend) {
                            ImageLoader.loadGif(voiceImage.context, voiceImage, R.drawable.voice_play)
                        } else {
                            ImageLoader.loadGif(voiceImage.context, voiceImage, R.drawable.voice_play_other)
                        }
                    }

                    override fun onPlayStop(uri: Uri) {
                        showVoiceIcon(voiceImage, isSend)
                        isPlay = false
                        // Stopping shows the full length again, not the remaining time; the update
                        // is posted to the view so it runs on the UI thread.
                        tvDuration.post {
                            tvDuration.text = DateUtils.formatDuration(
                                durationSeconds.toLong()
                            )
                        }
                    }

                    override fun onPlayProgress(uri: Uri?, duration: Int, currentPosition: Int) {
                        "播放时间：  duration=$duration    currentPosition =$currentPosition "
                        // Example: duration 5,400 ms at position 1,200 ms gives durationSeconds 5
                        // and remainingSeconds 4, so the label counts down in whole seconds.
                        durationSeconds = duration / 1000
                        remainingSeconds = (duration - currentPosition) / 1000
                        tvDuration.post {
                            tvDuration.text = DateUtils.formatDuration(
                                remainingSeconds.toLong()
                            )
                        }
                    }

                    override fun onPlayComplete(uri: Uri) {
                        showVoiceIcon(voiceImage, isSend)
                        isPlay = false
                        tvDuration.text = DateUtils.formatDuration(durationSeconds.toLong())
                    }

                    override fun onError() {
                        context.toastContextRes(R.string.message_voice_not_found)
                    }
                })
            }
        }
    }

    /**
     * 显示语音图标
     */
    fun showVoiceIcon(voiceImage: ImageView, isSend: Boolean) {
        // Static icons shown whenever playback ends, replacing the animated GIF loaded in
        // onPlayStart.
        if (isSend) {
            ImageLoader.loadResource(voiceImage.context, voiceImage, R.drawable.ic_voice_send)
        } else {
            ImageLoader.loadResource(voiceImage.context, voiceImage, R.drawable.ic_voice_receiver)
        }
    }

    /**
     * ViewHolder视图附加状态监听器
     */
    class ChatAttachStateListener(
        private val holder: MediaMessageHolder
    ) : View.OnAttachStateChangeListener {
        /**
         * Runs on every attach, so the sending spinner starts again after the row is detached and
         * reattached; only removal of this listener by bindSendStatus stops that.
         */
        override fun onViewAttachedToWindow(v: View) {
            holder.status.startAnimation(AnimationUtils.loadAnimation(holder.rootView.context, R.anim.loadingStyle))
        }

        override fun onViewDetachedFromWindow(v: View) {
            // 不需要处理
        }
    }
}
