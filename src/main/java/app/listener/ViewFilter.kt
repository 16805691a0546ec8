/*
 * A single-method predicate over views; an implementation returns true to accept a view.
 */
package app.listener

import android.view.View

/**
 *
 * 事件分发过滤器，用于定制那些View能够相应某些事件
 */
interface ViewFilter {
    fun accept(view: View): Boolean
}
