/*
 * The radius is fixed when the provider is constructed, while the width and height are read on
 * every getOutline call, so the rounded outline follows size changes of the view.
 */
package app.widget

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓：配合 clipToOutline 把视图裁成 radius 像素的圆角矩形
 */
class RoundOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
