/*
 * Renders one chat row for a received video. createViewHolder inflates receive_video into a
 * VideoMessageHolder. bindView binds the timestamp and the remote avatar as the text item does,
 * loads the video cover from a FuYaVideoMessage, and sends taps on the cover to
 * onClick.onVideoClick with that message's content.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.BaseItemAdapter
import app.chat.ui.ChatMessageHelper
import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.core.ImageLoader
import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaVideoMessage
import io.rong.imlib.model.Message

/**
 * 视频消息视图提供者
 */
class VideoMessageItem(
    private var remoteUid: Int,
    private var portraitUrl: String,
    private var onClick: MessageClickListener
) : BaseItemAdapter<Message, VideoMessageItem.VideoMessageHolder>() {

    /**
     * Based on BaseMessageHolder, so it carries the timestamp and portrait views. The cover and
     * play views are found lazily on first use.
     */
    class VideoMessageHolder(item: View):BaseMessageHolder(item) {
        val ivImage: ImageView by lazy { rootView.findViewById(ChatIdRes.iv_video_cover) }
        val playButton: ImageView by lazy { rootView.findViewById(ChatIdRes.iv_video_play) }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): VideoMessageHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.receive_video, parent, false)
        return VideoMessageHolder(view)
    }

    override fun bindView(holder: VideoMessageHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, chatLayout, item)
        ChatMessageHelper.loadRemoteAvatar(
            remoteUid = remoteUid,
            url = portraitUrl,
            ivPortrait = holder.ivPortrait,
            adapter = chatLayout,
            item = item,
            onClick = onClick
        )
        val content = item.content
        // Content of any other type skips both the cover load and the listener, so a recycled
        // holder keeps its old cover and click target.
        if (content is FuYaVideoMessage) {
            // getCoverImage() is turned into a string for ImageLoader.loadUrl, and the load uses
            // the cover view's own context.
            ImageLoader.loadUrl(holder.ivImage.context, holder.ivImage, content.getCoverImage().toString())
            // The listener captures this bind's content. Setting it on each bind means a reused
            // holder opens the current video, not the one it showed before. Only the cover gets a
            // listener here.
            holder.ivImage.setOnClickListener {
                onClick.onVideoClick(content)
            }
        }
    }
}
