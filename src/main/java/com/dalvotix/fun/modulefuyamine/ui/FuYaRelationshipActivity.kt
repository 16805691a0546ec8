package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import app.core.StatusBarHelper
import app.util.MmkvStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.ceri.R
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity

/**
 * The relationship status, one of the listed choices, kept for the signed-in user on the device;
 * choosing one saves it and closes the page.
 */
@Route(path = "/mine/relationship")
class FuYaRelationshipActivity : FuYaBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fuya_activity_relationship)
        StatusBarHelper.applyToolbarPadding(this, findViewById(R.id.mine_toolbar))
        val group = findViewById<RadioGroup>(R.id.mine_relationship_group)
        val key = MmkvStore.withUserId(KEY)
        (group.getChildAt(MmkvStore.getInt(key)) as? RadioButton)?.isChecked = true
        group.setOnCheckedChangeListener { _, checkedId ->
            MmkvStore.putInt(key, group.indexOfChild(group.findViewById(checkedId)))
            finish()
        }
    }

    companion object {
        const val KEY = "sp_relationship"
    }
}
