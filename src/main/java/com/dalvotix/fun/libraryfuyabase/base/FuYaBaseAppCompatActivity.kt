package com.dalvotix.`fun`.libraryfuyabase.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity

/**
 * 所有页面的基类：统一的加载框
 */
abstract class FuYaBaseAppCompatActivity : AppCompatActivity() {

    private var loadingDialog: Dialog? = null

    /**
     * Shows one non-cancelable progress dialog; repeated calls keep the same dialog.
     */
    fun showLoadingDialog() {
        if (isFinishing || isDestroyed) return
        val dialog = loadingDialog ?: Dialog(this).apply {
            setContentView(ProgressBar(context))
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }.also { loadingDialog = it }
        if (!dialog.isShowing) dialog.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    /**
     * On pause: the loading dialog and the soft keyboard do not stay over a page that is leaving.
     */
    fun onPauseCleanup() {
        dismissLoadingDialog()
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        loadingDialog = null
        super.onDestroy()
    }
}
