/*
 * Image view that turns raw touches into recording callbacks: a press starts recording, a release
 * or cancel ends it, and each move reports whether the finger is outside the button. Events go to
 * the single listener set through setOnVoiceButtonCallBack, and without a listener the handled
 * touches are still consumed.
 */
package com.dalvotix.`fun`.libraryfuyaaudio.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class FuYaRecordAudioButton : AppCompatImageView {

    private var voiceCallback: VoiceButtonCallback? = null

    interface VoiceButtonCallback {
        fun onRecordStart()
        fun onRecordEnd()
        fun onMoveOutside()
        fun onMoveInside()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    //触摸点是否已移出当前view（上方留有40px余量）
    private fun isTouchOutside(v: View, event: MotionEvent): Boolean {
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        // With the view at screen x 100, width 200 and top y 500, a touch at raw (150, 470) is
        // still inside, because the slack above reaches y 460; the bottom edge is never checked,
        // so dragging downward never counts as outside.
        return (event.rawX < loc[0] || event.rawX > loc[0] + v.width ||
                event.rawY < loc[1] - 40)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> voiceCallback?.onRecordStart()
            MotionEvent.ACTION_MOVE ->
                if (isTouchOutside(this, event)) {
                    voiceCallback?.onMoveOutside()
                } else {
                    voiceCallback?.onMoveInside()
                }
            MotionEvent.ACTION_CANCEL -> voiceCallback?.onRecordEnd()
            MotionEvent.ACTION_UP -> voiceCallback?.onRecordEnd()
            else -> return super.onTouchEvent(event)
        }
        // Returning true for ACTION_DOWN is what keeps the later move, up and cancel events coming
        // to this view.
        return true
    }

    fun setOnVoiceButtonCallBack(onVoiceButtonCallBack: VoiceButtonCallback?) {
        voiceCallback = onVoiceButtonCallBack
    }
}
