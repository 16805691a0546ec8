/*
 * Shows followed-user models through a data-binding list adapter, with the layout and binding
 * variable IDs supplied here. The differ compares lists on a background thread and dispatches only
 * the rows that changed.
 */
package home.ui

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.adapter.DiffBindingAdapter
import app.home.viewmodel.FocusViewModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel
import fuya.home.BR
import fuya.home.LayoutRes
import fuya.home.databinding.BaseBinding

class FocusUserAdapter : DiffBindingAdapter<FuYaFocusUserModel, BaseBinding, FocusViewModel>() {
    override fun layoutId(): Int {
        return LayoutRes.item_focus_user
    }

    override fun itemVariableId(): Int {
        return BR.item
    }

    override fun viewModelVariableId(): Int {
        return BR.viewModel
    }

    override fun onBindViewHolder(holder: DiffBindingHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    init {
        // Replaces the base adapter's differ with one that uses the uid-based callback below.
        differ = AsyncListDiffer(this, FocusUserDiffCallback())
    }

    class FocusUserDiffCallback : DiffUtil.ItemCallback<FuYaFocusUserModel>() {
        override fun areContentsTheSame(oldItem: FuYaFocusUserModel, newItem: FuYaFocusUserModel): Boolean {
            // Uses the model's equals, so a row is rebound only when the two models are unequal.
            return newItem == oldItem
        }

        override fun areItemsTheSame(oldItem: FuYaFocusUserModel, newItem: FuYaFocusUserModel): Boolean {
            // Rows with the same uid count as the same user, so a changed position shows up as a
            // move rather than a removal and an insertion.
            return oldItem.uid == newItem.uid
        }
    }
}
