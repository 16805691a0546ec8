/*
 * Lets the user choose one of two gender rows and saves the choice to the server. observeViewModel
 * seeds the two selection flags in the SettingsViewModel state from the cached user and wires both
 * row clicks. A click on the row that is not already selected calls saveGender, which shows a
 * loading dialog and sends the value through ProfileService.updateUserInfo. On success it updates
 * the flags, the cached user's gender and the stored user, then closes the screen; on error it
 * only dismisses the dialog.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.event.UserInfoStore
import profile.ProfileService
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import app.core.StatusBarHelper
import app.ui.BindingState
import callback.ResultCallback2
import res.BindingIds
import res.FuyaMineIds
import res.StringRes
import res.ViewIds
import app.util2.toastActivityMessage
import app.mine.SettingsViewModel

@Route(path = "/mine/setting_sex")
class FuYaMineSettingSexActivity : FuYaBaseActivity<SettingsViewModel>() {

    override fun getLayoutId(): Int = FuyaMineIds.layoutSettingSex

    override fun getVariableId(): Int = BindingIds.viewModel

    override fun createViewModelConfig() = BindingState(getViewModelOf(SettingsViewModel::class.java))

    override fun initView() {
        super.initView()
        StatusBarHelper.applyToolbarPadding(this, findViewById<FuYaIToolbar>(ViewIds.tlSexTitle))
        StatusBarHelper.restoreStatusBarMode(this)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val userInfo = UserInfoStore.getCurrentUser()
        // A missing user counts as gender 0. maleSelected marks the gender-1 row as chosen and
        // femaleSelected marks the gender-0 row. Exactly one is true, and any gender other than 1
        // selects the gender-0 row.
        val gender = userInfo?.gender ?: FuYaUserInfo.GENDER_SEX_GIRL
        if (gender == FuYaUserInfo.GENDER_SEX_BOY) {
            viewModel?.state!!.maleSelected = true
            viewModel?.state!!.femaleSelected = false
        } else {
            viewModel?.state?.femaleSelected = true
            viewModel?.state?.maleSelected = false
        }
        // Clicking genderZeroRow saves GENDER_SEX_GIRL and clicking genderOneRow saves
        // GENDER_SEX_BOY, so the two rows mirror the two flags seeded above.
        findViewById<ConstraintLayout>(ViewIds.genderZeroRow).setOnClickListener(::onGenderZeroClick)
        findViewById<ConstraintLayout>(ViewIds.genderOneRow).setOnClickListener(::onGenderOneClick)
    }

    private fun onGenderZeroClick(view: View) {
        // A click on the row that is already marked selected does nothing, so no request is sent
        // for an unchanged value.
        if (!viewModel?.state!!.femaleSelected) {
            saveGender(FuYaUserInfo.GENDER_SEX_GIRL)
        }
    }

    private fun onGenderOneClick(view: View) {
        if (!viewModel?.state!!.maleSelected) {
            saveGender(FuYaUserInfo.GENDER_SEX_BOY)
        }
    }

    /**
     * The gender is sent as its number in text form in the third argument, and the other three
     * string arguments are empty strings.
     */
    fun saveGender(type: Int) {
        showLoadingDialog()
        ProfileService.updateUserInfo("", "", "$type", "", object : ResultCallback2<FuYaUserInfo>() {
            override fun onSuccess(it: FuYaUserInfo) {
                toastActivityMessage( getString(StringRes.successful))
                val userInfo = UserInfoStore.getCurrentUser()
                // On success, any type other than GENDER_SEX_GIRL is recorded as GENDER_SEX_BOY in
                // both the flags and the cached user.
                if (type == FuYaUserInfo.GENDER_SEX_GIRL) {
                    viewModel?.state!!.maleSelected = false
                    viewModel?.state!!.femaleSelected = true
                    userInfo?.gender = FuYaUserInfo.GENDER_SEX_GIRL
                } else {
                    viewModel?.state!!.maleSelected = true
                    viewModel?.state!!.femaleSelected = false
                    userInfo?.gender = FuYaUserInfo.GENDER_SEX_BOY
                }
                // The store is written only when a cached user exists; without one, the flags are
                // still updated and the screen still closes.
                userInfo?.let { UserInfoStore.saveUserInfo(it) }
                finish()
            }

            // On failure, the flags and the cache stay as they were and the screen stays open for
            // another try.
            override fun onError() {
                dismissLoadingDialog()
            }
        })
    }

}
