/*
 * Shows the post-call rating tags as a list and lets one be chosen. setData copies the given tags
 * into the adapter's own list and redraws. Each bind marks a row selected when its tagId equals
 * the view model's selected tag. A tap asks the view model to select that tag, then redraws every
 * row so the old and the new choice both update.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.videocall.VideoChatViewModel
import app.videochat.VideoChatResources
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaTag
import videochat.binding.TagItemBinding

/**
 * 结算页评价标签；点击选中一个
 */
class TagBindingAdapter : RecyclerView.Adapter<TagBindingAdapter.TagHolder>() {

    var viewModel: VideoChatViewModel? = null

    private val tags = ArrayList<FuYaTag>()

    class TagHolder(val binding: TagItemBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<FuYaTag>) {
        // Clearing first means a second call replaces the tags instead of appending to them.
        tags.clear()
        tags.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagHolder {
        val binding = DataBindingUtil.inflate<TagItemBinding>(
            LayoutInflater.from(parent.context), VideoChatResources.fuya_video_item_tag, parent, false
        )
        return TagHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        holder.binding.setItem(tag)
        holder.binding.setSelected(viewModel?.tagSelection?.selectedTag == tag.tagId)
        holder.binding.root.setOnClickListener {
            viewModel?.selectTag(tag)
            // All rows are redrawn because the adapter does not track which position held the
            // previous selection.
            notifyDataSetChanged()
        }
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = tags.size
}
