/*
 * Switches the status bar between dark and light icons through one of three mechanisms: the
 * standard SYSTEM_UI light flag on API 23+, MIUI's extra window flag set through reflection, or
 * Meizu's meizuFlags field set through reflection. enableLightStatusBar tries MIUI, then Flyme,
 * then the standard flag. It stores the first one that succeeds in the shared currentMode. Later
 * calls reuse that mechanism through applyStatusBarMode. restoreStatusBarMode turns the setting
 * off with the same mechanism, so it does anything only after enableLightStatusBar has recorded a
 * mode.
 */
package app.core

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * 状态栏帮助类，适配miui官方沉浸式状态栏，flyme
 */
object StatusBarHelper {
    /**
     * These are the values currentMode can take; MODE_NONE means no mechanism has succeeded yet.
     */
    const val MODE_NONE = 0
    const val MODE_MIUI = 1
    const val MODE_FLYME = 2
    const val MODE_ANDROID = 3

    /**
     * 已成功启用高亮模式的方式，MODE_NONE 表示尚未确定
     */
    @JvmField
    var currentMode = MODE_NONE

    /**
     * 设置状态栏的高亮模式
     *
     * @param window           可操作的 Window
     * @param isLightStatusBar 状态栏内容是否置为高亮
     *
     * @return 设置是否成功
     */
    @TargetApi(23)
    fun setLightStatusBar(window: Window, isLightStatusBar: Boolean): Boolean {
        val decorView = window.decorView
        // The whole visibility value is replaced. The base is either the light flag or
        // LAYOUT_STABLE, and only the six fullscreen or immersive bits checked in
        // computeSystemUiFlags are carried over. Example: current FULLSCREEN|LIGHT_STATUS_BAR with
        // isLightStatusBar false becomes LAYOUT_STABLE|FULLSCREEN.
        decorView.systemUiVisibility = computeSystemUiFlags(window,
                if (isLightStatusBar)
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                else
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE)

        // On MIUI the extra flag is also set; its result is ignored.
        if (RomChecker.isMiui()) {
            setMiuiLightStatusBar(window, isLightStatusBar)
        }

        // Success is reported whatever happened above, so setFlymeLightStatusBar always goes on to
        // its reflective step.
        return true
    }

    /**
     * 保留当前窗口已设置的全屏、隐藏导航栏等标志
     */
    @TargetApi(23)
    fun computeSystemUiFlags(window: Window,
                             lightStatusBar: Int): Int {
        // Each addFlagIfSet call re-reads the decorView's current visibility, not the growing
        // value. The result is the base plus whichever of the six flags are set now.
        var vis = addFlagIfSet(
                window, lightStatusBar,
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        )
        vis = addFlagIfSet(
                window, vis, View.SYSTEM_UI_FLAG_FULLSCREEN
        )
        vis = addFlagIfSet(
                window, vis, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        )
        vis = addFlagIfSet(
                window, vis, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )
        vis = addFlagIfSet(
                window, vis, View.SYSTEM_UI_FLAG_IMMERSIVE
        )
        vis = addFlagIfSet(
                window, vis, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        )
        return vis
    }

    fun addFlagIfSet(window: Window, base: Int,
                     flag: Int): Int {
        val vis = window.decorView.systemUiVisibility
        // Kotlin infix and binds tighter than ==, so this reads as (vis and flag) == flag.
        // Example: vis 0b0110 with flag 0b0100 gives 0b0100, so the flag is added to base.
        return if (vis and flag == flag) base or flag else base
    }


    /**
     * 根据当前 rom 是否支持状态栏高亮模式
     *
     * @return 是否支持状态栏高亮模式
     */
    fun isLightStatusBarSupported(): Boolean {
        // && binds tighter than ||, so MIUI counts only below API 23, while the other four ROM
        // checks count on any version.
        return (RomChecker.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || RomChecker.isFlyme()
                || RomChecker.isEmui()
                || RomChecker.isOppo()
                || RomChecker.isVivo())
    }

    /**
     * 设置Flyme的状态栏
     *
     * @param window           当前Window
     * @param isLightStatusBar 是否为高亮
     *
     * @return 设置是否成功
     */
    fun setFlymeLightStatusBar(window: Window?, isLightStatusBar: Boolean): Boolean {
        // The standard flags are applied first and stay applied even if the Meizu reflection below
        // throws and the method returns false.
        if (window != null && setLightStatusBar(window, isLightStatusBar)) {
            try {
                val lp = window.attributes
                val darkFlag = WindowManager.LayoutParams::class.java
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags = WindowManager.LayoutParams::class.java
                        .getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                // A null receiver works here because only a static field reads fine without an
                // instance.
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                // The bit is set or cleared and other bits are kept. Example: value 0b0101 with
                // bit 0b0100, when cleared, gives 0b0001.
                if (isLightStatusBar) {
                    value = value or bit
                } else {
                    value = value and bit.inv()
                }

                meizuFlags.setInt(lp, value)
                // Writing attributes back is what pushes the edited params to the window; changing
                // lp alone does not.
                window.attributes = lp
                return true
            } catch (e: Exception) {
            }
        }

        return false
    }

