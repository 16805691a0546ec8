/*
 * Shows a version-update dialog whose update button opens this app's store page.
 */
package app.core

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import app.videochat.StringRes

/**
 * 版本更新提示框：更新则打开应用商店的本应用页面
 */
object ConfirmDialogHelper {

    fun showConfirmDialog(activity: Activity) {
        // A finishing or destroyed activity cannot host a dialog, so the call does nothing rather
        // than show one.
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setMessage(StringRes.updatePrompt)
            .setPositiveButton(StringRes.update) { dialog, _ ->
                dialog.dismiss()
                openStore(activity)
            }
            .setNegativeButton(StringRes.later) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun openStore(activity: Activity) {
        val page = Uri.parse("market://details?id=${activity.packageName}")
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, page))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}"))
            )
        }
    }
}
