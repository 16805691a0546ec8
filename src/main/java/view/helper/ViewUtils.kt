/*
 * Java-callable helpers that set a view's background, click handling, selection and visibility.
 */
package view.helper

import android.view.View

object ViewUtils {
    @JvmStatic
    fun setBackgroundRes(v: View, res: Int) {
        v.setBackgroundResource(res)
    }

    @JvmStatic
    fun setOnClick(v: View, click: (() -> Unit)?) {
        // A null callback still installs a listener, so the view becomes clickable but taps do
        // nothing.
        v.setOnClickListener { _ -> click?.invoke() }
    }

    @JvmStatic
    fun <T> setOnClickWithItem(v: View, click: ((T) -> Unit)?, item: T) {
        v.setOnClickListener { _ -> click?.invoke(item) }
    }

    @JvmStatic
    fun setSelectedState(v: View, selected: Boolean) {
        v.isSelected = selected
    }

    @JvmStatic
    fun setVisibleState(v: View, visibility: Boolean) {
        // False uses GONE, which removes the view from layout; setInvisibleState uses INVISIBLE,
        // which keeps its space.
        v.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setInvisibleState(v: View, visibility: Boolean) {
        v.visibility = if (visibility) View.VISIBLE else View.INVISIBLE
    }
}
