/*
 * Renders one chat row for a call-status message. createViewHolder inflates the call_status layout
 * into a CallStatusHolder, and bindView fills it for one Message: ChatMessageHelper binds the
 * timestamp, the send status and a placeholder avatar, then the call status code is turned into a
 * text. The avatar always comes from the portraitUrl and foreground given to the constructor, not
 * from the message. Taps on the send status and on the status text both go to the one
 * MessageClickListener passed in.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseItemAdapter
import app.chat.ui.ChatMessageHelper
import app.config.AppStrings
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage.CallStatusType
import io.rong.imlib.model.Message

/**
 * 通话状态消息视图提供者
 */
class CallStatusItem(
    private var portraitUrl: String,
    private var foreground: Int,
    private var onClick: MessageClickListener

) : BaseItemAdapter<Message, CallStatusItem.CallStatusHolder>() {

    /**
     * Extends SendMessageHolder, so it has the timestamp and send-status views that
     * ChatMessageHelper binds. The status view is found lazily on first access and then kept for
     * the holder's life.
     */
    class CallStatusHolder(item: View) : SendMessageHolder(item) {
        val statusText: TextView by lazy { rootView.findViewById(ChatIdRes.tv_content) }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): CallStatusHolder {
        // attachToRoot is false, so the caller adds the view to the list; parent is only used for
        // its layout params.
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.call_status, parent, false)
        return CallStatusHolder(view)
    }

    override fun bindView(holder: CallStatusHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, chatLayout, item)
        ChatMessageHelper.bindSendStatus(holder, item, onClick)
        
        // Built from constructor values only, so every row this adapter binds shows the same
        // avatar whatever the message's sender.
        ChatMessageHelper.loadPlaceholderAvatar(
            holder = holder,
            url = portraitUrl,
            foreground = foreground
        )

        val content = item.content
        // Content of any other type skips this block, so a reused holder keeps the text it showed
        // for its previous message.
        if (content is FuYaVideoCallStatusMessage) {
            // callStatus is compared with each CallStatusType code, and the first match wins;
            // unknown codes fall back to call_status_default. For example, PICK_UP.code shows
            // call_duration, while USER_NOT_DIAMONDS and USER_NOT_VIP both show
            // call_user_restricted.
            when (content.callStatus) {
                CallStatusType.MY_HANG_UP.code -> holder.statusText.setText(AppStrings.call_my_hang_up)
                CallStatusType.OTHER_HANG_UP.code -> holder.statusText.setText(AppStrings.call_other_hang_up)
                CallStatusType.NOT_PICK_UP.code -> holder.statusText.setText(AppStrings.call_not_pick_up)
                // Unlike the other branches, this one uses getString with a format argument so
                // that content.duration is placed into the text.
                CallStatusType.PICK_UP.code -> holder.statusText.text =
                    holder.statusText.context?.getString(AppStrings.call_duration, content.duration)
                CallStatusType.USER_BUSY.code -> holder.statusText.setText(AppStrings.call_user_busy)
                CallStatusType.USER_OFF.code -> holder.statusText.setText(AppStrings.call_user_off)
                CallStatusType.USER_OFF.code -> holder.statusText.setText(AppStrings.call_user_restricted)
                CallStatusType.USER_NOT_DIAMONDS.code -> holder.statusText.setText(AppStrings.call_user_restricted)
                CallStatusType.USER_NOT_VIP.code -> holder.statusText.setText(AppStrings.call_user_restricted)
                else -> holder.statusText.setText(AppStrings.call_status_default)
            }
        }
        
        // 设置状态文本点击事件
        holder.statusText.setOnClickListener {
            // The listener is set again on every bind, replacing the previous message's one; the
            // callback takes no argument naming the row.
            onClick.onStatusClick()
        }
    }
}
