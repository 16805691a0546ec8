// Stand-in for an expandable-list library's plain list group (the app names it
// expandable.ExpandableListGroup; no registry serves the library): not the real library.
package expandable

import groupmodel.ExpandableGroup

open class ExpandableListGroup<T>(title: String?, items: List<T>?) : ExpandableGroup<T>(title, items)
