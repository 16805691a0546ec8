/*
 * Renders a video call outcome row. bind fills the timestamp and avatar, then maps the
 * FuYaVideoCallStatusMessage call status code to a text. It also makes that text report taps to
 * the listener's onStatusClick. createViewHolder inflates the call status layout.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.ui.ChatMessageHelper
import app.config.AppStrings
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.base.BaseItemAdapter
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoCallStatusMessage
import io.rong.imlib.model.Message

class VideoCallStatusAdapter(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var clickListener: MessageClickListener
) : BaseItemAdapter<Message, VideoCallStatusAdapter.CallStatusHolder>() {

    override fun bind(holder: CallStatusHolder, item: Message) {
        ChatMessageHelper.instance.bindTimeStamp(holder.tvTimeStamp, context, item)
        ChatMessageHelper.instance.loadRemoteAvatar(remoteUid, portraitUrl, holder.ivPortrait, context, item, clickListener)
        val content = item.content
        if (content is FuYaVideoCallStatusMessage) {
            // Several codes share one text. MY_HANG_UP and NOT_PICK_UP both show the hang-up text.
            // NET_ERR, USER_NOT_DIAMONDS and USER_NOT_VIP all show the network error text. Any
            // code not listed shows the call-again text.
            when (content.callStatus) {
                FuYaVideoCallStatusMessage.CallStatusType.MY_HANG_UP.code -> holder.tvStatus.setText(AppStrings.app_video_status_hangup)
                FuYaVideoCallStatusMessage.CallStatusType.OTHER_HANG_UP.code -> holder.tvStatus.setText(AppStrings.app_video_status_other_hangup)
                FuYaVideoCallStatusMessage.CallStatusType.NOT_PICK_UP.code -> holder.tvStatus.setText(AppStrings.app_video_status_hangup)
                // Only the picked-up case fills a format argument, passing the message duration
                // into the duration string.
                FuYaVideoCallStatusMessage.CallStatusType.PICK_UP.code -> holder.tvStatus.text = holder.tvStatus.context?.getString(AppStrings.app_video_status_duration, content.duration)
                FuYaVideoCallStatusMessage.CallStatusType.USER_BUSY.code -> holder.tvStatus.setText(AppStrings.app_video_status_user_busy)
                FuYaVideoCallStatusMessage.CallStatusType.USER_OFF.code -> holder.tvStatus.setText(AppStrings.app_video_status_user_off)
                FuYaVideoCallStatusMessage.CallStatusType.NET_ERR.code -> holder.tvStatus.setText(AppStrings.app_video_status_net_err)

                // 金额不足 或 没有vip权益
                FuYaVideoCallStatusMessage.CallStatusType.USER_NOT_DIAMONDS.code -> holder.tvStatus.setText(AppStrings.app_video_status_net_err)
                FuYaVideoCallStatusMessage.CallStatusType.USER_NOT_VIP.code -> holder.tvStatus.setText(AppStrings.app_video_status_net_err)
                else -> holder.tvStatus.setText(AppStrings.app_video_status_call_again)
            }
        }
        // The tap handler is set on every bind, even when the content is not a call status
        // message, so every row of this type reports taps.
        holder.tvStatus.setOnClickListener{
            clickListener.onStatusClick()
        }
    }

    override fun createViewHolder(context: Context, viewGroup: ViewGroup): CallStatusHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.item_video_call_status, viewGroup, false)
        return CallStatusHolder(view)
    }

    class CallStatusHolder(item: View) : BaseMessageHolder(item) {
        /**
         * The status text lives inside the container and is found once, on first access.
         */
        val tvStatus by lazy { container.findViewById<TextView>(ChatIdRes.tv_status) }
    }

}
