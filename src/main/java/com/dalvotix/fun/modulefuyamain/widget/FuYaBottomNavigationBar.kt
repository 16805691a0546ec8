/*
 * Builds a horizontal row of equal-width tab views, one child per entity, and keeps their look in
 * line with mCurrentPosition. setEntities rebuilds the children, and render or renderTab reread
 * each entity to set the icon, title colour and badge. A child's index equals its entity's list
 * position, which renderTab relies on to pair a view with its entity.
 */
package com.dalvotix.`fun`.modulefuyamain.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalvotix.`fun`.modulefuyamain.R
import nav.NavTabEntity

/**
 * 底部导航栏：每项一个图标、标题和角标。点击某项后选中它并回调位置（从 0 开始）；
 * setCurrentPosition 只改显示，不回调。
 */
class FuYaBottomNavigationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    interface OnBnbItemSelectListener {
        fun onNavItemSelect(position: Int)
    }

    private var entities: List<NavTabEntity> = emptyList()
    private var listener: OnBnbItemSelectListener? = null
    private var mCurrentPosition = 0

    init {
        orientation = HORIZONTAL
    }

    fun setEntities(list: List<NavTabEntity>) {
        entities = list
        removeAllViews()
        list.forEachIndexed { position, entity -> addView(createTab(position, entity)) }
        render()
    }

    fun setBnbItemSelectListener(listener: OnBnbItemSelectListener) {
        this.listener = listener
    }

    fun getmCurrentPosition(): Int = mCurrentPosition

    fun setCurrentPosition(position: Int) {
        // There is no range check: a position outside the list leaves every tab unselected.
        mCurrentPosition = position
        render()
    }

    /**
     * Shows the tab at [position] again from its entity, after its badge count has changed.
     */
    fun setVisibleTabCount(position: Int) {
        // Out-of-range positions are ignored, and only this tab is redrawn rather than the whole
        // bar.
        if (position in entities.indices) renderTab(position)
    }

    private fun createTab(position: Int, entity: NavTabEntity): View {
        val icon = ImageView(context).apply { id = R.id.main_tab_icon }
        val badge = TextView(context).apply {
            id = R.id.main_tab_badge
            setTextColor(0xFFFFFFFF.toInt())
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            setBackgroundColor(ContextCompat.getColor(context, R.color.main_badge))
            gravity = Gravity.CENTER
        }
        val iconBox = FrameLayout(context).apply {
            // The 24dp icon sits centred in the 36x28dp box, with the badge pinned over its top
            // end corner.
            addView(icon, FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER))
            addView(badge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        }
        val title = TextView(context).apply {
            id = R.id.main_tab_title
            text = entity.title
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            gravity = Gravity.CENTER
        }
        return LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            setPadding(0, dp(4), 0, dp(4))
            // Width 0 with weight 1 splits the bar equally, so with four entities each tab takes a
            // quarter.
            layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
            addView(iconBox, LayoutParams(dp(36), dp(28)))
            addView(title)
            setOnClickListener {
                // The selection is redrawn before the listener runs, so the listener already sees
                // the new position.
                setCurrentPosition(position)
                listener?.onNavItemSelect(position)
            }
        }
    }

    private fun render() {
        for (position in entities.indices) renderTab(position)
    }

    private fun renderTab(position: Int) {
        // A position with no child view is skipped.
        val tab = getChildAt(position) ?: return
        val entity = entities[position]
        val selected = position == mCurrentPosition
        tab.isSelected = selected
        tab.findViewById<ImageView>(R.id.main_tab_icon)
            .setImageResource(if (selected) entity.selectedIcon else entity.unSelectedIcon)
        tab.findViewById<TextView>(R.id.main_tab_title).setTextColor(
            ContextCompat.getColor(context, if (selected) R.color.main_tab_text_selected else R.color.main_tab_text)
        )
        val badge = tab.findViewById<TextView>(R.id.main_tab_badge)
        val count = entity.badgeCount
        // A count of 0 or less hides the badge; 5 shows "5", and 150 shows "99+".
        badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        badge.text = if (count > 99) "99+" else count.toString()
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 24dp at density 2.75 gives 66
     * px.
     */
    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()
}
