package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView

/**
 * Data binding adapter backed by an [AsyncListDiffer].
 *
 * @param T item type
 * @param DB binding type of the item layout
 * @param VM type of the view model bound to every item
 */
abstract class DiffBindingAdapter<T, DB : ViewDataBinding, VM> :
    RecyclerView.Adapter<DiffBindingAdapter.DiffBindingHolder>() {

    var viewModel: VM? = null

    /**
     * While this is null, the adapter reports zero items, getItem returns null, and every list
     * operation does nothing.
     */
    var differ: AsyncListDiffer<T>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiffBindingHolder {
        val item = DataBindingUtil.inflate<DB>(
            LayoutInflater.from(parent.context),
            layoutId(),
            parent,
            false
        )
        // The view model is set once when the holder is created, not on each bind.
        viewModel?.let {
            item.setVariable(viewModelVariableId(), it)
        }
        return createHolder(item)
    }

    /**
     * Wraps the inflated binding in a holder.
     */
    fun createHolder(item: DB): DiffBindingHolder {
        return DiffBindingHolder(item)
    }

    override fun onBindViewHolder(holder: DiffBindingHolder, position: Int) {
        holder.binding.setVariable(itemVariableId(), getItem(position))
    }

    /**
     * Returns the item at [index], or null without a differ.
     */
    open fun getItem(index: Int): T? {
        // The differ's current list changes only when a submitted result is dispatched, so the
        // index matches what RecyclerView has been told.
        return differ?.currentList?.get(index)
    }


    override fun getItemCount(): Int {
        return differ?.currentList?.size ?: 0;
    }

    /**
     * Removes the item at [index].
     */
    fun removeItem(index: Int) {
        differ?.let {
            // A copy is submitted because the differ ignores the same list instance. An index
            // outside 0 until size throws before anything is submitted.
            val list = ArrayList<T>();
            list.addAll(it.currentList)
            list.removeAt(index)
            it.submitList(list)
        }
    }

    /**
     * Clears the current list, then submits [newItems].
     */
    fun setData(newItems: List<T>, commitCallback: Runnable? = null) {
        // Clearing first means every row is removed and the new list is inserted whole, with no
        // diff.
        clear()
        differ?.submitList(newItems, commitCallback)
    }

    /**
     * Submits [newItems] without clearing first.
     */
    fun setDataNotClear(newItems: List<T>, commitCallback: Runnable? = null) {
        // The new list is diffed against the current items, so only the rows that changed are
        // updated.
        differ?.submitList(newItems, commitCallback)
    }


    fun mergeItems(newItems: List<T>) {
        mergeItems(newItems,null)
    }

    /**
     * Merges the current list with [newItems] without duplicates; only an [ArrayList] is filled and submitted.
     */
    fun mergeItems(newItems: List<T>, commitCallback: Runnable?) {
        // LinkedHashSet keeps first-seen order and drops equal items: current [a, b] merged with
        // [b, c] gives [a, b, c].
        var list = LinkedHashSet<T>();
        differ?.currentList?.let {
            list.addAll(it)
        }
        list.addAll(newItems)
        // The caller's own list is overwritten with the merged items and becomes the list that is
        // submitted.
        if (newItems is ArrayList<T>) {
            (newItems as ArrayList).clear()
            (newItems as ArrayList).addAll(list)
            differ?.submitList(newItems, commitCallback)
        }

    }

    /**
     * Clears the current list.
     */
    fun clear(commitCallback: Runnable? = null) {
        differ?.submitList(null, commitCallback)
    }

    /**
     * Layout inflated for each item.
     */
    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * Binding variable id that receives the item.
     */
    @IdRes
    abstract fun itemVariableId(): Int

    /**
     * Binding variable id that receives the view model.
     */
    @IdRes
    abstract fun viewModelVariableId(): Int

    /**
     * Holder keeping the item's binding.
     */
    class DiffBindingHolder(var binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root)
}
