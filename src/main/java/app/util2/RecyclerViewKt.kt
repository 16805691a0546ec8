/*
 * Checks whether a RecyclerView's last item is fully visible, choosing the check by layout manager
 * type.
 */
package app.util2

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * Returns true if the user has scrolled to the bottom of the list.
 */
fun RecyclerView.isAtBottom(): Boolean {
    val layoutManager = layoutManager
    // This is the last index; an empty list gives -1, which equals NO_POSITION, so an empty list
    // counts as at the bottom.
    val totalItemCount = layoutManager?.itemCount?.minus(1) ?: 0
    when (layoutManager) {
        is LinearLayoutManager -> {
            return totalItemCount == layoutManager.findLastCompletelyVisibleItemPosition()
        }
        is GridLayoutManager -> {
            return totalItemCount == layoutManager.findLastCompletelyVisibleItemPosition()
        }
        is StaggeredGridLayoutManager -> {
            // There is one position per span, and the list is at the bottom when any span's last
            // fully visible item is the final index.
            val last = layoutManager.findLastCompletelyVisibleItemPositions(null)
            return totalItemCount in last
        }
        else -> return false
    }
}
