/*
 * Shows each found user in the search item layout, whose binding variable is BR.item, and sends a
 * tap on a row to the view model that attachViewModel stored.
 */
package adapter

import app.adapter.ListBindingAdapter
import com.dalvotix.`fun`.modulefuyasearch.data.model.FuYaSearchUserInfo
import ej.SearchResources
import ij.SearchItemBinding
import searchres.BR
import viewmodel.SearchViewModel

/**
 * The users a search found; tapping one opens its details through the view model.
 */
class SearchUserAdapter : ListBindingAdapter<FuYaSearchUserInfo, SearchItemBinding, SearchViewModel>() {

    fun attachViewModel(model: SearchViewModel?) {
        viewModel = model
    }

    override fun layoutId(): Int = SearchResources.fuya_search_item

    override fun itemVariableId(): Int = BR.item

    override fun onBindViewHolder(holder: ListBindingHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val user = getItem(position)
        // The listener reads viewModel only when tapped, so a model attached after binding still
        // gets the tap; with no model attached the tap does nothing.
        holder.binding.root.setOnClickListener { viewModel?.openUser(user) }
    }
}
