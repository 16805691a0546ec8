/*
 * Routed screen that binds the photo_blur layout to a VipViewModel. In initView it pads the
 * toolbar for the status bar and makes the back button finish through ActivityStack. It then
 * copies two intent extras into the view model's title and isVideo.
 */
package com.dalvotix.`fun`.modulefuyadetails.ui

import android.view.View
import app.core.StatusBarHelper
import app.ui.ActivityStack
import app.ui.BindingState
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.modulefuyadetails.BR
import com.dalvotix.`fun`.modulefuyadetails.R
import ui.detail2.VipViewModel

@Route(path = "/details/details/blur")
class FuYaPhotoBlurActivity() : FuYaBaseActivity<VipViewModel>() {

    companion object {
    }

    override fun createViewModelConfig(): BindingState<VipViewModel> =
        BindingState(getViewModelOf(VipViewModel::class.java))

    override fun getLayoutId() = R.layout.photo_blur
    override fun getVariableId() = BR.viewModel

    override fun initView() {
        StatusBarHelper.apply {
            applyToolbarPadding(this@FuYaPhotoBlurActivity, findViewById(R.id.toolbar))
            restoreStatusBarMode(this@FuYaPhotoBlurActivity)
        }
        findViewById<View>(R.id.backButton).setOnClickListener { ActivityStack.getInstance().finishActivity(this) }
        // Callers must pass "photo_blur_url", because a missing extra makes the !! throw; the
        // value lands in title.
        viewModel?.title = intent?.getStringExtra("photo_blur_url")!!
        // When "photo_blur_is_video" is absent this falls back to false.
        viewModel?.isVideo =
            intent?.getBooleanExtra("photo_blur_is_video", false)!!
    }
}
