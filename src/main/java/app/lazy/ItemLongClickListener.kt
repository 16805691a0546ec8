/*
 * Callback contract for a long press, handing over the pressed view.
 */
package app.lazy

import android.view.View

interface ItemLongClickListener {
    fun onLongClick(view: View)
}
