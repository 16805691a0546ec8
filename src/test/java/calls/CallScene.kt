package calls

import android.app.Activity
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import org.robolectric.Shadows.shadowOf
import app.event.UserInfoStore
import app.provider.ServiceRegistry
import app.rtc.AgoraCallManager
import app.util.MmkvStore
import backend.Backend
import backend.User
import backend.wallet
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import org.robolectric.shadows.ShadowLog
import testsupport.AppHost
import testsupport.awaitMain
import testsupport.signIn
import java.time.Duration

/** The app started with a session, as the call jobs begin: signed in, configured, RTM logged in. */
object CallScene {

    fun start(backend: Backend, diamonds: Long = 0): User {
        routeIfMissing("/main/main")
        val me = signIn(backend, "Me")
        backend.wallet(me.uid).remainDiamonds = diamonds
        AppHost.grantPermissions()
        AppHost.launch()
        AppHost.run(until = { MmkvStore.getString("SP_AGORA_APP_ID").isNotEmpty() })
        storeUser(me, diamonds)
        // The main screen logs in to RTM once the user's info is loaded (a login of the test's own
        // while the main screen's starts too makes two, and a call then may find RTM reconnecting).
        AppHost.run(10_000, until = { AgoraCallManager.instance.isConnected })
        if (!AgoraCallManager.instance.isConnected) ServiceRegistry.instance.videoCallProvider!!.release()
        awaitMain { AgoraCallManager.instance.isConnected }
        return me
    }

    /**
     * A screen that is not in this build yet leads to a bare activity, so that the
     * app has its main screen under the call screens.
     */
    fun routeIfMissing(path: String) {
        val field = LogisticsCenter::class.java.getDeclaredField("routes").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (field.get(null) as MutableMap<String, Class<*>>).getOrPut(path) { androidx.fragment.app.FragmentActivity::class.java }
    }

    /** Lets [seconds] of the main clock pass a second at a time, until [until] holds. */
    fun advance(seconds: Int, until: () -> Boolean) {
        repeat(seconds) {
            if (until()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
    }

    /** The user's info as the main screen stores it after loading it. */
    fun storeUser(me: User, diamonds: Long, auth: Int = 1, dnd: Boolean = false, recharged: Long = 0) =
        UserInfoStore.saveUserInfo(FuYaUserInfo().apply {
            uid = me.uid
            nickname = me.nickname
            this.auth = auth
            isDND = dnd
            balances = FuYaBalances().apply {
                remainDiamonds = diamonds
                totalInpour = recharged
            }
        })

    /** A call button as the home lists and the details page have it. */
    fun call(host: User) = ARouter.getInstance().build("/video/call")
        .withInt("callUid", host.uid).withInt("isCall", 1).withString("base_robot_point", "").navigation()

    /** Runs until [until] holds for the top activity, in steps of [step] ms of the main clock. */
    inline fun <reified T : Activity> runUntil(millis: Long = 8000, step: Long = 100, crossinline until: (T) -> Boolean = { true }): T? =
        AppHost.run(millis, Duration.ofMillis(step)) { it is T && until(it) } as? T

    /** Navigation the app asked for to a path that has no screen in this build. */
    fun lostRoutes(): List<String> = ShadowLog.getLogs().map { it.msg }.filter { it.startsWith("There is no route") }

    fun reset() {
        AppHost.reset()
        AgoraCallManager.instance.logout()
        AgoraCallManager.instance.callEventListener = null
    }
}
