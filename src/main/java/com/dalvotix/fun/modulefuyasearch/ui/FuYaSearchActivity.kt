/*
 * Runs a search page that keeps keyword history in two places: an insertion-ordered set and chips
 * in a flow layout. History is loaded lazily from storage, drawn in onDataReady, extended by the
 * view model's keyword events and saved in onDestroy. Chips go in at index 0 and the clear icon
 * stays last, so the newest keyword shows first. After each new keyword, both the set and the
 * chips are trimmed back to five. Results are filtered before they reach the adapter, which
 * initView binds to the view model.
 */
package com.dalvotix.`fun`.modulefuyasearch.ui

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.DensityUtil
import app.core.ImageLoader
import app.core.StatusBarHelper
import app.ui.BindingState
import app.util.MmkvStore
import app.util2.toastActivityRes

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.widget.FlowLayout

import searchres.BR
import searchres.SearchDrawables
import searchres.SearchIds
import searchres.SearchIcons
import searchres.SearchResources
import searchres.SearchStrings

import viewmodel.SearchViewModel

/**
 * 搜索页面，显示历史记录、输入框和用户列表结果。
 */
@Route(path = "/cbSearch/Search")
class FuYaSearchActivity : FuYaBaseActivity<SearchViewModel>() {
    // 历史记录集合，首次访问时从本地存储读取。
    private val history by lazy { HistoryFactory.invoke() }
    // 搜索结果列表 Adapter，首次访问时创建。
    private val adapter by lazy { AdapterFactory.invoke() }



    override fun onDataReady() {
        super.onDataReady()
        // Skipping this on an empty set keeps the clear icon from appearing alone; the first
        // keyword event adds it later.
        if (history.isNotEmpty()) restoreHistory()
    }

    /**
     * 在历史列表末尾加入“清空历史”按钮。
     */
    private fun addClearIcon() {
        val ivClear = ImageView(this).apply {
            val size = DensityUtil.dpToPx(this@FuYaSearchActivity, 25f)
            layoutParams = ViewGroup.LayoutParams(size,size)
            val pi = DensityUtil.dpToPx(this@FuYaSearchActivity, 5f)
            val pt = DensityUtil.dpToPx(this@FuYaSearchActivity, 2f)
            setPadding(pi,pt,pi,pt)
            setBackgroundResource(SearchDrawables.bg_clear_history)
        }
        ImageLoader.instance.loadResource(this, ivClear, SearchIcons.ic_clear_history)
        // Clearing empties the set and removes every child, the icon included, so the next keyword
        // event finds zero children and adds the icon again.
        ivClear.setOnClickListener {
            history.clear()
            findViewById<FlowLayout>(SearchIds.fl_history).removeAllViews()
        }
        findViewById<FlowLayout>(SearchIds.fl_history).addView(ivClear)
    }

    /**
     * 将一条历史记录按钮加入流式布局的最前面。
     */
    private fun addHistoryItem(uid: String) {
        // The view is inflated with the flow layout as parent but not attached. Only a TextView
        // root is added; any other root is dropped.
        val tvHis = LayoutInflater.from(this)
            .inflate(SearchResources.item_search_history, findViewById<FlowLayout>(SearchIds.fl_history), false)
        if (tvHis is TextView) {
            tvHis.text = uid
            tvHis.setOnClickListener { viewModel?.selectHistory(uid) }
            findViewById<FlowLayout>(SearchIds.fl_history).addView(tvHis, 0)
        }
    }

    /**
     * 将内存中的历史记录以竖线分隔保存到本地存储。
     */
    private fun saveHistory() {
        // Entries are joined in set order, oldest first, so a, b, c is stored as a|b|c. An empty
        // set stores an empty string.
        val sb = StringBuilder()
        history.forEachIndexed { i, str ->
            if (i > 0) sb.append("|")
            sb.append(str)
        }

        MmkvStore.instance.putString("SP_history", sb.toString())
    }

    /**
     * 将历史记录恢复到页面。
     */
    private fun restoreHistory() {
        // The icon goes in first and each keyword is then put at index 0. Set order a, b, c
        // therefore shows as c, b, a, followed by the icon.
        addClearIcon()
        history.forEach {
            addHistoryItem(it)
        }
    }


    override fun getLayoutId(): Int {
      return SearchResources.activity_search
    }

    override fun getVariableId(): Int {
        return BR.viewModel
    }

    override fun initView() {
        // 设置标题栏与状态栏。
        val toolbar = findViewById<ConstraintLayout>(SearchIds.cl_title)
        StatusBarHelper.applyToolbarPadding(this , toolbar)
        StatusBarHelper.restoreStatusBarMode(this)

        // 初始化用户结果列表。
        findViewById<RecyclerView>(SearchIds.rv_user).layoutManager = LinearLayoutManager(this)
        adapter.attachViewModel(viewModel)
        findViewById<RecyclerView>(SearchIds.rv_user).adapter = adapter
        // 返回按钮。
        findViewById<ImageView>(SearchIds.iv_back).setOnClickListener { finish() }
        // 输入框回车后触发搜索。
        findViewById<EditText>(SearchIds.et_search).setOnKeyListener { _, _, event ->
            if (event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Only an Enter key-down runs the enter action and consumes the event. Key-up and
                // all other keys return false, so the EditText still handles them.
                val action = viewModel?.enterAction()
                action?.onEnter?.invoke()
                true
            } else {
                false
            }
        }
    }

    override fun onDestroy() {
        // History reaches storage only here, so keywords added on this screen are saved when it is
        // destroyed.
        saveHistory()
        super.onDestroy()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // 当搜索结果返回时，只展示 auth 为 2 的用户。
        viewModel?.userList()?.observe(this) { list ->
            list ?: return@observe
            val filterList = list.filter { it.auth == 2 }.toMutableList()
            if (filterList.isEmpty()) {
                toastActivityRes(this, SearchStrings.search_no_result)
            }
            // An empty filtered list is still set, so earlier results are cleared while the
            // no-result toast shows.
            adapter.setData(filterList)
        }
        // 收到搜索关键字时加入历史记录
        viewModel?.messageEvent()?.observe(this) { keyWord ->
            keyWord ?: return@observe
            // A repeated keyword is ignored entirely: it is neither moved to the front nor given a
            // second chip.
            if (history.contains(keyWord)) return@observe
            val flChild = findViewById<FlowLayout>(SearchIds.fl_history).childCount
            if (flChild == 0) {
                addClearIcon()
            }
            addHistoryItem(keyWord)
            // A keyword already in the set returned above, so chips and set stay in step.
            history.add(keyWord)
            // The LinkedHashSet keeps insertion order, so elementAt(0) is the oldest keyword; a
            // sixth entry drops it.
            if (history.size > 5) {
                history.remove(history.elementAt(0))
            }
            // Five chips plus the icon make six children. A new chip at index 0 makes seven, and
            // removing index childCount - 2, which is 5, drops the oldest chip while the icon at
            // index 6 stays.
            if (findViewById<FlowLayout>(SearchIds.fl_history).childCount > 6) {
                findViewById<FlowLayout>(SearchIds.fl_history).removeViewAt(
                    findViewById<FlowLayout>(
                        SearchIds.fl_history
                    ).childCount - 2
                )
            }
        }
    }

    override fun createViewModelConfig(): BindingState<SearchViewModel> {
        return BindingState(getViewModelOf(SearchViewModel::class.java))
    }
}
