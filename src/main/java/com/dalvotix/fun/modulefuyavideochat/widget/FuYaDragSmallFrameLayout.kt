/*
 * A FrameLayout that follows the finger inside its parent, clamped to the parent's bounds, and on
 * release can animate to the nearer left or right edge. ACTION_DOWN records the start point and
 * the parent's size and window top. ACTION_MOVE shifts x and y by the raw delta since the last
 * event. ACTION_UP treats movement under 5 pixels on both axes as a click, then snaps if enabled.
 */
package com.dalvotix.`fun`.modulefuyavideochat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import kotlin.math.absoluteValue
import videochat.DragStyleable

/**
 * 可拖动视图
 */
class FuYaDragSmallFrameLayout : FrameLayout {
	/**
	 * Raw coordinates of the previous event, set on DOWN and on each accepted MOVE.
	 */
	private var lastY = 0f
	private var lastX = 0f
	private var downX = 0f
	private var downY = 0f
	/**
	 * Parent measurements captured on every ACTION_DOWN; they stay 0 until the first touch.
	 */
	private var parentWidth = 0
	private var parentHeight = 0
	private var parentTop = 0

	/**
	 * 是否松开的时候靠左右边停靠
	 */
	private var snapToEdge: Boolean = true

	/**
	 * 是否可拖动
	 */
	private var draggable: Boolean = true

	/**
	 * Reads no attributes, so both flags keep their default of true.
	 */
	constructor(context: Context) : super(context)

	constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
		initAttrs(context, attributeSet)
	}

	private fun initAttrs(context: Context, attributeSet: AttributeSet?) {
		if (attributeSet != null) {
			val ta = context.obtainStyledAttributes(attributeSet, DragStyleable.ATTRS)
			snapToEdge = ta.getBoolean(DragStyleable.SNAP_TO_EDGE, true)
			draggable = ta.getBoolean(DragStyleable.DRAGGABLE, true)
			ta.recycle()
		}
	}

	override fun onTouchEvent(event: MotionEvent?): Boolean {
		event?.apply {
			if (draggable.not()) {
				return@apply
			}
			val curX: Float = rawX
			val curY: Float = rawY
			when (action) {
				MotionEvent.ACTION_MOVE -> {
					// 超过父控件的范围
					if (curX < 0 || curX > parentWidth || curY < parentTop || curY > parentHeight + parentTop) {
						return@apply
					}
					val offsetX: Float = curX - lastX
					val offsetY: Float = curY - lastY
					var desX = this@FuYaDragSmallFrameLayout.x + offsetX
					var desY = this@FuYaDragSmallFrameLayout.y + offsetY
					// Example: a 1080-wide parent and a 300-wide view give maxXOffset 780, so a
					// desX of 900 becomes 780 and -20 becomes 0.
					val maxXOffset: Float = parentWidth - width.toFloat()
					val maxYOffset: Float = parentHeight - height.toFloat()
					if (desX < 0) {
						desX = 0f
					} else if (desX > maxXOffset) {
						desX = maxXOffset
					}

					if (desY < 0) {
						desY = 0f
					} else if (desY > maxYOffset) {
						desY = maxYOffset
					}
					this@FuYaDragSmallFrameLayout.y = desY
					this@FuYaDragSmallFrameLayout.x = desX
					lastX = curX
					lastY = curY
				}
				MotionEvent.ACTION_UP -> {
					val touchOffsetXBig = rawX - downX
					val touchOffsetYBig = rawY - downY
					val touchOffsetX = touchOffsetXBig.absoluteValue
					val touchOffsetY = touchOffsetYBig.absoluteValue
					// A tap still reaches the snap step below, so a tapped view may also slide to
					// an edge.
					if (touchOffsetX < 5 && touchOffsetY < 5) {
						performClick()
					}
					if (snapToEdge) {
						// parentWidth / 2 is integer division: with a 1080 parent, lastX of 540 or
						// less snaps to x 0, and a larger lastX snaps to 1080 minus the width.
						if (lastX <= parentWidth / 2) {
							this@FuYaDragSmallFrameLayout.animate()
								.setInterpolator(AnticipateInterpolator())
								.setDuration(500)
								.x(0f)
								.start()
						} else {
							this@FuYaDragSmallFrameLayout.animate()
								.setInterpolator(AnticipateInterpolator())
								.setDuration(500)
								.x(parentWidth - width.toFloat())
								.start()
						}
					}
				}
				MotionEvent.ACTION_DOWN -> {
					lastX = curX
					lastY = curY
					downX = curX
					downY = curY
					parent.apply {
						if (this is ViewGroup) {
							val vLocation = IntArray(2)
							this.getLocationInWindow(vLocation)
							parentWidth = measuredWidth
							parentHeight = measuredHeight
							parentTop = vLocation[1]
						}
					}
				}
			}
		}
		// Returning true while draggable claims the gesture so MOVE and UP keep arriving here;
		// otherwise FrameLayout's default handling decides.
		return if (!draggable) super.onTouchEvent(event) else true
	}
}
