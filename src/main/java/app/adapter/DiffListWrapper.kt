/*
 * Edits the list shown by an AsyncListDiffer by copying its current list into a new ArrayList,
 * changing the copy and submitting it, since the differ's current list is read-only.
 */
package app.adapter

import androidx.recyclerview.widget.AsyncListDiffer

/**
 * List operations on top of an [AsyncListDiffer].
 *
 * @param T item type
 */
class DiffListWrapper<T>(var differ: AsyncListDiffer<T>) {

    fun getCurrentList(): MutableList<T> {
        return differ.currentList
    }

    fun addItem(newItems: T?, commitCallback: Runnable?) {
        var list = ArrayList<T>();
        list.addAll(differ.currentList)
        // A null item throws here, before anything is submitted.
        list.add(newItems!!)
        differ.submitList(list, commitCallback)
    }


    fun setItems(newItems: List<T>, commitCallback: Runnable? = null) {
        // Submitting null first empties the list, so the new items are inserted whole rather than
        // diffed against the old ones.
        clear()
        submitList(newItems, commitCallback)
    }

    fun prependItems(newItems: List<T>) {
        var list = ArrayList<T>();
        list.addAll(getCurrentList())
        list.addAll(0, newItems)
        differ.submitList(list)
    }


    fun submitList(newItems: List<T>, commitCallback: Runnable? = null) {
        differ?.submitList(newItems, commitCallback)
    }

    fun clear(commitCallback: Runnable? = null) {
        differ?.submitList(null, commitCallback)
    }
}
