/*
 * Shows a given layout in a dialog with the default theme. On creation it clears the window
 * background, inflates the layout with the activity and passes the view and the dialog to
 * InflateCallback, so the caller can bind the views.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import res.DialogConstants

class LayoutDialog(layoutId: Int, callback: InflateCallback, activity: Activity) : Dialog(activity,
    DialogConstants.DEFAULT_THEME) {

    var layoutId = layoutId
    var callback = callback
    private var context: Context = getContext()
    var activity = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Inflated without a parent, so the layout attributes on the root element are not applied.
        val view = LayoutInflater.from(activity).inflate(layoutId, null)
        setContentView(view)
        // Called after setContentView, so the view is already this dialog's content when the
        // callback runs.
        callback.onViewInflated(view, this)
    }

    interface InflateCallback {
        fun onViewInflated(view: View, loginDialog: LayoutDialog)
    }

}
