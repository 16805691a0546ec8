/*
 * Shows the end-of-call settlement screen by seeding VideoChatViewModel with the two serializable
 * intent extras and the current user's diamond balance. When data is ready, it asks the view model
 * to load tags and user info and calls stopEngine. Each tag list emission seen in observeViewModel
 * may preselect a tag, then rebuilds a four-column grid adapter bound to the same view model. The
 * recharge image opens an options sheet whose primary action cancels the call.
 */
package com.dalvotix.`fun`.modulefuyavideochat.ui

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.TagBindingAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinEndModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaTag
import app.core.AdjustTracker
import app.core.DialogHelper
import app.core.StatusBarHelper
import core.makeStatusBarTransparent
import app.event.UserInfoStore
import app.util2.toastActivityRes
import app.ui.BindingState
import app.videocall.VideoChatViewModel
import app.videochat.BindingVariables
import app.videochat.LayoutRes
import app.videochat.StringRes
import app.videochat.ViewIds

@Route(path = "/video/SETTLEMENT")
class FuYaVideoSettlementActivity : FuYaBaseActivity<VideoChatViewModel>() {
    /**
     * Looked up on first access in setupRecyclerView rather than when the activity object is
     * constructed.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(ViewIds.rvTags) }

    override fun getVariableId(): Int
        = BindingVariables.viewModel

    override fun getLayoutId(): Int
        = LayoutRes.activitySettlement

    override fun createViewModelConfig(): BindingState<VideoChatViewModel> = BindingState(
        getViewModelOf(VideoChatViewModel::class.java)
    )

    override fun onDataReady() {
        viewModel?.loadTags()
        viewModel?.loadUserInfo()
        viewModel?.stopEngine()
    }

    /**
     * Builds a fresh adapter on every tag emission, replacing any earlier one, and hands it the
     * screen's view model so items bind against the same state.
     */
    private fun setupRecyclerView(tags: List<FuYaTag>) {
        val adapter = TagBindingAdapter()
        adapter.viewModel = viewModel
        adapter.setData(tags)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(this, 4)
    }

    override fun initView() {
        makeStatusBarTransparent(this)
        StatusBarHelper.restoreStatusBarMode(this)
        // The nullable casts turn a missing extra into null, while an extra of another type throws
        // ClassCastException.
        viewModel?.callUserInfo?.value =
            intent.getSerializableExtra("call_user_info") as FuYaCallUserInfo?
        viewModel?.joinEndResult?.value =
            intent.getSerializableExtra("call_end_info") as FuYaJoinEndModel?
        viewModel?.balance?.apply {
            // Falls back to 0 when there is no current user or no balances object.
            value = UserInfoStore.getCurrentUser()?.balances?.let { it.remainDiamonds } ?: 0L
        }
        findViewById<ImageView>(ViewIds.ivRecharge).apply {
            setOnClickListener {
                // The primary choice cancels the call through the view model; the secondary choice
                // only shows a toast.
                DialogHelper.showOptionsSheet(this@FuYaVideoSettlementActivity, object : DialogHelper.ActionListener {
                    override fun onPrimary() {
                        viewModel?.cancelCall()
                    }

                    override fun onSecondary() {
                        this@FuYaVideoSettlementActivity.toastActivityRes(StringRes.secondaryTip)
                    }
                })
            }
        }
        // Tracking fires only when totalInpour is zero or negative, with a missing user or
        // balances counted as 0.
        if ((UserInfoStore.getCurrentUser()?.balances?.totalInpour ?: 0L) <= 0L) {
            AdjustTracker.currentInstance().trackConsumeDiamond()
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.tagList?.observe(this) {
            // Preselects the second tag only when more than two arrive: with three tags index 1 is
            // chosen, and with two or fewer the existing selection stays. This runs before the
            // adapter is built, so the new grid starts with it.
            if (it.size > 2) {
                viewModel?.tagSelection?.selectedTag = it[1].tagId
            }
            setupRecyclerView(it)
        }
    }

}
