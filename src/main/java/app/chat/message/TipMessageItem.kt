/*
 * Renders tip messages as rows from the message_tip layout that show only a timestamp and the tip
 * text. These rows have no avatar, send status or click listener.
 */
package app.chat.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.config.ChatIdRes
import app.config.ChatLayoutRes
import app.chat.ui.ChatMessageHelper

import com.dalvotix.`fun`.modulefuyamessage.rongyun.messageModel.FuYaTipsMessage

import io.rong.imlib.model.Message

import app.base.BaseItemAdapter

class TipMessageItem : BaseItemAdapter<Message, TipMessageItem.TipHolder>() {

    /**
     * Unlike the other items, only the timestamp helper is called here. The text is set only for
     * FuYaTipsMessage content.
     */
    override fun onBindViewHolder(holder: TipHolder, item: Message) {
        ChatMessageHelper.bindTimeStamp(holder.tvTimeStamp, getAdapter(), item)
        val content = item.content
        if (content is FuYaTipsMessage) {
            holder.contentView.text = content.content
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): TipHolder {
        val view = LayoutInflater.from(context).inflate(ChatLayoutRes.message_tip, parent, false)
        return TipHolder(view)
    }

    /**
     * Extends RecyclerView.ViewHolder directly, so both views are found in the inflated row itself
     * rather than in a container. Each view is looked up on first access and cached after that.
     */
    class TipHolder(var item: View) : RecyclerView.ViewHolder(item) {
        val tvTimeStamp:TextView by lazy { item.findViewById<TextView>(ChatIdRes.tv_time_stamp) }
        val contentView:TextView by lazy { item.findViewById<TextView>(ChatIdRes.tv_tip_content) }
    }
}