    /**
     * 设置 Miui：状态栏区域字符颜色模式
     *
     * @param window      当前Window
     * @param darkStatusIcon 是否把状态栏字符的颜色设置为深色
     *
     * @return 设置是否成功
     * @see .setLightStatusBar
     */
    fun setMiuiLightStatusBar(window: Window?, darkStatusIcon: Boolean): Boolean {
        if (window != null) {
            val clazz = window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                // The argument is ignored because the field is static.
                darkModeFlag = field.getInt(layoutParams)

                val mExtraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                // setExtraFlags is called with a value and a mask. The mask is the dark-mode bit
                // alone, so true sets only that bit and false clears only that bit. Any reflective
                // failure ends in the catch and returns false.
                mExtraFlagField.invoke(window, if (darkStatusIcon) darkModeFlag else 0, darkModeFlag)

                return true
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * 将状态栏恢复为非高亮模式
     *
     * @param activity act
     *
     * @return 是否成功还原
     */
    fun restoreStatusBarMode(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // With no recorded mode there is nothing to undo, so this returns true, as it does for any
        // unknown value.
        if (currentMode == MODE_NONE) {
            return true
        } else if (currentMode == MODE_MIUI) {
            return setMiuiLightStatusBar(activity.window, false)
        } else if (currentMode == MODE_FLYME) {
            return setFlymeLightStatusBar(activity.window, false)
        } else if (currentMode == MODE_ANDROID) {
            return setLightStatusBar(activity.window, false)
        }
        return true
    }

    /**
     * Try to enable the light status bar, need check result
     *
     * @param activity activity
     */
    fun enableLightStatusBar(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        // This returns before currentMode is read or written, so the mode stays as it was.
        if (RomChecker.isUnsupportedRom()) {
            //如果是unknown（未知rom），不去做任何修改
            return false
        }

        // Once a mode is recorded, probing is skipped and that single mechanism is reapplied.
        if (currentMode != MODE_NONE) {
            return applyStatusBarMode(activity, currentMode)
        }

        val currentVersion = Build.VERSION.SDK_INT
        // Short-circuit && means the MIUI reflection is attempted only when
        // isLightStatusBarSupported is true. On Flyme, EMUI, Oppo or Vivo it is attempted, fails,
        // and falls through.
        if (isLightStatusBarSupported() && setMiuiLightStatusBar(activity.window, true)) {
            currentMode = MODE_MIUI
            return true
        }
        // Every device that reaches this line gets the standard flags applied by this attempt,
        // even when the Meizu step fails and execution falls through.
        if (setFlymeLightStatusBar(activity.window, true)) {
            currentMode = MODE_FLYME
            return true
        }
        // On API 23+ this is the final fallback; it always records MODE_ANDROID and returns true.
        if (currentVersion >= Build.VERSION_CODES.M) {
            setLightStatusBar(activity.window, true)
            currentMode = MODE_ANDROID
            return true
        }

        // currentMode stays MODE_NONE here, so the next call probes again.
        return false
    }

    /**
     * The parameter shadows the field, so the passed value decides the mechanism; any other value
     * returns false.
     */
    fun applyStatusBarMode(activity: Activity, currentMode: Int): Boolean {
        when (currentMode) {
            MODE_MIUI -> return setMiuiLightStatusBar(activity.window, true)
            MODE_FLYME -> return setFlymeLightStatusBar(activity.window, true)
            MODE_ANDROID -> return setLightStatusBar(activity.window, true)
            else -> return false
        }
    }

    /**
     * 有刘海时，为 toolbar 加上刘海高度的顶部内边距
     */
    fun applyToolbarPadding(activity: Activity, toolbar: View) {
        if (NotchHelper.hasNotch(activity)) {
            val notchHeight = NotchHelper.getNotchHeight(activity)
            // When a notch is present, the top padding is set to the notch height and left, right
            // and bottom padding are set to 0, replacing any padding the toolbar had.
            toolbar.setPadding(0,notchHeight, 0, 0)
        }
    }
}
