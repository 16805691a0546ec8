/*
 * Shows the user's profile and lets the user change the birthday and the portrait. refreshProfile
 * copies the cached user from UserInfoStore into the SettingViewModel live data on every resume
 * and after each successful update. The birthday row opens a date dialog, and the confirmed date
 * reaches updateBirthday as epoch milliseconds. An int event from the view model opens an image
 * picker. The chosen file is uploaded by AliyunUploader to a path built from a fetched key. The
 * uploader's message 1200 on uploadHandler then calls uploadPortrait with that path, so avatarPath
 * must be set before the upload starts.
 */
package com.dalvotix.`fun`.modulefuyamine.ui

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.event.UserInfoStore
import profile.ProfileService
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.entity.LocalMedia
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyabase.widget.FuYaIToolbar
import app.core.DateUtils
import app.core.StatusBarHelper
import app.ui.BindingState
import callback.ResultCallback2
import app.picker2.ImagePickerDialog
import res.BindingIds
import res.FuyaMineIds
import res.StringRes
import res.ViewIds
import ui.DateSelectDialog
import upload.AliyunUploader
import app.util2.toastActivityMessage
import app.mine.SettingViewModel
import java.util.ArrayList

@Route(path = "/mine/profile")
class FuYaProfileActivity : FuYaBaseActivity<SettingViewModel>() {

    /**
     * Remote object path. prepareAliyunUpload sets it before the upload begins, and uploadHandler
     * reads it when message 1200 arrives; it stays null until a key has been fetched.
     */
    private var avatarPath: String? = null

