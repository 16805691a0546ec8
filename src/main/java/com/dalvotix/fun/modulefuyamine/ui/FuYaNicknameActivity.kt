/*
 * Fills an EditText with the cached nickname and, on the toolbar's right button, sends the trimmed
 * text through ProfileService.updateUserInfo. On a result the cached user in UserInfoStore takes
 * the nickname from the response and the activity closes. onComplete dismisses the loading dialog.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle
import android.widget.EditText
import app.core.StatusBarHelper
import app.event.UserInfoStore
import app.util2.toastActivityRes
import callback.ResultCallback2
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import profile.ProfileService

/**
 * Edits the nickname; a blank one is not sent. The saved name is the one the server returns.
 */
@Route(path = "/mine/setting_nickName")
class FuYaNicknameActivity : FuYaBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fuya_activity_setting_nickname)
        val toolbar = findViewById<FuYaIToolbar>(R.id.mine_toolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        val edit = findViewById<EditText>(R.id.mine_nickname_edit)
        // With no cached user or a null nickname, the field starts empty.
        edit.setText(UserInfoStore.getCurrentUser()?.nickname.orEmpty())
        // Trimming first makes input that is only whitespace count as empty.
        toolbar.setRightClickListener { save(edit.text.toString().trim()) }
    }

    private fun save(nickname: String) {
        // Returns before the loading dialog is shown, so there is nothing to dismiss.
        if (nickname.isEmpty()) {
            toastActivityRes(R.string.mine_nickname_empty)
            return
        }
        showLoadingDialog()
        ProfileService.updateUserInfo(nickname = nickname, observer = object : ResultCallback2<FuYaUserInfo>() {
            override fun onResult(body: FuYaUserInfo) {
                UserInfoStore.getCurrentUser()?.let {
                    // The server's body.nickname is stored, not the sent text, so the cache holds
                    // whatever the server kept.
                    it.nickname = body.nickname
                    UserInfoStore.saveUserInfo(it)
                }
                toastActivityRes(R.string.mine_successful)
                finish()
            }

            override fun onComplete() {
                dismissLoadingDialog()
            }
        })
    }
}
