/*
 * Lets the user file a complaint. Pressing submit requires an option to be checked in the
 * complaint-type group, then sends the typed content through ProfileService.submitReport. The
 * callback shows a localized success toast or a fixed failure toast, and the screen closes from
 * the completion hook.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView

import app.core.StatusBarHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar

import app.util2.toastActivityMessage

import mi.FuyaMineIds
import mi.StringRes
import mi.ViewIds

import profile.ProfileService

import callback.ResultCallback2

@Route(path = "/mine/complaints")
class FuYaComplaintsActivity : FuYaBaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FuyaMineIds.complaintsLayout)
        val toolbar = findViewById<FuYaIToolbar>(ViewIds.top)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        // Uses a light status bar, while the other screens here restore the previous status bar
        // mode.
        StatusBarHelper.enableLightStatusBar(this)

        findViewById<TextView>(ViewIds.submitButton).setOnClickListener {
            val radioGroup: RadioGroup = findViewById(ViewIds.complaintTypeGroup)
            val selectedId = radioGroup.checkedRadioButtonId
            // RadioGroup reports -1 when no button is checked; in that case the hint toast is
            // shown and nothing is sent.
            if (selectedId == -1) {
                toastActivityMessage(this, getString(StringRes.fuya_mine_complaints))
                return@setOnClickListener
            }
            // The content is read at click time and may be empty; the only check made is that an
            // option is checked.
            ProfileService.submitReport(content = findViewById<EditText>(ViewIds.complaintContent).text.toString(), observer = object :
                    ResultCallback2<String>() {
                    // Closing the screen is tied to onComplete, so it follows a failure too; the
                    // success toast comes only from onSuccess.
                    override fun onComplete() {
                        // Runs the base implementation before closing the screen.
                        super.onComplete()
                        finish()
                    }

                    override fun onError() {
                        // This message is a literal string, not a resource, so it is not
                        // localized.
                        toastActivityMessage(this@FuYaComplaintsActivity, "Submission failed, please try again")
                    }

                    override fun onSuccess() {
                        toastActivityMessage(this@FuYaComplaintsActivity, getString(StringRes.fuya_mine_successful))
                    }
                })
        }
    }
}
