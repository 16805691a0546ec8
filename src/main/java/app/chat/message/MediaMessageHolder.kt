/*
 * Holds a media chat row's views, each found by id on first access and then cached.
 */
package app.chat.message

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.ChatIdRes

/**
 * Extends ViewHolder directly, not BaseMessageHolder, so it repeats the shared lookups and adds
 * status and extra.
 */
open class MediaMessageHolder(item: View) : RecyclerView.ViewHolder(item) {

    var rootView = item
        private set

    val tvTimeStamp by lazy { rootView.findViewById<TextView>(ChatIdRes.tv_time_stamp) }
    val container by lazy { rootView.findViewById<FrameLayout>(ChatIdRes.fl_container) }
    /**
     * The status and extra views are looked up from the row root like the shared views, not from
     * the container, so they can sit anywhere in the row.
     */
    val status by lazy { rootView.findViewById<ImageView>(ChatIdRes.iv_status) }
    val ivPortrait by lazy { rootView.findViewById<ImageView>(ChatIdRes.iv_portrait) }
    val extra by lazy { rootView.findViewById<ImageView>(ChatIdRes.iv_extra) }

}
