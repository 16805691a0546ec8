package mine

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.ceri.R
import testsupport.AppHost

/**
 * Hosts the mine tab the way the main shell does (the fragment of route /cerimine/main in a
 * container), until the main screen is in the build.
 */
class MineHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
        val fragment = ARouter.getInstance().build("/cerimine/main").navigation() as Fragment
        supportFragmentManager.beginTransaction().add(CONTAINER, fragment, "mine").commitNow()
    }

    companion object {
        private const val CONTAINER = 0x4d494e45
    }
}

/** Starts the app from its launcher with the user signed in, then opens the mine tab. */
fun openMineTab(): MineHost {
    AppHost.grantPermissions()
    AppHost.launch()
    AppHost.run(millis = 300)
    return AppHost.start(android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), MineHost::class.java)) as MineHost
}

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
fun MineHost.mineBinding(): app.ui.profile.UserProfileBinding2 {
    val binding = (supportFragmentManager.findFragmentByTag("mine") as MineFragment).binding as app.ui.profile.UserProfileBinding2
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
