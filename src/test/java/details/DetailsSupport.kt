package details

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import backend.HostMedia
import backend.HostTag
import backend.User
import backend.addHost
import backend.mine
import backend.profile
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testsupport.AppHost

/** A host with two tags, two photos and a video. */
fun host(backend: Backend, nickname: String = "Lina"): User = backend.addHost(nickname, charge = 80).also {
    backend.mine.profileOf(it).intro = "hello"
    backend.profile(it.uid).apply {
        country = "ID"
        birthday = 946684800000L
        tags += listOf(HostTag(1, 3, "${backend.url}media/tags/1.png"), HostTag(2, 1, "${backend.url}media/tags/2.png"))
        media += listOf(HostMedia(0, "p1.jpg"), HostMedia(1, "v1.mp4"), HostMedia(0, "p2.jpg"))
    }
}

/** From the app's start, signed in, to the host's details page, as the popular list opens it. */
fun openDetails(backend: Backend, host: User): Activity {
    AppHost.grantPermissions()
    AppHost.launch()
    // The main screen finishes every other activity when it starts (ActivityStack.finishOthers).
    AppHost.run(10_000, until = { it.javaClass.simpleName == "FuYaMainActivity" })
    ARouter.getInstance().build("/details/details").withInt("base_uid", host.uid)
        .withString("key_user_small_photo", host.portrait).withString("key_user_area", "ID")
        .withString("key_user_flag", "").navigation()
    return AppHost.run(until = { it.javaClass.simpleName == "FuYaDetailsActivity" && loaded(backend) })
}

private fun loaded(backend: Backend) =
    backend.requests.count { it.key == "GET user/details" || it.key == "GET user/media" } == 2

/**
 * The app navigated to [path]: the next started activity has that route, or ARouter found none for
 * it (routes of areas not in this build).
 */
fun navigated(path: String): Boolean {
    val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    val route = started?.component?.className?.let { Class.forName(it).getAnnotation(Route::class.java)?.path }
    return route == path || ShadowLog.getLogs().any { it.msg.contains("path [$path]") }
}

/** Every view of the activity's window. */
fun Activity.allViews(): List<View> {
    val found = ArrayList<View>()
    fun walk(v: View) {
        found.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(window.decorView)
    return found
}

fun Activity.texts() = allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

/** Taps item [position] of the grid once it is laid out (the click sits on the item's first child). */
fun clickItem(grid: RecyclerView, position: Int) {
    AppHost.run(10_000, until = { grid.findViewHolderForAdapterPosition(position) != null })
    val item = grid.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup
    item.getChildAt(0).performClick()
}

/** The grid inside the details page's photo (or video) section. */
fun Activity.grid(section: Int): RecyclerView =
    findViewById<ViewGroup>(section).findViewById(com.dalvotix.`fun`.ceri.R.id.details_recycler_view)

/** The data binding of the activity's content. */
fun <T : ViewDataBinding> binding(activity: Activity): T =
    DataBindingUtil.getBinding(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))!!
