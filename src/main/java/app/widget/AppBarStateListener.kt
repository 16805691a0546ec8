/*
 * Turns AppBarLayout offset callbacks into three states. onStateChanged runs only when the new
 * state differs from the one stored in state: offset 0 is expanded, an offset whose size reaches
 * totalScrollRange is collapsed, and anything in between is idle.
 */
package app.widget

import com.google.android.material.appbar.AppBarLayout

/**
 * AppBarLayout 的展开/折叠状态监听抽象类
 */

abstract class AppBarStateListener : AppBarLayout.OnOffsetChangedListener {

    enum class State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starts as IDLE, so a first callback at a partial offset reports nothing, while a first
     * callback at 0 reports EXPANDED.
     */
    @JvmField
    var state: State = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        when {
            offset == 0 -> {
                if (state != State.EXPANDED) {
                    // 从 ( COLLAPSED | IDLE ) -> EXPANDED ，变成展开状态
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                // The field is set after the callback, so onStateChanged still finds the previous
                // state in it.
                state = State.EXPANDED
            }
            // AppBarLayout reports negative offsets as it scrolls up, hence abs. With a range of
            // 300, an offset of -300 counts as collapsed.
            kotlin.math.abs(offset) >= appBarLayout.totalScrollRange -> {
                if (state != State.COLLAPSED) {
                    // 从 ( EXPANDED | IDLE ) -> COLLAPSED ，变成折叠状态
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                state = State.COLLAPSED
            }
            else -> {
                if (state != State.IDLE) {
                    // 移动的，中间状态
                    onStateChanged(appBarLayout, State.IDLE)
                }
                state = State.IDLE
            }
        }

    }


    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)

}
