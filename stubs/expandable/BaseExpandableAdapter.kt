// Stand-in for an expandable-list library's RecyclerView adapter (the app names it
// expandable.BaseExpandableAdapter; no registry serves the library): not the real library.
// Groups and the children of the open groups are laid out as one flat list; a tap on a group row
// opens or closes it and tells the group listener.
package expandable

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import grouplistener.GroupListener
import groupmodel.ExpandableGroup

/**
 * Lays out each group row followed by the children of the open groups; expanded is indexed by
 * group position and sized once from groups. For example, with group 0 open with 3 children and
 * group 1 closed, locate maps position 0 to group 0's row, positions 1 to 3 to its children 0 to
 * 2, and position 4 to group 1's row. setExpanded rebinds the group row and posts the range insert
 * or removal before it calls the listener.
 */
abstract class BaseExpandableAdapter<GVH : RecyclerView.ViewHolder, CVH : RecyclerView.ViewHolder>(
    val groups: List<ExpandableGroup<*>>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val expanded = BooleanArray(groups.size)
    private var groupListener: GroupListener? = null

    abstract fun createGroupHolder(parent: ViewGroup, viewType: Int): GVH
    abstract fun createChildHolder(parent: ViewGroup, viewType: Int): CVH
    abstract fun bindGroup(holder: GVH?, flatPosition: Int, group: ExpandableGroup<*>?)
    abstract fun bindChild(holder: CVH?, flatPosition: Int, group: ExpandableGroup<*>?, childIndex: Int)

    fun setGroupListener(listener: GroupListener?) {
        groupListener = listener
    }

    fun isGroupExpanded(group: ExpandableGroup<*>): Boolean =
        groups.indexOf(group).let { it >= 0 && expanded[it] }

    fun expandGroup(group: ExpandableGroup<*>) = setExpanded(groups.indexOf(group), true)

    fun collapseGroup(group: ExpandableGroup<*>) = setExpanded(groups.indexOf(group), false)

    fun toggleGroup(group: ExpandableGroup<*>) = setExpanded(groups.indexOf(group), !isGroupExpanded(group))

    override fun getItemCount(): Int =
        groups.indices.sumOf { 1 + if (expanded[it]) groups[it].itemCount else 0 }

    override fun getItemViewType(position: Int): Int = if (locate(position).second < 0) GROUP else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == CHILD) return createChildHolder(parent, viewType)
        val holder = createGroupHolder(parent, viewType)
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) toggleGroup(groups[locate(position).first])
        }
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (group, child) = locate(position)
        if (child < 0) bindGroup(holder as GVH, position, groups[group])
        else bindChild(holder as CVH, position, groups[group], child)
    }

    /** The group index and the child index (-1 for the group row itself) of a flat position. */
    private fun locate(position: Int): Pair<Int, Int> {
        var flat = 0
        for (g in groups.indices) {
            if (position == flat) return g to -1
            val children = if (expanded[g]) groups[g].itemCount else 0
            if (position <= flat + children) return g to position - flat - 1
            flat += 1 + children
        }
        throw IndexOutOfBoundsException("position $position of $itemCount")
    }

    private fun flatPositionOf(group: Int): Int =
        (0 until group).sumOf { 1 + if (expanded[it]) groups[it].itemCount else 0 }

    private fun setExpanded(group: Int, open: Boolean) {
        if (group < 0 || expanded[group] == open) return
        val start = flatPositionOf(group) + 1
        val count = groups[group].itemCount
        expanded[group] = open
        notifyItemChanged(start - 1)
        if (open) {
            if (count > 0) notifyItemRangeInserted(start, count)
            groupListener?.onGroupOpened(groups[group])
        } else {
            if (count > 0) notifyItemRangeRemoved(start, count)
            groupListener?.onGroupClosed(groups[group])
        }
    }

    private companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
