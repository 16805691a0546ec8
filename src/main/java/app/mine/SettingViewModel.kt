/*
 * Backs the settings screen with LiveData for the user and nickname, plus a lazily built
 * SettingActions whose lambdas mostly open ARouter routes. selectOneAction instead emits 1 through
 * the single-live event, so the screen's observer decides what happens.
 */
package app.mine

import androidx.lifecycle.MutableLiveData
import app.livedata.SingleLiveEvent
import app.ui.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo

class SettingViewModel : BaseViewModel() {
    private val userInfoLive = MutableLiveData<FuYaUserInfo>()
    private val nicknameLive = MutableLiveData<String>()

    @get:JvmName("lazyIntEvent") private val intEvent: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
    /**
     * Created on first access, and getActions then returns this one shared instance.
     */
    @get:JvmName("lazyActions") private val actions: SettingActions by lazy { SettingActions() }

    fun getNicknameLive() = nicknameLive

    inner class SettingActions {
        private val ageAction: () -> Unit = {
            ARouter.getInstance().build("/mine/setting_age").navigation()
        }

        val nicknameAction: () -> Unit = {
            ARouter.getInstance().build("/mine/setting_nickName").navigation()
        }
        val sexAction: () -> Unit = {
            ARouter.getInstance().build("/mine/setting_sex").navigation()
        }
        private val relationshipAction: () -> Unit = {
            ARouter.getInstance().build("/mine/relationship").navigation()
        }

        /**
         * Posts 1 to intEvent instead of navigating, so the observer of getIntEvent handles this
         * tap.
         */
        val selectOneAction: () -> Unit = {
            getIntEvent().setValue(1)
        }
        val introductionAction: () -> Unit = {
            ARouter.getInstance().build("/mine/introduction").navigation()
        }

    }

    fun getActions() = actions

    fun getUserInfoLive() = userInfoLive

    fun getIntEvent(): SingleLiveEvent<Int> = intEvent
}
