/*
 * Shows the call page's dialogs: a confirm/cancel alert that runs a callback on confirm, and a
 * toast that then closes the page.
 */
package dialog

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.videochat.StringRes

/**
 * 通话页面的弹窗
 */
object CallDialogHelper {

    /**
     * 确认框：确定后以 (callUid, action) 调用 clickAction
     */
    fun showConfirm(activity: Activity, content: String, callUid: Int, action: Int, clickAction: ((Int, Int) -> Unit)?) {
        // A finishing or destroyed activity gets no dialog, since showing one on its window would
        // fail.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(content)
            .setPositiveButton(StringRes.confirm) { dialog, _ ->
                dialog.dismiss()
                // The dialog is dismissed first; with a null clickAction, confirming only closes
                // it.
                clickAction?.invoke(callUid, action)
            }
            .setNegativeButton(StringRes.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * 通话已结束：提示原因并关闭页面
     */
    fun showMessage(activity: Activity, message: String) {
        // The application context keeps the toast on screen after the activity finishes on the
        // next line.
        Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
        activity.finish()
    }
}
