package pay

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.event.UserInfoStore
import backend.Backend
import backend.User
import backend.pay
import backend.subscription
import backend.wallet
import com.adjust.sdk.Adjust
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSubsInfo
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import androidx.fragment.app.FragmentActivity
import app.provider.ServiceRegistry
import googleplay.GooglePlay
import testsupport.AppHost
import testsupport.signIn

/** A signed-in user on the main screen, as the pay jobs start; the wallet is the backend's. */
class PayHost(val backend: Backend) {
    lateinit var user: User

    fun start(diamonds: Long = 0, inpour: Long = 0, vipDays: Int = 0, googlePlay: Boolean = true): Activity {
        GooglePlay.reset()
        GooglePlay.available = googlePlay
        Adjust.trackedEvents.clear()
        user = signIn(backend)
        backend.wallet(user.uid).apply { remainDiamonds = diamonds; totalInpour = inpour }
        if (vipDays > 0) backend.subscription(user.uid).end = System.currentTimeMillis() + vipDays * 86_400_000L
        routeOrBare("/main/main")
        AppHost.grantPermissions()
        AppHost.launch()
        val main = AppHost.run(until = { it is FragmentActivity && it.javaClass.name != SPLASH })
        check(main is FragmentActivity) { "not past the splash: $main" }
        if (main.javaClass.name != MAIN) {
            // The main screen (another area) is not in the build: do what it does on start.
            ServiceRegistry.getInstance().storageProvider?.openSettings(main)
            ServiceRegistry.getInstance().storageProvider?.syncPendingOrders()
        }
        saveUser()
        return main
    }

    /** The user info the app keeps, as the backend's user info (with the subscription) gives it. */
    fun saveUser() {
        val wallet = backend.wallet(user.uid)
        val sub = backend.subscription(user.uid)
        UserInfoStore.saveUserInfo(FuYaUserInfo().apply {
            uid = user.uid
            nickname = user.nickname
            balances = FuYaBalances().apply { remainDiamonds = wallet.remainDiamonds; totalInpour = wallet.totalInpour }
            subsInfo = FuYaSubsInfo().apply { isValid = sub.valid(); endDate = sub.end; level = sub.level }
        })
    }

    /** Opens a route as the app's own links do, and waits for [done]. */
    fun open(path: String, done: (Activity) -> Boolean): Activity {
        ARouter.getInstance().build(path).navigation()
        return AppHost.run(10_000, until = done)
    }

    /** A route whose screen another area brings may be missing: it then leads to a bare activity. */
    fun routeOrBare(path: String) {
        val field = LogisticsCenter::class.java.getDeclaredField("routes").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(null) as MutableMap<String, Class<*>>).getOrPut(path) { FragmentActivity::class.java }
    }

    val orders get() = backend.pay.orders.values.filter { it.uid == user.uid }

    private companion object {
        const val SPLASH = "com.dalvotix.fun.modulefuyasplash.FuYaSplashActivity"
        const val MAIN = "com.dalvotix.fun.modulefuyamain.ui.FuYaMainActivity"
    }
}

fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
