/*
 * Binds the gift list and keeps one selected position. The gift download manager's cache decides
 * whether an icon is dimmed. A tap goes to the click listener, and when that listener reports a
 * download for an uncached gift, the row shows 0%. Later progress is taken as an Int payload and
 * updates only the label. release() drops the listener and the RecyclerView reference.
 */
package app.gift.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.gift.res.LayoutIds
import com.bumptech.glide.Glide
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager

/**
 * 礼物列表适配器：图标、名称、价格，选中项加框；未下载的礼物图标半透明，下载中显示进度
 */
class GiftAdapter(
    private val context: Context,
    private val gifts: List<FuYaGiftModel>,
    private var selectedPosition: Int
) : RecyclerView.Adapter<GiftAdapter.GiftHolder>() {

    class GiftHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.gift_item_icon)
        val name: TextView = view.findViewById(R.id.gift_item_name)
        val price: TextView = view.findViewById(R.id.gift_item_price)
        val progress: TextView = view.findViewById(R.id.gift_item_progress)
    }

    private var recyclerView: RecyclerView? = null

    /** Told of a tap with the tapped position; its answer is whether a download was asked for. */
    private var itemClickListener: ((GiftAdapter, View, Int) -> Boolean)? = null

    fun attachTo(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setOnItemClickListener(listener: (GiftAdapter, View, Int) -> Boolean) {
        itemClickListener = listener
    }

    /**
     * Both the old and the new row are rebound so the selection frame moves; for example, going
     * from 2 to 5 redraws rows 2 and 5.
     */
    fun setSelectedPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    fun release() {
        itemClickListener = null
        recyclerView = null
    }

    override fun getItemCount() = gifts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GiftHolder(LayoutInflater.from(context).inflate(LayoutIds.giftItem, parent, false))

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val gift = gifts[position]
        holder.name.text = gift.name
        holder.price.text = gift.diamonds.toString()
        holder.itemView.isSelected = position == selectedPosition
        Glide.with(context).load(gift.icon).into(holder.icon)
        // Checked on each full bind, so a finished download shows at full alpha once the row is
        // rebound without a payload.
        val cached = GiftDownloadManager.getManagerSync().getCachedFile(gift) != null
        holder.icon.alpha = if (cached) 1f else 0.5f
        // Reset on every full bind, since a recycled holder may still show another gift's
        // progress.
        holder.progress.visibility = View.GONE
        holder.itemView.setOnClickListener { v ->
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION && itemClickListener?.invoke(this, v, at) == true && !cached) {
                showProgress(holder, 0)
            }
        }
    }

    /** A download progress payload (percent) updates only the progress label. */
    override fun onBindViewHolder(holder: GiftHolder, position: Int, payloads: MutableList<Any>) {
        // Only the last payload counts; for example, payloads [20, 45] show 45%. Any other
        // payload, or none, falls back to a full bind.
        val progress = payloads.lastOrNull() as? Int ?: return onBindViewHolder(holder, position)
        showProgress(holder, progress)
    }

    private fun showProgress(holder: GiftHolder, progress: Int) {
        holder.progress.visibility = View.VISIBLE
        holder.progress.text = "$progress%"
    }
}
