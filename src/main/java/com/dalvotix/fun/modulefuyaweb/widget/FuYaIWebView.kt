/*
 * A WebView whose constructor, on API levels below 23, swaps in a context built from a blank
 * Configuration before the superclass sees it; the default style is the framework's webViewStyle
 * attribute, looked up by name and passed as both style arguments.
 */
package com.dalvotix.`fun`.modulefuyaweb.widget

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView

class FuYaIWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Resources.getSystem().getIdentifier("webViewStyle", "attr", "android")
) : WebView(
    organizeContext(
        context
    ), attrs, defStyleAttr, defStyleAttr
) {
    private val viewCache = mutableMapOf<Int, View>()

    companion object {
        /**
         * 在 API < 23 上使用空的 Configuration 重新创建上下文。
         */
        private fun organizeContext(context: Context): Context {
            // M is API 23, so newer releases keep the caller's context.
            return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                context.createConfigurationContext(Configuration())
            } else {
                context
            }
        }
    }
}
