/*
 * Edits the current user's introduction. A RecyclerView bound to IntroViewModel shows it, and the
 * toolbar's right button uploads the edited text. The adapter and the activity share the same view
 * model, its LiveData drives the list, and fetchIntro refreshes it at start and after each
 * successful save. A successful save also copies the returned intro into the cached user object
 * and persists that object.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.StatusBarHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaUserIntroduction

import app.event.UserInfoStore
import app.mine.IntroViewModel
import app.util2.maskDigits
import app.util2.toastActivityRes

import mi.FuyaMineIds
import mi.StringRes
import mi.ViewIds

import ni.IntroductionAdapter

import profile.UserProfileStore

import callback.ResultCallback2

@Route(path = "/mine/introduction")
class FuYaIntroductionActivity : FuYaBaseAppCompatActivity() {
    /**
     * Read once on first use, so later changes in UserInfoStore are not seen here; the save
     * callback writes into this same object.
     */
    private val userInfo: FuYaUserInfo? by lazy { UserInfoStore.getCurrentUser() }
    private val adapter by lazy { IntroductionAdapter() }
    private val viewModel by lazy { IntroViewModel() }
    private val repository by lazy { UserProfileStore() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FuyaMineIds.introductionLayout)

        setupToolbar()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val recyclerView = findViewById<RecyclerView>(ViewIds.introductionList)
        recyclerView.layoutManager = LinearLayoutManager(this)

        adapter.setViewModel(viewModel)
        recyclerView.adapter = adapter
        // The observer is registered before fetchIntro, so the first result reaches the adapter;
        // LiveData stops delivering once the activity is destroyed.
        viewModel.liveDataHolder.liveData.observe(this) { data -> adapter.setData(data) }

        viewModel.fetchIntro()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<FuYaIToolbar>(ViewIds.iToolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        StatusBarHelper.restoreStatusBarMode(this)
        findViewById<FuYaIToolbar>(ViewIds.iToolbar).setTitleText(getString(StringRes.fuya_mine_introduction))
        // The right toolbar action is the only path in this screen that saves.
        findViewById<FuYaIToolbar>(ViewIds.iToolbar).setRightClickListener {
            submitIntroduction()
        }
    }

    private fun submitIntroduction() {
        // The loading dialog is dismissed in both onSuccess and onError.
        showLoadingDialog()
        // The view model's introText, passed through maskDigits, is the value that gets uploaded.
        repository.updateIntroduction(
            viewModel.introText.get()!!.maskDigits(),
            object : ResultCallback2<FuYaUserIntroduction>() {
                override fun onSuccess(introduction: FuYaUserIntroduction) {
                    "兴趣爱好    ${introduction.intro}"
                    toastActivityRes(this@FuYaIntroductionActivity, StringRes.fuya_mine_successful)
                    dismissLoadingDialog()
                    // This step is skipped when there is no current user, but the list is still
                    // refetched.
                    userInfo?.run {
                        intro = introduction.intro
                        UserInfoStore.saveUserInfo(this)
                    }
                    // Refetch so that the list reflects the save.
                    viewModel.fetchIntro()
                }

                override fun onError() {
                    dismissLoadingDialog()
                }
            })
    }
}
