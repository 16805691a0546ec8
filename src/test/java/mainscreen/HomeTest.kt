/*
 * Robolectric tests of the home screen: its Popular and Follow tabs, paging of the popular host
 * list with blacklisted users dropped, banners, the follow list and the recommend screen. Each
 * test gets a fresh fake backend from BackendRule and starts the app through startMain. It then
 * clicks views or posts LiveEventBus events and waits with runUntil, which runs the main looper
 * until a condition holds. The helpers home, popular and holder find fragments and view holders,
 * waiting first where they appear only after the looper has run. tearDown resets AppHost after
 * every test.
 */
package mainscreen

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.BlackListManager
import backend.Banner
import backend.home
import details.binding
import details.texts
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel
import com.dalvotix.`fun`.modulefuyahome.ui.FuYaRecommendActivity
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.constant.RefreshState
import fuya.home.databinding.TaldeVoBinding
import homeui.HomeFragment
import homeui.LikeFragment
import homeui.PopularFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppHost
import testsupport.BackendRule
import testsupport.awaitMain
import ui.detail.DetailsActivityBinding

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * BackendRule builds the backend per test; the backend getter reads it from the rule on each
     * access.
     */
    @get:Rule
    val backendRule = BackendRule()
    private val backend get() = backendRule.backend

    @After
    fun tearDown() = AppHost.reset()

    /**
     * The main activity keeps the home fragment under "tag_home"; if nothing is found the cast
     * throws, which fails the test at once.
     */
    private fun home(main: FuYaMainActivity) = main.supportFragmentManager.findFragmentByTag("tag_home") as HomeFragment

    /**
     * ViewPager2's FragmentStateAdapter tags its children "f" plus the item id, and they exist
     * only after the pager has run, so this waits for the view of "f0" before casting.
     */
    private fun popular(main: FuYaMainActivity): PopularFragment {
        runUntil { home(main).childFragmentManager.findFragmentByTag("f0")?.view != null }
        return home(main).childFragmentManager.findFragmentByTag("f0") as PopularFragment
    }

    /**
     * findViewHolderForAdapterPosition returns null until the list has laid out that position, so
     * the wait is what lets the !! below hold.
     */
    private fun holder(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        runUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!
    }

    @Test
    fun homeShowsPopularAndFollowTabs() {
        val (_, main) = startMain(backend)
        val tabs = main.findViewById<TabLayout>(R.id.home_tab_layout)
        assertEquals(listOf("Popular", "Follow"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Waits for the first page to be built before the Follow tab is selected.
        popular(main)
        tabs.getTabAt(1)!!.select()
        runUntil { home(main).childFragmentManager.findFragmentByTag("f1") is LikeFragment }
    }

    @Test
    fun popularListPagesDropsBlacklistedAndOpensDetailsAndCalls() {
        // Assigned inside the before lambda, which startMain runs after sign-in and before the app
        // launches, so the blacklist is already set when the first page loads.
        lateinit var blocked: Pair<Int, Int>
        val (_, main) = startMain(backend) {
            val hosts = backend.home.hosts
            // Index 2 falls in page 0 (hosts 0 to 29 at count 30) and index 35 falls in page 1, so
            // each page has exactly one blocked host to drop.
            blocked = hosts[2] to hosts[35]
            BlackListManager.addBlackUser(blocked.first)
            BlackListManager.addBlackUser(blocked.second)
        }
        val page = popular(main)
        // 30 hosts requested minus the one blacklisted = 29.
        runUntil { page.users.size == 29 }
        assertEquals(29, page.adapter!!.itemCount)
        assertEquals(2, (page.recyclerView!!.layoutManager as GridLayoutManager).spanCount)
        assertTrue(page.users.none { it.uid == blocked.first })
        // No banners are added to the backend in this test, so the banner view is expected to stay
        // hidden.
        assertEquals(View.GONE, page.banner!!.visibility)
        assertEquals(30, backend.requests.last { it.key == "GET base/home/auth/list" }.param("count")!!.toInt())

        // Pulling up loads page 1: the other ten hosts, less the blacklisted one.
        page.refreshLayout!!.autoLoadMore()
        // 29 from page 0 plus 9 from page 1 (ten hosts less hosts[35]) = 38.
        runUntil { page.users.size == 38 }
        assertEquals("1", backend.requests.last { it.key == "GET base/home/auth/list" }.param("page"))
        assertTrue(page.users.none { it.uid == blocked.second })

        // Blocked from elsewhere (e.g. the details page): it leaves the list at once.
        val third = page.users[2].uid
        // The uid posted on "remove_black_user" is removed from the loaded list without another
        // request.
        LiveEventBus.get("remove_black_user", Int::class.java).post(third)
        runUntil { page.users.none { it.uid == third } }

        // Pulling down starts again from page 0.
        runUntil { page.refreshLayout!!.state == RefreshState.None }
        assertTrue(page.refreshLayout!!.autoRefresh())
        // The refresh replaces the list rather than appending to it: the count falls back to 29,
        // and the last request asks for page "0".
        runUntil { page.users.size == 29 && backend.requests.last { it.key == "GET base/home/auth/list" }.param("page") == "0" }

        val first = page.users[0]
        // A tap on the card opens the details screen; awaitStartedIntent takes the intent from the
        // shadow application's queue of started activities.
        val card = holder(page.recyclerView!!, 0).itemView
        card.performClick()
        val details = awaitStartedIntent()
        assertEquals(first.uid, details.getIntExtra("base_uid", 0))
        assertEquals(first.areaInfo!!.country, details.getStringExtra("key_user_area"))

        // clParent inside the item's binding starts a call, not the details screen: isCall is 1
        // and base_robot_point carries the uid with type POPULAR.
        DataBindingUtil.getBinding<TaldeVoBinding>(card)!!.clParent.performClick()
        val call = awaitStartedIntent()
        assertEquals(first.uid, call.getIntExtra("callUid", 0))
        assertEquals(1, call.getIntExtra("isCall", 0))
        assertEquals("{\"uid\":${first.uid},\"type\":\"POPULAR\"}", call.getStringExtra("base_robot_point"))
    }

    /**
     * Depth-first search for the first shown ImageView that has a click listener; the banner
     * builds its page views itself, so they cannot be looked up by id.
     */
    private fun clickable(view: View): View? = when {
        view is ImageView && view.hasOnClickListeners() && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { clickable(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun bannersShowAndOpenTheirLinks() {
        backend.home.banners += Banner("Sale", cover = "", link = "https://shop.app.example/sale", target = 1)
        backend.home.banners += Banner("News", cover = "", link = "https://news.app.example/", target = 1)
        val (_, main) = startMain(backend)
        val banner = popular(main).banner!!
        // The banner turns visible before its pages are bound, so the wait also needs a clickable
        // image.
        runUntil { banner.visibility == View.VISIBLE && clickable(banner) != null }
        assertEquals(2, banner.adapter.realCount)
        clickable(banner)!!.performClick()
        val opened = awaitStartedIntent()
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Either link is accepted because the test does not fix which banner page is shown first.
        assertTrue(opened.dataString!!.endsWith(".app.example/sale") || opened.dataString!!.endsWith(".app.example/"))
    }

    @Test
    fun followListTogglesFollowAndReloadsAfterChangesElsewhere() {
        lateinit var me: backend.User
        val (_, main) = startMain(backend) {
            me = it
            // Before launch, the user follows hosts 0 and then 1, in insertion order, and hosts[1]
            // follows back, which makes that pair mutual.
            backend.home.follows[it.uid] = linkedSetOf(backend.home.hosts[0], backend.home.hosts[1])
            backend.home.follows[backend.home.hosts[1]] = linkedSetOf(it.uid)
        }
        main.findViewById<TabLayout>(R.id.home_tab_layout).getTabAt(1)!!.select()
        runUntil { (home(main).childFragmentManager.findFragmentByTag("f1") as? LikeFragment)?.view != null }
        val like = home(main).childFragmentManager.findFragmentByTag("f1") as LikeFragment
        val list = like.view!!.findViewById<RecyclerView>(R.id.home_list)
        runUntil { list.adapter!!.itemCount == 2 }
        // A lambda, so each call reads the differ's current list after any reload.
        val items = { (list.adapter as home.ui.FocusUserAdapter).differ!!.currentList }
        // Newest follow first; the host who follows back is mutual (3).
        assertEquals(listOf(backend.home.hosts[1] to 3, backend.home.hosts[0] to 1), items().map { it.uid to it.followState })

        val posted = ArrayList<Any>()
        // Collects everything posted on "upData_like_state", so the test can check that the
        // unfollow was broadcast.
        LiveEventBus.get<Any>("upData_like_state").observeForever { posted += it }
        val mutual = items()[0]
        // followClick changes followState at once, before the backend answers: 3 becomes 0 on
        // unfollow. Following again gives 1, not 3.
        like.viewModel!!.actions.followClick(mutual)
        assertEquals(0, mutual.followState)
        awaitMain { backend.home.follows[me.uid] == setOf(backend.home.hosts[0]) }
        runUntil { posted.any { (it as FuYaFocusUserModel).uid == mutual.uid } }
        like.viewModel!!.actions.followClick(mutual)
        assertEquals(1, mutual.followState)
        awaitMain { backend.home.follows[me.uid]!!.contains(mutual.uid) }

        // Followed on a host's details page: the list shows it when it comes back to the front.
        val sixth = backend.state.users[backend.home.hosts[5]]!!
        ARouter.getInstance().build("/details/details").withInt("base_uid", sixth.uid).navigation()
        // Runs the looper until the details activity, started through ARouter, is in front.
        val page = AppHost.run(until = { it.javaClass.simpleName == "FuYaDetailsActivity" })
        runUntil { sixth.nickname in page.texts() }
        binding<DetailsActivityBinding>(page).followButton.performClick()
        runUntil { backend.home.follows(me.uid, sixth.uid) }
        // Finishing the details screen brings the main screen back. The follow list then reloads
        // to three follows, with the newest one, hosts[5], first.
        page.finish()
        runUntil { items().size == 3 }
        assertEquals(sixth.uid, items()[0].uid)
    }

    /**
     * The recommend screen asks the backend for 6 hosts. A tap on one opens its details and
     * finishes the screen.
     */
    @Test
    fun recommendShowsSixHostsAndClosesAfterATap() {
        startMain(backend)
        ARouter.getInstance().build("/recommend/recommend").navigation()
        val recommend = AppHost.run(millis = 10_000, until = { it is FuYaRecommendActivity }) as FuYaRecommendActivity
        val list = recommend.findViewById<RecyclerView>(R.id.home_list)
        runUntil { list.adapter!!.itemCount == 6 }
        assertEquals("6", backend.requests.last { it.key == "GET base/home/auth/list" }.param("count"))
        holder(list, 0).itemView.performClick()
        val details = awaitStartedIntent()
        assertEquals(backend.home.hosts[0], details.getIntExtra("base_uid", 0))
        assertTrue(recommend.isFinishing)
        assertFalse(backend.home.hosts.isEmpty())
    }
}
