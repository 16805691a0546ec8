/*
 * Shows the app version on an about screen and turns a burst of taps on the version area into a
 * display of the current user's uid. A tap counter and a one-shot reset runnable posted to a
 * main-thread handler share the state. The first tap of a burst arms the reset, later taps only
 * add to the count, and the tenth tap cancels the pending reset, writes the uid and detaches the
 * listener.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView

import app.core.AppVersionHelper
import app.core.StatusBarHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity

import app.event.UserInfoStore

import mi.FuyaMineIds
import mi.StringRes
import mi.ViewIds

@Route(path = "/mine/setting_about")
class FuYaAboutUsActivity : FuYaBaseAppCompatActivity() {
    private var tapCount = 0
    /**
     * Non-null only while a reset is pending, so each burst schedules exactly one reset.
     */
    private var resetRunnable: Runnable? = null
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val resetDelayMillis = 5000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FuyaMineIds.aboutUsLayout)

        val toolbar = findViewById<View>(ViewIds.iToolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.restoreStatusBarMode(this)

        val versionTextView = findViewById<TextView>(ViewIds.versionText)
        versionTextView.text = getString(StringRes.fuya_mine_version, AppVersionHelper.getVersionName(this))

        // Ten taps before the reset delay runs out reveal the user's uid
        val versionCodeTextView = findViewById<View>(ViewIds.versionTapArea)
        versionCodeTextView.setOnClickListener {
            tapCount++

            if (resetRunnable == null) {
                // The window runs from the first tap, not the latest. For example, with taps at 0
                // s and then every 0.6 s, the ninth tap lands at 4.8 s and the reset at 5 s zeroes
                // the count. The tenth tap, at 5.4 s, then counts as 1 and starts a new burst.
                resetRunnable = Runnable {
                    tapCount = 0
                    resetRunnable = null
                }
                mainHandler.postDelayed(resetRunnable!!, resetDelayMillis.toLong())
            }

            if (tapCount >= 10) {
                resetRunnable?.let { mainHandler.removeCallbacks(it) }
                val mDeviceIdTv = findViewById<TextView>(ViewIds.uidText)
                // With no current user this text becomes "null".
                mDeviceIdTv.text = UserInfoStore.getCurrentUser()?.uid.toString()
                // Removing the listener stops further counting, so the uid is written only once.
                versionCodeTextView.setOnClickListener(null)
            }
        }
    }
}
