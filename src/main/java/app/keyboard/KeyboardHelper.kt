/*
 * Hides the soft keyboard when a touch-down lands outside an EditText. hideKeyboardOnTouch tests
 * the event's x and y against the EditText's window-relative rectangle. Only when the touch is
 * outside does it pass the view's context and window token to the input method manager.
 */
package app.keyboard

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class KeyboardHelper {

    companion object {

        fun hideKeyboardOnTouch(view: View?, motionEvent: MotionEvent) {
            view?.let {
                if (isTouchOutsideEditText(view, motionEvent)) {
                    hideKeyboard(it)
                }
            }
        }

        fun hideKeyboard(context: Context, view: View?) {
            // With no view or no window token there is nothing to hide from, so the call returns
            // without doing anything.
            val token = view?.windowToken ?: return
            getInputMethodManager(context).hideSoftInputFromWindow(
                token,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }

        fun hideKeyboard(view: View) {
            hideKeyboard(view.context, view)
        }

        /**
         * Returns true when a touch-down lands outside the window bounds of the given EditText.
         */
        fun isTouchOutsideEditText(view: View, ev: MotionEvent): Boolean {
            // Only ACTION_DOWN counts, so moves and lifts never hide the keyboard, and
            // non-EditText views always return false.
            if (ev.action != MotionEvent.ACTION_DOWN) return false
            if (view !is EditText) return false

            val x = ev.x
            val y = ev.y
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val right = left + view.getWidth()
            val bottom = top + view.getHeight()
            // The bounds are half-open: with left 10 and width 100, x from 10 to 109 is inside and
            // x 110 is outside.
            return x < left || x >= right || y < top || y >= bottom
        }

        fun getInputMethodManager(context: Context?): InputMethodManager {
            return context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

    }
}
