/*
 * Shows an image banner above a two-column grid of hosts that the view model loads page by page.
 * initViews asks for banners and page 0; pull-to-refresh sets pageIndex back to 0, and load-more
 * increments it before requesting that page. Results come back through LiveData observers. Page 0
 * replaces the shared users list and later pages append to it, with blacklisted uids dropped
 * before the list goes to the adapter. A bus event for a removed blacklisted user takes that user
 * out of the same list and redraws the grid.
 */
package homeui

import home.ui.BannerImageAdapter
import home.ui.TaldeVoAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaBannerModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaPopularResultModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaTaldeVoModel
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import app.util2.isNotEmpty
import app.core.BlackListManager
import app.core.ChatEventTracker
import app.core.DensityUtil
import ui.decoration.GridSpacingDecoration
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2
import adapter.MessageAdapter
import res.BR
import res.ChatViewIds
import res.ColorRes
import res.LayoutRes
import app.ui.BaseFragment
import app.ui.BindingState
import app.util.MmkvStore
import app.home.viewmodel.BannerViewModel

@Route(path = "/cerihome/popular")
class PopularFragment : BaseFragment<BannerViewModel>() {
    var recyclerView: RecyclerView? = null
    var banner: Banner<FuYaBannerModel, BannerImageAdapter>? = null
    var adapter: TaldeVoAdapter? = null
    /**
     * Zero-based index of the page most recently requested; 0 means replace the list and finish
     * the refresh animation, and any other value means append and finish load-more.
     */
    var pageIndex = 0
    var height = 0
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Stays -1 unless per-user storage holds a value; the first page's result then overwrites it
     * with curCountryCode.
     */
    var countryCode = -1
    private val listAdapterLazy = lazy { MessageAdapter<Any>(ItemDiffCallback()) }
    /**
     * Backing list handed to the adapter; paging results and blacklist removals both change it in
     * place.
     */
    var users: ArrayList<FuYaTaldeVoModel> = ArrayList()
    private val layoutManagerLazy = lazy {
        GridLayoutManager(requireContext(), 2).apply {
            // Every item occupies a single column
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return 1
                }
            })
        }
    }
    val layoutManager: GridLayoutManager
        get() = layoutManagerLazy.value

    override val layout: Int
        get() = LayoutRes.popularFragment

    override val variableId: Int
        get() = BR.viewModel

    /**
     * Reports every pair of items as the same item with the same contents, so a diff built on it
     * sees no changes.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = true
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = true
    }

    fun setupRecyclerView() {
        adapter = TaldeVoAdapter(viewModel, requireActivity())
        recyclerView?.setAdapter(adapter)
        recyclerView?.apply {
            // Converts 5dp to pixels for the gaps between the two columns.
            val spacing = DensityUtil.dpToPx(requireContext(), 5.0f)
            addItemDecoration(GridSpacingDecoration(2, spacing, true))
        }
        recyclerView?.setLayoutManager(layoutManager)
    }

    fun loadNextPage() {
        // Increments before requesting, so the first load-more after a refresh asks for page 1.
        pageIndex++
        viewModel?.loadBannerPage(pageIndex)
    }

    fun reloadFirstPage() {
        pageIndex = 0
        viewModel?.loadBannerPage(pageIndex)
    }

    override fun initViews() {
        viewModel?.loadBanners()
        reloadFirstPage()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The emitted value is ignored; the current pageIndex alone decides which animation to
        // stop.
        viewModel?.refreshEvent?.observe(this) { onLoadStateChanged(it) }
        viewModel?.banners?.observe(this) { onBannersChanged(it) }
        viewModel?.resultLiveData?.observe(this) { onPopularResult(it) }
        // observeSticky also delivers the last height posted before this fragment subscribed.
        LiveEventBus.get("home_send_height", Int::class.java).observeSticky(this) {
            onHeightChanged(it)
        }
        LiveEventBus.get("remove_black_user", Int::class.java).observe(this) {
            onBlackUserRemoved(it)
        }
        viewModel?.detailEvent?.observe(this) { trackFirstEvent(it) }
        viewModel?.callEvent?.observe(this) { trackSecondEvent(it) }
    }

    override fun initData() {
        view?.findViewById<TextView>(ChatViewIds.titleText)?.setTextColor(resources.getColor(ColorRes.titleTextColor))
        recyclerView = view?.findViewById(ChatViewIds.recyclerView)
        refreshLayout = view?.findViewById(ChatViewIds.refreshLayout)
        setupRecyclerView()
        refreshLayout?.setOnRefreshListener { onRefresh(it) }
        refreshLayout?.setOnLoadMoreListener { onLoadMore(it) }
        MmkvStore.let {
            // The key is scoped to the current user, and the current value (-1 at first) is the
            // fallback.
            countryCode = it.getIntOrDefault(it.withUserId("sp_country_code"), countryCode)
        }
        val bannerView = view?.findViewById<Banner<FuYaBannerModel, BannerImageAdapter>>(ChatViewIds.banner)
        banner = bannerView
        // Registers the banner against this fragment's lifecycle and adds circle page dots.
        banner?.addBannerLifecycleObserver(this)?.setIndicator(CircleIndicator(requireContext()))
    }

    private fun onLoadStateChanged(integer: Int?) {
        if (pageIndex == 0) {
            refreshLayout?.finishRefresh()
        } else {
            refreshLayout?.finishLoadMore()
        }
    }

    private fun onBannersChanged(list: MutableList<FuYaBannerModel>) {
        if (list.isNotEmpty()) {
            banner?.visibility = View.VISIBLE
            banner?.apply {
                setAdapter(BannerImageAdapter(list))?.start()
            }
        } else {
            // GONE rather than INVISIBLE, so an empty banner takes no space above the grid.
            banner?.visibility = View.GONE
        }
    }

    private fun onPopularResult(model: FuYaPopularResultModel) {
        // A null hostList counts as empty; for example, 10 hosts with 2 blacklisted leave 8 to
        // merge.
        val filteredList = model.hostList?.filter { !BlackListManager.isBlackUser(it.uid) } ?: emptyList()

        if (pageIndex == 0) {
            countryCode = model.curCountryCode
            users.clear()
            users.addAll(filteredList)
            // Sends true when the first page is empty after filtering, including when every host
            // was blacklisted.
            viewModel?.booleanLiveData?.setValue(users.isEmpty())
            users.let {
                adapter?.setItems(it)
            }
        } else {
            users.addAll(filteredList)
            users.let {
                adapter?.setItems(it)
            }
        }
    }

    private fun onHeightChanged(integer: Int) {
        "高度：$integer"
        height = integer
    }

    private fun onBlackUserRemoved(integer: Int?) {
        var ftUser: FuYaTaldeVoModel? = null
        // Scans the whole list and keeps the last match; a null id matches nothing, so nothing is
        // removed.
        for (user in users) {
            if (integer != null && user.uid == integer) {
                ftUser = user
            }
        }
        ftUser?.apply {
            users.remove(this)
            // Redraws the whole grid after the single removal.
            adapter?.notifyDataSetChanged()
        }
    }

    private fun trackFirstEvent(integer: Int?) {
        ChatEventTracker.trackInformation("1")
    }

    private fun trackSecondEvent(integer: Int?) {
        ChatEventTracker.trackVideoCall("2")
    }

    /**
     * Registered as the load-more listener in initData.
     */
    fun onLoadMore(refreshLayout: f_2) {
        loadNextPage()
    }

    fun onRefresh(refreshLayout: f_2) {
        reloadFirstPage()
    }

    override val bindingState: BindingState<BannerViewModel>
        get() = BindingState(getFragmentViewModel(BannerViewModel::class.java))
}
