package mine

import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import com.dalvotix.`fun`.modulefuyamain.widget.FuYaBottomNavigationBar
import testsupport.AppHost

/**
 * Starts the app from its launcher with the user signed in (testsupport.signIn before), up to the
 * main screen, and opens its Mine tab, the last one of the bottom bar.
 */
fun openMineTab(): FuYaMainActivity {
    AppHost.grantPermissions()
    AppHost.launch()
    val main = AppHost.run(millis = 10_000, until = { it is FuYaMainActivity }) as FuYaMainActivity
    val bar = main.findViewById<FuYaBottomNavigationBar>(R.id.main_nav_view)
    bar.getChildAt(bar.childCount - 1).performClick()
    AppHost.run(until = { main.supportFragmentManager.findFragmentByTag(MINE_TAG)?.view != null })
    return main
}

private const val MINE_TAG = "tag_mine"

/** Runs the app until an activity of type T is on top, and returns it. */
inline fun <reified T : android.app.Activity> awaitScreen(): T =
    AppHost.run(until = { it is T }).also { check(it is T) { "on top: ${it.javaClass.name}" } } as T

/** The user goes back from the top screen. */
fun goBack() {
    val top = AppHost.top()
    top.finish()
    AppHost.run(until = { it !== top })
}

/** The mine tab's binding, once the tab shows the user's nickname. */
fun FuYaMainActivity.mineBinding(): app.ui.profile.UserProfileBinding2 {
    val binding = (supportFragmentManager.findFragmentByTag(MINE_TAG) as MineFragment).binding as app.ui.profile.UserProfileBinding2
    AppHost.run(until = { binding.nicknameText.text.isNotEmpty() })
    return binding
}

/** Runs the app until the latest toast says text; returns whether it did. */
fun toastShown(text: String): Boolean {
    AppHost.run(until = { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == text })
    return org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == text
}

/** The mine tab's settings page, reached as a user goes. */
fun openSettings(): com.dalvotix.`fun`.modulefuyamine.ui.FuYaSettingActivity {
    openMineTab().mineBinding().renewLayout.performClick()
    return awaitScreen()
}

/** The data binding of a screen whose layout is bound (its content view). */
fun <T : androidx.databinding.ViewDataBinding> android.app.Activity.screenBinding(): T =
    androidx.databinding.DataBindingUtil.getBinding<T>(findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))!!

/** The first view under this one that shows text. */
fun android.view.View.withText(text: String): android.view.View? = when {
    this is android.widget.TextView && this.text.toString() == text -> this
    this is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}