    /**
     * Handler() binds to the looper of the thread that creates it, which is the main thread for an
     * activity. Messages with any other what value are ignored.
     */
    private val uploadHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1200) uploadPortrait(avatarPath!!)
        }
    }

    override fun getLayoutId(): Int = FuyaMineIds.layoutProfile

    override fun getVariableId(): Int = BindingIds.viewModel

    override fun createViewModelConfig() = BindingState(getViewModelOf(SettingViewModel::class.java))

    override fun initView() {
        super.initView()
        StatusBarHelper.applyToolbarPadding(this, findViewById<FuYaIToolbar>(ViewIds.iToolbar))
        StatusBarHelper.restoreStatusBarMode(this)
        findViewById<ConstraintLayout>(ViewIds.birthdayRow).setOnClickListener(::onBirthdayRowClick)
    }

    override fun onResume() {
        super.onResume()
        // Reloading here makes the rows show the cached user each time the screen comes back to
        // the foreground.
        refreshProfile()
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Any emitted value opens the picker; the value is passed on but never read.
        viewModel?.getIntEvent()?.observe(this) { onImageSelectChanged(it) }
    }

    fun getCachedUserInfo(): FuYaUserInfo? {
        return UserInfoStore.getCurrentUser()
    }

    fun refreshProfile() {
        // Nothing is posted when no user is cached, so the live data keep their previous values;
        // getNicknameLive receives getBirthDay() of the cached user.
        getCachedUserInfo()?.let {
            viewModel?.getUserInfoLive()?.value = UserInfoStore.getCurrentUser()
            viewModel?.getNicknameLive()?.value = it.getBirthDay()
        }
    }

    private fun onBirthdayRowClick(view: View) {
        onBirthdayClick()
    }

    fun onBirthdayClick() {
        showDatePicker()
    }

    fun showDatePicker() {
        // The calendar starts at now and is moved to the stored birthday when a user is cached;
        // with no user, the dialog opens on today's date.
        val calendar = java.util.Calendar.getInstance()
        getCachedUserInfo()?.let { calendar.timeInMillis = it.birthday }
        val year = calendar.get(java.util.Calendar.YEAR)
        val month = calendar.get(java.util.Calendar.MONTH)
        val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        val dialog = DateSelectDialog(this, year, month, day)
        // Only year, month and day are replaced. The hour, minute and second of the stored
        // birthday (or of now) therefore stay in the saved timestamp.
        dialog.setPositiveButton(resources.getString(StringRes.confirm)) { _, y, m, d ->
            calendar.set(java.util.Calendar.YEAR, y)
            calendar.set(java.util.Calendar.MONTH, m)
            calendar.set(java.util.Calendar.DATE, d)
            updateBirthday(calendar.timeInMillis)
        }
        // maxDate blocks future days. Because the dialog is not cancelable, it closes only through
        // its confirm or cancel button.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        dialog.setNegativeButton(resources.getString(StringRes.cancel), null)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun updateBirthday(timestamp: Long) {
        timestamp.toString()
        // The flag is set true here and cleared in both callbacks, so each outcome ends the
        // loading state.
        viewModel?.loadingLiveData?.value = true
        ProfileService.updateUserInfo(birthday = timestamp.toString(), observer = object : ResultCallback2<FuYaUserInfo>() {
            override fun onSuccess(it: FuYaUserInfo) {
                toastActivityMessage( getString(StringRes.successful))
                val userInfo = UserInfoStore.getCurrentUser()
                // The cache stores the same milliseconds that were sent as text, and
                // refreshProfile then reposts them to the view.
                userInfo?.birthday = timestamp
                userInfo?.let { UserInfoStore.saveUserInfo(it) }
                refreshProfile()
                viewModel?.loadingLiveData?.value = false
            }

            override fun onError() {
                viewModel?.loadingLiveData?.value = false
            }
        })
    }

    private fun onImageSelectChanged(resText: Int?) {
        ImagePickerDialog.showPickerDialog(this, object : ImagePickerDialog.ResultListener {
            override fun onResult(result: ArrayList<LocalMedia>) {
                // Only the first selected item is used. The compressed path wins over the cropped
                // path, which wins over the original path.
                result[0].let {
                    val path = if (it.compressPath != null) {
                        it.compressPath
                    } else if (it.cutPath != null) {
                        it.cutPath
                    } else {
                        it.path
                    }
                    prepareAliyunUpload(path)
                }
            }
        })
    }

    fun uploadPortrait(path: String) {
        showLoadingDialog()
        // path is the remote object path. The cache takes the portrait value the server returns,
        // not the path that was sent.
        ProfileService.updateUserInfo(path, observer = object : ResultCallback2<FuYaUserInfo>() {
            override fun onSuccess(t: FuYaUserInfo) {
                "上传图片id  ${t.uid}"

                val userInfo = UserInfoStore.getCurrentUser()
                userInfo?.portrait = t.portrait
                userInfo?.let { UserInfoStore.saveUserInfo(it) }
                refreshProfile()
                dismissLoadingDialog()
            }

            override fun onError() {
                dismissLoadingDialog()
            }
        })
    }

    fun prepareAliyunUpload(path: String) {
        showLoadingDialog()
        ProfileService.getAliyunKey(observer = object : ResultCallback2<FuYaAliyunKey>() {
            override fun onSuccess(it: FuYaAliyunKey) {
                // An expire value of "-1" ends the flow with only the dialog dismissed, and no
                // upload starts.
                if ((it).expire == "-1") {
                    dismissLoadingDialog()
                } else {
                    val timestamp = DateUtils.getNowTimestampString()
                    // The object path is the key path, then /media/, then the current timestamp
                    // string, then the local file name. For example, key path p, timestamp T and
                    // local /sdcard/a.jpg give p/media/T/a.jpg.
                    val fileName = path.substring(path.lastIndexOf('/') + 1)
                    avatarPath = (it).path + "/media/" + timestamp + "/" + fileName
                    "阿里云图片路径：" + avatarPath
                    // The loading dialog shown at the start of this method stays open here;
                    // uploadPortrait's callbacks dismiss it after message 1200 arrives.
                    AliyunUploader(uploadHandler, this@FuYaProfileActivity, it, 2)
                        .apply { setCancelable(false) }
                        .upload(path, avatarPath)
                }
            }

            override fun onError() {
                dismissLoadingDialog()
            }
        })
    }
}
