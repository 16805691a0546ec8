/*
 * Shows a NumberPicker bounded to 18..99, starting at the age derived from the stored birthday.
 * The toolbar's right button turns the chosen age back into a birthday timestamp and sends it as a
 * string through ProfileService.updateUserInfo. Only on a result is that timestamp written into
 * the cached user in UserInfoStore, after which the activity closes. The loading dialog shown
 * before the request is dismissed in onComplete.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Bundle
import android.widget.NumberPicker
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
import java.util.Calendar

/**
 * Sets the age, which the server keeps as the birthday: the stored birthday's day of the year
 * (today's when none is stored), that many years back, or one more when that day is still to come
 * this year.
 */
@Route(path = "/mine/setting_age")
class FuYaAgeActivity : FuYaBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fuya_activity_setting_age)
        val toolbar = findViewById<FuYaIToolbar>(R.id.mine_toolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
        val picker = findViewById<NumberPicker>(R.id.mine_age_picker)
        picker.minValue = MIN_AGE
        picker.maxValue = MAX_AGE
        // With no stored birthday ageOf gives 0, which coerceIn raises to 18; a birthday giving
        // 120 shows as 99.
        picker.value = ageOf(UserInfoStore.getCurrentUser()?.birthday ?: 0L).coerceIn(MIN_AGE, MAX_AGE)
        toolbar.setRightClickListener { save(picker.value) }
    }

    private fun save(age: Int) {
        val birthday = Calendar.getInstance().apply {
            val stored = UserInfoStore.getCurrentUser()?.birthday ?: 0L
            // Keeping the stored month and day means only the year is changed.
            if (stored > 0L) timeInMillis = stored
            set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR) - age)
            // Example: today 10 Mar 2024, stored 20 Jun 1990, age 30. The year becomes 1994, and
            // ageOf gives 29 because June is still ahead, so one more year back yields 20 Jun
            // 1993, which is 30.
            if (ageOf(timeInMillis) < age) add(Calendar.YEAR, -1)
        }.timeInMillis
        showLoadingDialog()
        ProfileService.updateUserInfo(birthday = birthday.toString(), observer = object : ResultCallback2<FuYaUserInfo>() {
            override fun onResult(body: FuYaUserInfo) {
                UserInfoStore.getCurrentUser()?.let {
                    // The cache gets the birthday computed here, not a value taken from body.
                    it.birthday = birthday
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

    companion object {
        /**
         * Bounds of the picker; ages outside them are shown clamped.
         */
        const val MIN_AGE = 18
        const val MAX_AGE = 99

        /** Whole years from the birthday to today; 0 when no birthday is stored. */
        fun ageOf(birthday: Long): Int {
            // Zero or negative counts as no birthday.
            if (birthday <= 0L) return 0
            val born = Calendar.getInstance().apply { timeInMillis = birthday }
            val now = Calendar.getInstance()
            val years = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
            // The year difference drops by one while this year's month and day are still to come.
            val birthdayAhead = now.get(Calendar.MONTH) < born.get(Calendar.MONTH) ||
                (now.get(Calendar.MONTH) == born.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))
            return if (birthdayAhead) years - 1 else years
        }
    }
}
