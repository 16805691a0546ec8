/*
 * A data-bound settings screen: the layout gets a MineMenuViewModel through the viewModel binding
 * variable. initView adds the toolbar padding, restores the status-bar mode and wires
 * sectionNotify to the push-settings action.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.view.View
import app.core.StatusBarHelper
import app.mine.MineMenuViewModel
import app.ui.BindingState
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import mineres.FuyaMineIds
import res.BindingIds
import res.ViewIds

/**
 * The settings list: complaints and about us are bound by the layout, push settings is set here.
 */
@Route(path = "/mine/setting")
class FuYaSettingActivity : FuYaBaseActivity<MineMenuViewModel>() {

    override fun getLayoutId(): Int = FuyaMineIds.fuya_activity_person_setting

    override fun getVariableId(): Int = BindingIds.viewModel

    override fun createViewModelConfig() = BindingState(getViewModelOf(MineMenuViewModel::class.java))

    override fun initView() {
        super.initView()
        StatusBarHelper.applyToolbarPadding(this, findViewById<View>(ViewIds.accountToolbar))
        StatusBarHelper.restoreStatusBarMode(this)
        // The click does nothing while viewModel, its menu or pushSettingsAction is null.
        findViewById<View>(ViewIds.sectionNotify).setOnClickListener { viewModel?.menu?.pushSettingsAction?.invoke() }
    }
}
