/*
 * Shows the tags from DetailViewModel's tagsLiveData in a four-column grid. The view model comes
 * from getActivityViewModel, and the recycler is set up in initData by looking it up in the
 * fragment's view.
 */
package com.dalvotix.`fun`.modulefuyadetails.ui

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ids.LayoutIds
import ids.MediaGridIds
import ids.ViewIds
import app.ui.BaseFragment
import app.ui.BindingState
import com.alibaba.android.arouter.facade.annotation.Route
import app.aldato.items.TagsBinder as InfoAdapter
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaTagsModel
import ui.detail2.DetailViewModel

@Route(path = "/details/details/info")
class FuYaDetailsInfoFragment : BaseFragment<DetailViewModel>() {

    /**
     * Declared as a getter, so each read builds a new BindingState.
     */
    override val bindingState: BindingState<DetailViewModel> get() =
        BindingState(getActivityViewModel(DetailViewModel::class.java))

    override val layout: Int
        get() = LayoutIds.detailsInfoFragment

    override val variableId: Int
        get() = MediaGridIds.model

    private val adapter by lazy { InfoAdapter() }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.tagsLiveData?.observe(this) { onListChanged(this, it) }
    }

    override fun initData() {
        super.initData()
        setupRecycler()
    }

    private fun setupRecycler() {
        // If the view does not exist yet, recycler is null and the adapter is never attached.
        val recycler = view?.findViewById<RecyclerView>(ViewIds.infoRecycler)
        recycler?.adapter = adapter
        recycler?.layoutManager = GridLayoutManager(requireContext(), 4)
    }

    /**
     * A null list leaves the adapter's current data unchanged.
     */
    private fun onListChanged(fragment: FuYaDetailsInfoFragment, list: List<FuYaTagsModel>?) {
        list?.let { fragment.adapter.setData(it) }
    }
}
