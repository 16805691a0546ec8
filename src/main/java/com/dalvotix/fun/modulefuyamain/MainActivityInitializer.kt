/*
 * One call with the main activity applies the two shared status-bar helpers in turn, transparency
 * first.
 */
package com.dalvotix.`fun`.modulefuyamain

import android.app.Activity
import app.core.StatusBarHelper
import core.makeStatusBarTransparent

/**
 * 首页窗口设置：状态栏透明、深色图标，各 Tab 页自己给标题栏留出状态栏高度
 */
object MainActivityInitializer {
    fun initialize(activity: Activity) {
        makeStatusBarTransparent(activity)
        StatusBarHelper.enableLightStatusBar(activity)
    }
}
