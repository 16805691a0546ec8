/*
 * Shows a two-column grid of entries from AreaViewModel for a country code read from per-user
 * storage. initView sets up the RecyclerView and reads the code. onDataReady asks the view model
 * to load that area. observeViewModel passes results through a diffing list wrapper into the
 * adapter. Detail and call events are tracked and then close the screen.
 */
package com.dalvotix.`fun`.modulefuyahome.ui

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DiffListWrapper
import app.core.ChatEventTracker
import app.core.DensityUtil
import app.core.StatusBarHelper
import app.home.viewmodel.AreaViewModel
import app.taldevo.ui.TaldeVoAdapter
import app.ui.BindingState
import app.util.MmkvStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaTaldeVoModel
import res.BR
import res.ChatViewIds
import res.LayoutRes
import homeui.PopularFragment
import ui.decoration.GridSpacingDecoration
import adapter.MessageAdapter

@Route(path = "/recommend/recommend")
class FuYaRecommendActivity : FuYaBaseActivity<AreaViewModel>() {

    private var recyclerView: RecyclerView? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    private val adapter by lazy { MessageAdapter<Any>(PopularFragment.ItemDiffCallback()) }
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(this, 2) }
    /**
     * Lists are submitted here rather than to the adapter, so changes reach it as diff-based
     * update callbacks.
     */
    private val pagingHelper: DiffListWrapper<Any> by lazy { DiffListWrapper(adapter.updateCallback()) }
    /**
     * Stays -1 when no country code is stored for this user.
     */
    private var countryCode: Int = -1

    override fun onDataReady() {
        // Sends -1 if this runs before initView has read the stored code.
        viewModel?.loadAreaPage(countryCode)
    }

    override fun getLayoutId(): Int = LayoutRes.activity_recommend_fuya
    override fun getVariableId(): Int = BR.viewModel
    override fun createViewModelConfig(): BindingState<AreaViewModel> = BindingState(getViewModelOf(AreaViewModel::class.java))

    override fun initView() {
        recyclerView = findViewById(ChatViewIds.recyclerView)
        recyclerView?.adapter = adapter
        adapter.register(FuYaTaldeVoModel::class.java as Class<FuYaTaldeVoModel?>, TaldeVoAdapter(viewModel))
        recyclerView?.layoutManager = layoutManager
        // Two columns with 10dp gaps; the 2 here matches the span count of layoutManager.
        recyclerView?.addItemDecoration(GridSpacingDecoration(2, DensityUtil.dpToPx(this, 10f), false))

        // 设置地区参数
        countryCode = MmkvStore.getIntOrDefault(MmkvStore.withUserId("sp_country_code"), countryCode)

        // 初始化状态栏
        val toolbar = findViewCached(ChatViewIds.toolbar) as FuYaIToolbar
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.restoreStatusBarMode(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // 观察页面数据
        viewModel?.resultLiveData?.observe(this) { result ->
            result.hostList?.let { pagingHelper.submitList(it) }
            // The flag is true when hostList is null or empty; for a null list the grid keeps its
            // previous items.
            viewModel?.booleanLiveData?.value = result.hostList.isNullOrEmpty()
        }

        // 观察详情事件
        viewModel?.detailEvent?.observe(this) {
            ChatEventTracker.trackInformation("9")
            finish()
        }

        // 观察通话事件
        viewModel?.callEvent?.observe(this) {
            ChatEventTracker.trackVideoCall("8")
            finish()
        }
    }

    /**
     * A missing view returns null without being cached, so the next call looks it up again.
     */
    private fun findViewCached(id: Int): View? = viewCache.getOrPut(id) { findViewById(id) ?: return null }
}
