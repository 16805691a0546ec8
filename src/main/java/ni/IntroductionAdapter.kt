/*
 * Row 0's edit box and introText are kept in step both ways. The holder's text watcher writes
 * typed text into introText, and each bind of row 0 writes introText back into the box. A tap on
 * another row changes introText and then rebinds row 0, which is how the text reaches the box.
 * Until setViewModel is called, row 0 shows an empty box and typed or tapped text is dropped.
 */
package ni

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.mine.IntroViewModel
import app.ui.profile.ItemIntroductionLayoutBinding
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaIntroductionBean
import mineres.FuyaMineIds

/**
 * The introduction list: the first row is the user's own text, editable and kept in the view
 * model's introText; the others are suggestions, and tapping one puts its text in the first row.
 */
class IntroductionAdapter : RecyclerView.Adapter<IntroductionAdapter.Holder>() {
    private val items = mutableListOf<FuYaIntroductionBean>()
    private var viewModel: IntroViewModel? = null

    fun setViewModel(model: IntroViewModel) {
        viewModel = model
    }

    /**
     * Replaces the whole list and redraws every row. An empty list leaves no rows, not even the
     * editable one.
     */
    fun setData(data: List<FuYaIntroductionBean>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val binding = DataBindingUtil.inflate<ItemIntroductionLayoutBinding>(
            LayoutInflater.from(parent.context), FuyaMineIds.fuya_item_introduction_layout, parent, false
        )
        return Holder(binding)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val binding = holder.binding
        binding.setItem(items[position])
        // Applies the item's bound values now rather than on the next frame, before the visibility
        // changes below.
        binding.executePendingBindings()
        val own = position == 0
        binding.introEdit.visibility = if (own) View.VISIBLE else View.GONE
        binding.introLabel.visibility = if (own) View.GONE else View.VISIBLE
        if (own) {
            val text = viewModel?.introText?.get().orEmpty()
            // Calling setText on every bind would fire the watcher, write the same text back and
            // reset the cursor, so the box is only written when it differs.
            if (binding.introEdit.text.toString() != text) binding.introEdit.setText(text)
            // Rows are recycled, so a holder that last showed a suggestion must lose its click
            // listener here.
            binding.root.setOnClickListener(null)
        } else {
            binding.root.setOnClickListener {
                // Reads the holder's position at tap time rather than the bound position, because
                // rows may have moved since the bind.
                viewModel?.introText?.set(items[holder.bindingAdapterPosition].text)
                notifyItemChanged(0)
            }
        }
    }

    inner class Holder(val binding: ItemIntroductionLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Added once per holder rather than on every bind, so recycled holders do not pile up
            // watchers.
            binding.introEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Only the holder at position 0 writes. Suggestion rows keep their edit box
                    // hidden.
                    if (bindingAdapterPosition == 0) viewModel?.introText?.set(s.toString())
                }
            })
        }
    }
}
