/*
 * Hosts a two-tab home screen: a ViewPager2 fed by HomeTabAdapter and a TabLayout kept in step
 * with it by TabLayoutMediator. onViewCreated wires things in a set order: the adapter, then the
 * selection listener, then the mediator, which titles and tags each tab through configureTab so
 * the listener can read the tag back as the selected index. Once the TabLayout is laid out, its
 * height is posted on the "home_send_height" bus channel. The pager's drag threshold is then
 * doubled by reflection, so a swipe must travel further before it turns the page.
 */
package homeui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.StatusBarHelper
import app.util2.styledSpan
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jeremyliao.liveeventbus.LiveEventBus
import home.ui.HomeTabAdapter
import res.ChatViewIds
import res.LayoutRes
import res.StringRes

@Route(path = "/cerihome/main")
class HomeFragment: Fragment() {

    private var selectedTab = 0
    private lateinit var viewPager: ViewPager2
    
    /**
     * 视图缓存
     */
    private val viewCache = mutableMapOf<Int, View>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.HOME_FRAGMENT, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 1. 获取控件
        viewPager = view.findViewById(ChatViewIds.homePager)
        // The adapter is set before TabLayoutMediator.attach, which needs the pager to already
        // have an adapter.
        viewPager.adapter = HomeTabAdapter(this)
        val tabLayout = view.findViewById<TabLayout>(ChatViewIds.TAB_LAYOUT)

        // 2. TabLayout 选中监听
        // 选中状态下TabLayout 字体，字号大20 普通是16
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.text?.let {
                    val text = it.toString().trim()
                    val newSpannable = text.styledSpan(isBold = false, size = 20)
                    tab.setText(newSpannable) // 选中：字号20
                    // Relies on configureTab having stored an Int tag on every tab; a tab without
                    // one would fail this cast.
                    setSelectedTab(this@HomeFragment, tab.tag as Int)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 不需要处理
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.text?.let {
                    val text = it.toString().trim()
                    val newSpannable = text.styledSpan(isBold = false, size = 16)
                    tab.setText(newSpannable) // 未选中：字号16
                }
            }
        })
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            configureTab(this@HomeFragment, tab, position)
        }.attach()
        // 4. 初始化状态栏处理
        activity?.let { act ->
            StatusBarHelper.applyToolbarPadding(act, tabLayout)
            // 恢复状态栏模式
            StatusBarHelper.restoreStatusBarMode(act)
        }
        
        // 5. 测量TabLayout高度
        tabLayout.post { postTabHeight(tabLayout) }
        
        // 6. 反射将 ViewPager2 内部 RecyclerView 的 mTouchSlop 加倍
        try {
            // ViewPager2 keeps its pages in a private RecyclerView field, and raising that
            // RecyclerView's mTouchSlop raises the drag threshold, e.g. a slop of 8 px becomes 16
            // px; if either field lookup fails, the catch below keeps the default slop.
            val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewField.isAccessible = true
            val recyclerView = recyclerViewField.get(viewPager)
            val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopField.isAccessible = true;
            val touchSlop = touchSlopField.get(recyclerView) as Int
            // 将阈值提高一倍
            touchSlopField.set(recyclerView, touchSlop * 2)
        } catch (e: Exception) {
            // 反射失败则忽略
        }
    }

    /**
     * 记录选中的 Tab 下标
     */

    private fun setSelectedTab(c: HomeFragment, n: Int) {
        c.selectedTab = n
    }

    /**
     * 配置 Tab
     */
    private fun configureTab(c: HomeFragment, tab: TabLayout.Tab, i: Int) {
        // Only positions 0 and 1 receive a title; any other position keeps no text but is still
        // tagged with its index.
        when (i) {
            0 -> tab.setText(c.getString(StringRes.home_focus_tab_recommend))
            1 -> tab.setText(c.getString(StringRes.home_focus_tab_follow))
        }
        tab.setTag(i)
    }


    /**
     * tablayout 高度
     */

    private fun postTabHeight(tabLayout: TabLayout) {
        // Read inside post, so the value is the laid-out height rather than the 0 a view has
        // before layout.
        val height = tabLayout.height
        "tablayout 高度   =${height}"
        // Subscribers on "home_send_height" receive the height in pixels as an Int.
        LiveEventBus.get("home_send_height", Int::class.java).post(height)
    }
    
    /**
     * 清理视图缓存，释放内存
     */
    private fun clearViews() {
        viewCache.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
    
    /**
     * Fragment隐藏状态变化时的处理
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
