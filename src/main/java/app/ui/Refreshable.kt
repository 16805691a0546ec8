/*
 * Declares a single no-argument refresh operation for implementers.
 */
package app.ui

interface Refreshable {
    fun refresh()

}
