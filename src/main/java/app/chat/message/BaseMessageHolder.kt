/*
 * Holds a chat row's root view and finds its timestamp, container and portrait views by id. Each
 * lookup runs lazily on first access, and the found view is then cached for the holder's life.
 */
package app.chat.message

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.ChatIdRes

open class BaseMessageHolder(item: View) : RecyclerView.ViewHolder(item) {

    var rootView = item
        private set

    val tvTimeStamp by lazy { rootView.findViewById<TextView>(ChatIdRes.tv_time_stamp) }
    val container by lazy { rootView.findViewById<FrameLayout>(ChatIdRes.fl_container) }
    val ivPortrait by lazy { rootView.findViewById<ImageView>(ChatIdRes.iv_portrait) }

}
