/*
 * Shows a paged list of focus users from FocusViewModel inside a SmartRefreshLayout. A single page
 * counter drives the flow: pull-to-refresh resets it to 0 and reloads, load-more increments it and
 * requests the next page, and the observers read the same counter to decide whether to replace or
 * append the list and which loading indicator to stop. Bus events either mark the list stale, so
 * it reloads on the next onResume, or patch one user's follow state in place.
 */
package homeui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.viewmodel.FocusViewModel
import app.ui.BaseFragment
import app.ui.BindingState
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel
import home.ui.FocusUserAdapter
import res.BR
import res.ChatViewIds
import res.ColorRes
import res.LayoutRes

@Route(path = "/cerihome/like")

class LikeFragment : BaseFragment<FocusViewModel>() {

    private var recyclerView: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Zero-based page index; 0 means the first page.
     */
    private var page = 0
    
    // 视图缓存
    private val viewCache = mutableMapOf<Int, View>()
    // 标记是否需要刷新数据
    private var needsRefresh = false
    private val adapter by lazy { FocusUserAdapter() }

    override val layout: Int get() = LayoutRes.home_like_layout
    override val variableId: Int get() = BR.hLikeModel
    override val bindingState: BindingState<FocusViewModel> get() =
        BindingState(viewModel = getFragmentViewModel(FocusViewModel::class.java))

    override fun initViews() {
        super.initViews()
        // 加载第一页
        resetPaging()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // followEvent marks a finished load, and the current page decides which indicator stops: 0
        // ends the pull-to-refresh, anything higher ends load-more.
        viewModel?.followEvent?.observe(this) { _ ->
            // 加载完成回调
            if (page == 0)
                refreshLayout?.finishRefresh()
            else
                refreshLayout?.finishLoadMore()
        }
        viewModel?.focusUsers?.observe(this) { list ->
            if (page == 0) {
                if (list.isNullOrEmpty()) {
                    viewModel?.booleanLiveData?.value = true
                } else {
                    viewModel?.booleanLiveData?.value = false
                    adapter.setDataNotClear(list)
                }
            } else {
                adapter.mergeItems(list)
            }
        }

        LiveEventBus.get<Any>("LIKE_TOUCH")
            .observe(this) {
                // 非 1 的事件标记为需要在 onResume 时刷新
                when (it) {
                    // Value 1 is ignored; any other value, including a non-Int payload, flags a
                    // reload for the next onResume.
                    1 -> { /* 什么都不执行 */ }
                    else -> needsRefresh = true
                }
            }
        
        // 关注状态改变时更新列表
        LiveEventBus.get("upData_like_state", FuYaFocusUserModel::class.java)
            .observe(this) { event ->
                val tempList = adapter.differ?.currentList
                // Each user whose uid matches is changed in place, a copied list is resubmitted,
                // and that index is notified with payload 1; duplicate uids repeat this once per
                // match.
                val targetUid = event.uid
                tempList?.forEachIndexed { index, user ->
                    if (targetUid == user.uid) {
                        user.followState = event.followState
                        // 复制为新的 ArrayList 后提交
                        adapter.setData(tempList.toMutableList())
                        adapter.notifyItemChanged(index, 1)
                    }
                }
            }

    }

    override fun onResume() {
        super.onResume()
        // 只有在需要刷新时才执行刷新操作
        if (needsRefresh) {
            // autoRefresh fires the refresh listener, which calls resetPaging and clears
            // needsRefresh, so the reload runs once per flagged event.
            refreshLayout?.autoRefresh()
        }
        // 否则不执行任何操作，保持当前视图状态
    }

    override fun initData() {
        view?.findViewById<TextView>(ChatViewIds.likeTitle)?.setTextColor(resources.getColor(ColorRes.likeTitleTextColor))
        recyclerView = view?.findViewById<RecyclerView>(ChatViewIds.recyclerView)
        refreshLayout = view?.findViewById<SmartRefreshLayout>(ChatViewIds.refreshLayout)

        refreshLayout?.setOnRefreshListener {
            // 下拉刷新
            resetPaging()
        }
        // E.g. after two load-mores page is 2, so loadFocusUsers(2) is requested.
        refreshLayout?.setOnLoadMoreListener {
            // 上拉加载下一页
            page++
            viewModel?.loadFocusUsers(page)
        }

        recyclerView?.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        recyclerView?.adapter = adapter
        // The adapter shares this fragment's viewModel.
        adapter.viewModel = viewModel
    }


    // 重置分页并加载第一页
    fun resetPaging() {
        // The page is reset before loading so the observers treat the result as a first page,
        // replacing the list instead of appending to it.
        page = 0
        needsRefresh = false // 重置刷新标记
        viewModel?.loadFocusUsers(page)
    }
    
    /**
     * 清理视图缓存，释放内存
     */
    override fun clearViews() {
        viewCache.clear()
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }
}
