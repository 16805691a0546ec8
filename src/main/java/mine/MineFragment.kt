package mine

import android.view.View
import app.BR
import app.ViewIds
import app.mine.MineViewModel
import app.ui.BaseFragment
import app.ui.BindingState
import app.ui.profile.UserProfileBinding2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import mineres.FuyaMineIds

/**
 * The mine tab: the user's avatar, nickname, id, diamonds and VIP state, the do-not-disturb
 * switch, and the way to the profile, settings, contact, about, VIP, diamonds and search pages.
 * The user is loaded again each time the tab shows.
 */
@Route(path = "/cerimine/main")
class MineFragment : BaseFragment<MineViewModel>() {

    /** The contact row; it opens the customer-service conversation. */
    interface ContactHandler {
        fun onContactClick()
    }

    private val contactHandler = object : ContactHandler {
        override fun onContactClick() {
            ARouter.getInstance().build("/message/feedback").navigation()
        }
    }

    override val layout: Int get() = FuyaMineIds.fuya_mine_fragment_mine
    override val variableId: Int get() = BR.viewModel
    override val bindingState: BindingState<MineViewModel>
        get() = BindingState(viewModel = getFragmentViewModel(MineViewModel::class.java))
            .bindVariable(BR.listener, contactHandler)

    private val mineBinding get() = binding as UserProfileBinding2

    override fun initViews() {
        mineBinding.refreshLayout.setOnRefreshListener { load() }
        // A click, not a check change: the binding also sets the switch from the loaded user.
        mineBinding.dndSwitch.setOnClickListener {
            val on = mineBinding.dndSwitch.isChecked
            viewModel?.getDndLive()?.value = on
            viewModel?.getActions()?.dndAction?.invoke(on)
        }
        mineBinding.root.findViewById<View>(ViewIds.searchIcon)
            .setOnClickListener { viewModel?.getActions()?.searchAction?.invoke() }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.getUserInfoLive()?.observe(viewLifecycleOwner) {
            mineBinding.refreshLayout.finishRefresh()
            viewModel?.getDndLive()?.value = it.isDND
        }
        viewModel?.getGoodsLive()?.observe(viewLifecycleOwner) {
            mineBinding.vipDialogText.text = it.name
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) load()
    }

    private fun load() {
        viewModel?.loadUserInfo()
        viewModel?.requestGoods()
    }
}
