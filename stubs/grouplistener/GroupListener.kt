// Stand-in for an expandable-list library's expand/collapse listener (the app names it
// grouplistener.GroupListener; no registry serves the library): not the real library.
package grouplistener

import groupmodel.ExpandableGroup

interface GroupListener {
    fun onGroupOpened(group: ExpandableGroup<*>?)
    fun onGroupClosed(group: ExpandableGroup<*>?)
}
