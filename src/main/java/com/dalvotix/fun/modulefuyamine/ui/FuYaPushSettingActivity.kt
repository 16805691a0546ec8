/*
 * Binds two switches to boolean flags in MmkvStore: each switch reads its flag, taking true when
 * unset, and writes it back on every toggle.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle
import androidx.appcompat.widget.SwitchCompat
import app.core.StatusBarHelper
import app.util.MmkvStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity

/**
 * Push settings: notifications and their sound, on by default, kept for the signed-in user.
 */
@Route(path = "/mine/setting_Push")
class FuYaPushSettingActivity : FuYaBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fuya_activity_setting_push)
        StatusBarHelper.applyToolbarPadding(this, findViewById(R.id.mine_toolbar))
        bind(findViewById(R.id.mine_push_switch), KEY_PUSH)
        bind(findViewById(R.id.mine_sound_switch), KEY_SOUND)
    }

    private fun bind(switch: SwitchCompat, key: String) {
        // The key is passed through MmkvStore.withUserId once, and that same value is used for
        // both the read and the write.
        val userKey = MmkvStore.withUserId(key)
        // Setting isChecked before the listener is attached keeps the initial value from being
        // written back.
        switch.isChecked = MmkvStore.getBooleanOrDefault(userKey, true)
        switch.setOnCheckedChangeListener { _, checked -> MmkvStore.putBoolean(userKey, checked) }
    }

    companion object {
        /**
         * These are the stored key names; renaming them drops the saved choices.
         */
        const val KEY_PUSH = "sp_push_enabled"
        const val KEY_SOUND = "sp_sound_enabled"
    }
}
