// Stand-in for an expandable-list library's group model (the app names it
// groupmodel.ExpandableGroup; no registry serves the library): not the real library. A titled
// group of child items.
package groupmodel

open class ExpandableGroup<T>(val title: String?, val items: List<T>?) {
    val itemCount: Int get() = items?.size ?: 0
}
