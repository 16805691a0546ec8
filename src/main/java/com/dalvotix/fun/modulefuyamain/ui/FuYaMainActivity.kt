/*
 * Hosts the app's main screen: a bottom navigation bar whose tabs switch among fragments kept in
 * one container by hiding and showing them. Optional rank and game tabs come from tab-bar configs
 * stored in MMKV as JSON, and the game tab also needs the user's total recharge to reach the
 * configured deposit. onCreate reads those flags first, builds the bar from them, then selects a
 * tab. buildNavEntities, selectTab and updateUnreadBadge all rely on the same tab order: home,
 * rank, game, message, mine. Startup also loads user data, gifts and chat, and registers event-bus
 * observers that refresh the unread badge and account data; leaving with back takes two presses
 * within two seconds.
 */
package com.dalvotix.`fun`.modulefuyamain.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import callback.ResultCallback2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.firebase.messaging.FirebaseMessaging
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.FuYaGiftDownloadService
import com.dalvotix.`fun`.modulefuyamain.MainActivityInitializer
import com.dalvotix.`fun`.modulefuyamain.R
import com.dalvotix.`fun`.modulefuyamain.data.model.TabBarConfigInfo
import com.dalvotix.`fun`.modulefuyamain.service.FuYaHeartbeatService
import com.dalvotix.`fun`.modulefuyamain.widget.FuYaBottomNavigationBar
import app.core.AesUtil
import app.core.GarriMexFeedback
import app.core.AppInitializer
import app.core.AppVersionHelper
import data.FuYaAppDB
import app.gift.GiftCache
import json.JsonConverter
import nav.NavTabEntity
import com.google.android.gms.common.GoogleApiAvailability
import app.gift.preload.GiftPreloader
import presentation.MainPresenter
import app.provider.ServiceRegistry
import app.ui.ActivityStack
import app.event.SendMessageStore
import app.event.UserInfoStore
import app.util2.toastActivityMessage
import app.util.MmkvStore

@Route(path = "/main/main")
class FuYaMainActivity : FuYaBaseAppCompatActivity() {

    /**
     * 1-based number of the visible tab. 0 means no tab is selected yet, so the first selectTab(1)
     * in onCreate always gets past the equality guard.
     */
    private var currentTab: Int = 0

    /**
     * The fragment fields are filled lazily by the show* methods or, after recreation, from
     * fragments found by tag. isInitialized checks tell whether each one exists yet.
     */
    private lateinit var homeFragment: Fragment//首页
    private lateinit var messageFragment: Fragment//消息
    private lateinit var mineFragment: Fragment//我的
    private lateinit var rankFragment: Fragment//榜单
    private lateinit var gameFragment: Fragment//游戏
    private lateinit var bottomNavigationBar: FuYaBottomNavigationBar
    /**
     * The message tab entity is kept so updateUnreadBadge can set its badge count. It is assigned
     * in buildNavEntities, so badge updates must not run before that.
     */
    private lateinit var secondTabEntity: NavTabEntity

    /**
     * Both flags are fixed in onCreate. They decide how many tabs exist and how tab numbers map to
     * fragments.
     */
    private var rankTabShown: Boolean = false// 是否展示排行榜
    private var gameTabShown: Boolean = false// 是否展示游戏

    private var rankTabConfig: TabBarConfigInfo? = null//排行榜配置
    private var gameTabConfig: TabBarConfigInfo? = null//游戏配置

    /**
     * Non-null only while the two-second exit window is open. startExitTimer uses its presence to
     * tell a second back press from a first.
     */
    private var delayedExitRunnable: Runnable? = null// 按返回键退出提示

    private val tokenKey = "YOUR_TOKEN_KEY"

    /**
     * Tags given when fragments are added, so that onCreate can find recreated fragments again
     * with findFragmentByTag.
     */
    private val homeTag = "tag_home"
    private val mineTag = "tag_mine"
    private val messageTag = "tag_message"
    private val rankTag = "tag_rank"
    private val gameTag = "tag_game"

    /**
     * Bundle keys: one for currentTab and one for the bar's selected position, restored in that
     * order.
     */
    private val stateKeyPosition = "position"
    private val stateKeySelectItem = "bottomNavigationSelectItem"

    private val presenter by lazy { MainPresenter() }

    /**
     * Created on first use, which is in onKeyDown on the main thread, so the exit runnable runs
     * there.
     */
    private val handler: Handler by lazy { Handler() }

    /**
     * 底部导航项点击回调。
     *
     *  回调中的位置从0开始，而 [selectTab] 方法接受从1开始的选项卡编号，
     *  因此在这里对位置加1，以确保正确地切换到相应的选项卡。
     * */
    private val navItemListener = object : FuYaBottomNavigationBar.OnBnbItemSelectListener {
        override fun onNavItemSelect(position: Int) {
            selectTab(position + 1)
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(stateKeyPosition, currentTab)
        // Saved separately from currentTab because the bar's position is 0-based while currentTab
        // is 1-based.
        outState.putInt(stateKeySelectItem, bottomNavigationBar.getmCurrentPosition())
    }

    fun isMainPage(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        ActivityStack.getInstance().finishOthers(this)

        // Empty JSON leaves the flag at its false default. Config must be read before
        // buildNavEntities, which decides the tab list from these flags.
        val rkConfigJson = MmkvStore.getString("sp_TABBAR_CONFIG_RANK_key")
        if (rkConfigJson.isNotEmpty()) {
            rankTabConfig = JsonConverter().parse(rkConfigJson, TabBarConfigInfo::class.java)
            rankTabShown = if (rankTabConfig != null) {
                rankTabConfig?.show == 1
            } else {
                false
            }
        }

        val gameConfigJson = MmkvStore.getString("sp_TABBAR_CONFIG_GAME_key")
        if (gameConfigJson.isNotEmpty()) {
            gameTabConfig = JsonConverter().parse(gameConfigJson, TabBarConfigInfo::class.java)
            val totalRecharge = UserInfoStore.getTotalRecharge()
            // Example: with show = 1 and deposit 100, a total recharge of 50 gives false and a
            // total recharge of 100 gives true.
            gameTabShown = if (gameTabConfig != null) {
                gameTabConfig?.show == 1 && totalRecharge >= gameTabConfig!!.deposit!!
            } else {
                false
            }
        }

        bottomNavigationBar = findViewById(R.id.main_nav_view)
        // Entities are set before any tab is selected, so the bar's positions line up with
        // selectTab's numbering.
        bottomNavigationBar.setEntities(buildNavEntities())
        bottomNavigationBar.setBnbItemSelectListener(navItemListener)
        // After recreation the fragment manager already holds the old fragments. Putting them back
        // into the fields stops the show* methods from adding a second copy under the same tag.
        // Rank and game are looked up only when those tabs are shown now.
        if (savedInstanceState != null) {
            supportFragmentManager.findFragmentByTag(mineTag)?.let { mineFragment = it }
            supportFragmentManager.findFragmentByTag(messageTag)?.let { messageFragment = it }
            supportFragmentManager.findFragmentByTag(homeTag)?.let { homeFragment = it }
            if (rankTabShown)
                supportFragmentManager.findFragmentByTag(rankTag)?.let { rankFragment = it }
            if (gameTabShown)
                supportFragmentManager.findFragmentByTag(gameTag)?.let { gameFragment = it }

            selectTab(savedInstanceState.getInt(stateKeyPosition))
            bottomNavigationBar.setCurrentPosition(savedInstanceState.getInt(stateKeySelectItem))
        } else {
            // Fresh start: tab 1 (home) and bar position 0.
            selectTab(1)
            bottomNavigationBar.setCurrentPosition(0)
        }

        // Runs after the bar exists, because observers can call updateUnreadBadge, which uses
        // secondTabEntity and bottomNavigationBar.
        loadInitialData()
        observeEvents()
        MainActivityInitializer.initialize(this)
        GarriMexFeedback.addFloatView(this)
        GarriMexFeedback.setFloatVisibility(this, false)
    }

    override fun onStart() {
        super.onStart()
        val user = UserInfoStore.getCurrentUser()
        // With no stored user the account is refreshed instead. Otherwise the push topics follow
        // user.auth.
        if (user == null) presenter.refreshAccount() else subscribeAuthTopics(user.auth)
        if (AppVersionHelper.isHeartbeatAllowed(this)) {
            startService(Intent(this, FuYaHeartbeatService::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        checkPlayServices()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Trace: on a first press there is no runnable, so one is posted for 2000 ms and
            // exitTipPending stays true; the tip shows and the key is consumed. A second press
            // inside the window finds the runnable, clears exitTipPending, cancels the runnable
            // and exits the app. If the window lapses, the runnable clears itself and the next
            // press starts over with the tip.
            startExitTimer()
            if (!exitTipPending) {
                cancelExitTimer()
                ActivityStack.getInstance().exitApp()
            } else {
                toastActivityMessage(this, getString(R.string.fuya_exit_tip))
                return true
            }
        }
        // Reached for other keys and also after exitApp, so the back key still goes to the
        // superclass in that case.
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        super.onRestart()
        ServiceRegistry.getInstance().storageProvider?.refresh()
    }

    override fun onDestroy() {
        // Pairs with syncPendingOrders in loadInitialData. The heartbeat service started in onStart is
        // stopped here, before super.
        ServiceRegistry.getInstance().storageProvider?.releaseBilling()
        stopService(Intent(this, FuYaHeartbeatService::class.java))
        super.onDestroy()
    }

    /**
     * Set by startExitTimer just before onKeyDown reads it. true means show the tip instead of
     * exiting.
     */
    private var exitTipPending = true
    private fun startExitTimer() {
        if (delayedExitRunnable != null) exitTipPending = false
        else {
            delayedExitRunnable = Runnable {
                // Clearing both fields lets the next press open a fresh window.
                exitTipPending = false
                delayedExitRunnable = null
            }
            exitTipPending = true
            handler.postDelayed(delayedExitRunnable!!, 2000)
        }
    }

    private fun cancelExitTimer() {
        if (delayedExitRunnable != null) handler.removeCallbacks(delayedExitRunnable!!)
    }

    /**
     * The order is home, optional rank, optional game, message, mine, and selectTab and
     * updateUnreadBadge depend on this exact order. Example: with rank shown and game hidden there
     * are four entries, with message at index 2.
     */
    private fun buildNavEntities(): List<NavTabEntity> {
        val firstTab = NavTabEntity(getString(R.string.nav_item_home), R.drawable.home_select, R.drawable.home_un_select)
        secondTabEntity = NavTabEntity(getString(R.string.nav_item_message), R.drawable.message_select, R.drawable.message_un_select)
        val thirdTab = NavTabEntity(getString(R.string.nav_item_mine), R.drawable.mine_select, R.drawable.mine_un_select)

        return mutableListOf<NavTabEntity>().apply {
            add(firstTab)
            if (rankTabShown) {
                // The rank and game tab titles come from h5Title in their configs.
                add(NavTabEntity(rankTabConfig?.h5Title, R.drawable.charts_select, R.drawable.charts_un_select))
            }
            if (gameTabShown) add(NavTabEntity(gameTabConfig?.h5Title, R.drawable.game_cp_select, R.drawable.game_cp_un_select))
            add(secondTabEntity)
            add(thirdTab)
        }
    }

    private fun observeEvents() {
        // Each of these four events recomputes the message tab badge.
        LiveEventBus.get<Any>("message_clear_status").observe(this) { updateUnreadBadge() }
        LiveEventBus.get<Any>("message_count_refresh").observe(this) { updateUnreadBadge() }
        LiveEventBus.get<Any>("message_received").observe(this) { updateUnreadBadge() }
        LiveEventBus.get<Any>("rongyun_login_success").observe(this) { updateUnreadBadge() }
        LiveEventBus.get<Any>("refresh_account_info").observe(this) { presenter.refreshAccount() }

        ServiceRegistry.getInstance().chatProvider?.observeSentMessages(this)

        // On this event each stored send parameter is passed to the presenter in turn.
        LiveEventBus.get<Any>("message_send_deduction").observe(this) {
            SendMessageStore.getAllSendParams().forEach {
                presenter.applySendDeduction(it)
            }
        }

        // Sticky, so a value posted before this activity started observing is still delivered.
        // Null values are dropped.
        LiveEventBus.get("apps_flyer_conversion_data", String::class.java).observeSticky(this) {
            it?.let { presenter.saveConversionData(it) }
        }

        // Skipped when the gift cache returns null.
        LiveEventBus.get<Any>("DOWNLOAD_GIFT").observe(this) {
            val allGifts = GiftCache.getAllGifts()
            if (allGifts != null) {
                FuYaGiftDownloadService.startDownloadIfNeeded(
                    this, allGifts, UserInfoStore.getRemainDiamonds()
                )
            }
        }
    }

    private fun loadInitialData() {

        // On success the user info is saved, then currency is refreshed and the video call
        // provider is released. Errors are ignored.
        presenter.loadUserInfo(object : ResultCallback2<FuYaUserInfo>() {

            override fun onSuccess(body: FuYaUserInfo) {
                UserInfoStore.saveUserInfo(body).also {
                    presenter.refreshCurrency()

                    ServiceRegistry.getInstance().videoCallProvider?.release()
                }
            }

            override fun onError() {}
        })

        presenter.loadBalances()

        //拉取礼物列表
        FuYaAppDB().getGiftInfoFromNet(object : FuYaAppDB.GiftListCallback {

            override fun onGiftList(list: List<FuYaGiftModel>?) {
                val user = UserInfoStore.getCurrentUser()
                // Downloading and preloading happen only when total inpour is above 0. A missing
                // user or missing balances counts as 0.
                val pay = user?.balances?.totalInpour ?: 0L
                if (pay > 0L) {
                    FuYaGiftDownloadService.startDownloadIfNeeded(
                        this@FuYaMainActivity, list, UserInfoStore.getRemainDiamonds()
                    )
                    GiftPreloader.preload(this@FuYaMainActivity, list)
                }
            }
        })

        // A missing key gives an empty string, which is still passed to initIm before connectIm.
        val imConfigJson = MmkvStore.getStringOrDefault("SP_RONG_CLOUD_KEY", "")
        ServiceRegistry.getInstance().chatProvider?.initIm(imConfigJson)
        ServiceRegistry.getInstance().chatProvider?.connectIm()
        ServiceRegistry.getInstance().storageProvider?.openSettings(this)
        // Left running until onDestroy calls releaseBilling.
        ServiceRegistry.getInstance().storageProvider?.syncPendingOrders()

        AppInitializer.initGarriMex()
    }

    private fun checkPlayServices() {
        val accountResult = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Any non-zero result is treated as a problem; the dialog is shown only when getErrorDialog
        // returns one.
        if (accountResult != 0) {
            GoogleApiAvailability.getInstance().getErrorDialog(this, accountResult, 0)?.show()
        }
    }

    /**
     * Tab numbers are 1-based and map to fragments in the order built by buildNavEntities, so
     * which fragment a number means depends on the two flags. Example: with neither extra tab, 2
     * is message and 3 is mine; with both, 4 is message and 5 is mine. Selecting the current tab
     * again does nothing.
     */
    private fun selectTab(tab: Int) {
        if (tab == currentTab) {
            return
        }
        currentTab = tab
        // Hiding is committed in its own transaction, before the show transaction below.
        hideAllFragments()
        val transaction = supportFragmentManager.beginTransaction()

        if (rankTabShown && gameTabShown) {
            when (tab) {
                1 -> {
                    showHomeFragment(transaction)
                }
                2 -> {
                    showRankFragment(transaction)
                }
                3 -> {
                    showGameFragment(transaction)
                }
                4 -> {
                    showMessageFragment(transaction)
                }
                5 -> {
                    showMineFragment(transaction)
                }
            }
        }

        if (rankTabShown && !gameTabShown) {
            when (tab) {
                1 -> {
                    showHomeFragment(transaction)
                }
                2 -> {
                    showRankFragment(transaction)
                }
                3 -> {
                    showMessageFragment(transaction)
                }
                4 -> {
                    showMineFragment(transaction)
                }
            }
        }

        if (!rankTabShown && gameTabShown) {
            when (tab) {
                1 -> {
                    showHomeFragment(transaction)
                }
                2 -> {
                    showGameFragment(transaction)
                }
                3 -> {
                    showMessageFragment(transaction)
                }
                4 -> {
                    showMineFragment(transaction)
                }
            }
        }

        if (!rankTabShown && !gameTabShown) {
            when (tab) {
                1 -> {
                    showHomeFragment(transaction)
                }
                2 -> {
                    showMessageFragment(transaction)
                }
                3 -> {
                    showMineFragment(transaction)
                }
            }
        }

        // Allowing state loss lets the selection commit even after onSaveInstanceState, where a
        // plain commit would throw.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Only fragments that already exist are hidden; fields not yet initialized are skipped.
     */
    private fun hideAllFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        if (this::homeFragment.isInitialized) transaction.hide(homeFragment)
        if (this::messageFragment.isInitialized) transaction.hide(messageFragment)
        if (this::mineFragment.isInitialized) transaction.hide(mineFragment)
        if (this::rankFragment.isInitialized) transaction.hide(rankFragment)
        if (this::gameFragment.isInitialized) transaction.hide(gameFragment)
        transaction.commitAllowingStateLoss()
    }

    private fun showHomeFragment(transaction: FragmentTransaction) {
        // The fragment is created through ARouter and added with its tag only the first time;
        // later calls just show it. Each show method hides the feedback float view.
        if (!this::homeFragment.isInitialized) {
            homeFragment = ARouter.getInstance().build("/cerihome/main").navigation() as Fragment
            transaction.add(R.id.container, homeFragment, homeTag)
        }
        transaction.show(homeFragment)
        GarriMexFeedback.setFloatVisibility(this, false)
    }

    private fun showMessageFragment(transaction: FragmentTransaction) {
        if (!this::messageFragment.isInitialized) {
            messageFragment = ARouter.getInstance().build("/cerimessage/main").navigation() as Fragment
            transaction.add(R.id.container, messageFragment, messageTag)
        }
        transaction.show(messageFragment)
        GarriMexFeedback.setFloatVisibility(this, false)
    }

    private fun showMineFragment(transaction: FragmentTransaction) {
        if (!this::mineFragment.isInitialized) {
            mineFragment = ARouter.getInstance().build("/cerimine/main").navigation() as Fragment
            transaction.add(R.id.container, mineFragment, mineTag)
        }
        transaction.show(mineFragment)
        GarriMexFeedback.setFloatVisibility(this, false)
    }

    private fun showRankFragment(transaction: FragmentTransaction) {
        // The page URL is built once, when the fragment is first created. It is the config's h5Url
        // plus two query parameters: the stored token encrypted with tokenKey, and the user's uid.
        // Later changes to the token or user do not reach a fragment that already exists.
        if (!this::rankFragment.isInitialized) {
            val userinfo = UserInfoStore.getCurrentUser()
            val token = MmkvStore.getString("sp_token")
            val encryptToken = AesUtil.encrypt(token, tokenKey)
            val h5Url =
                "${rankTabConfig?.h5Url}?token=${encryptToken}&id=${userinfo?.uid}"
            rankFragment = ARouter.getInstance()
                .build("/web/web_frg")
                .withString("title", rankTabConfig?.h5Title)
                .withString("url", h5Url)
                .navigation() as Fragment
            transaction.add(R.id.container, rankFragment, rankTag)
        }
        transaction.show(rankFragment)
        GarriMexFeedback.setFloatVisibility(this, false)
    }

    private fun showGameFragment(transaction: FragmentTransaction) {
        // Same URL scheme as the rank tab, but using the game config.
        if (!this::gameFragment.isInitialized) {
            val userinfo = UserInfoStore.getCurrentUser()
            val token = MmkvStore.getString("sp_token")
            val encryptToken = AesUtil.encrypt(token, tokenKey)
            val h5Url =
                "${gameTabConfig?.h5Url}?token=${encryptToken}&id=${userinfo?.uid}"
            gameFragment = ARouter.getInstance()
                .build("/web/web_frg")
                .withString("title", gameTabConfig?.h5Title)
                .withString("url", h5Url)
                .navigation() as Fragment
            transaction.add(R.id.container, gameFragment, gameTag)
        }
        transaction.show(gameFragment)
        GarriMexFeedback.setFloatVisibility(this, false)
    }

    /**
     * Both topics are dropped first, so the device ends up subscribed to exactly one: Auth when
     * isAuth is 2, User for any other value.
     */
    private fun subscribeAuthTopics(isAuth: Int) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic("User")
        FirebaseMessaging.getInstance().unsubscribeFromTopic("Auth")
        if (isAuth == 2) FirebaseMessaging.getInstance().subscribeToTopic("Auth")
        else FirebaseMessaging.getInstance().subscribeToTopic("User")
    }

    private fun updateUnreadBadge() {
        ServiceRegistry.getInstance().chatProvider?.fetchUnreadCount { unreadCount ->
            secondTabEntity.setBadgeCount(unreadCount)
            // Computes the message tab's 0-based index in the bar: 1 for the slot after home, plus
            // 1 for each extra tab shown. Example: with both extra tabs shown the result is 3.
            val position = if (rankTabShown) 2 else 1
            val finalPosition = if (gameTabShown) position + 1 else position

            bottomNavigationBar.setVisibleTabCount(finalPosition)
        }
    }

}
