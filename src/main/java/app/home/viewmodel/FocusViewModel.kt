/*
 * Backs the followed-users list: loadFocusUsers passes the page start, followEvent and focusUsers
 * to the repository to fill, and FocusUserActions supplies the click callbacks for each row. The
 * follow callback flips the row model's followState in place, broadcasts it on the event bus and
 * then sends the new state to the repository. The other callbacks open the call, details or chat
 * screens by route path and record a tracking event.
 */
package app.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel
import app.core.ChatEventTracker
import app.core.ContentType
import app.home.api.FocusUserRepository
import app.livedata.SingleLiveEvent
import app.ui.BaseViewModel
import app.util2.textOrDefault

/**
 * 关注
 */
class FocusViewModel : BaseViewModel() {
    val repository by lazy { FocusUserRepository() }
    /**
     * It is an inner class so that each lambda can reach this view model's repository.
     */
    inner class FocusUserActions {

        val followClick: (FuYaFocusUserModel) -> Unit = {
            it.followState = if (it.followState == 1 || it.followState == 3) {
                ChatEventTracker.trackUnlike("3")
                0
            } else {
                ChatEventTracker.trackUnlike("2")
                1
            }
            LiveEventBus.get<Any>("upData_like_state").post(it)
            LiveEventBus.get<Any>("LIKE_TOUCH").post(1)
            repository.setFollowState(it.followState, it.uid)

        }

        /**
         * Opens the call screen with isCall set to 1; the country and flag extras are null when
         * areaInfo is missing.
         */
        val callClick: (FuYaFocusUserModel) -> Unit = {
            ARouter.getInstance().build("/video/call")
                    .withInt("callUid", it.uid)
                    .withInt("isCall", 1)
                    .withString("base_robot_point", FuYaRobotInfoModel(it.uid, ContentType.LIKE.name).textOrDefault())
                    .withString("key_user_area", it.areaInfo?.country)
                    .withString("key_user_flag", it.areaInfo?.path)
                    .navigation()
            ChatEventTracker.trackVideoCall("3")
        }

        val detailClick: (FuYaFocusUserModel) -> Unit = {
            ARouter.getInstance().build("/details/details").withInt("base_uid", it.uid)
                .withString("key_user_small_photo", it.portrait)
                .withString("key_user_area", it.areaInfo?.country)
                .withString("key_user_flag", it.areaInfo?.path)
                .navigation()

            ChatEventTracker.trackInformation("5")

        }
        /**
         * Differs from giftChatClick only in MESSAGE_OPEN_GIFT, which is 0 here and 1 there.
         */
        val chatClick: (FuYaFocusUserModel) -> Unit = {
            ARouter.getInstance()
                .build("/message/messageChat")
                .withInt("uid", it.uid)
                .withInt("MESSAGE_OPEN_GIFT", 0)
                .withString("MESSAGE_NICK_NAME", it.nickname)
                .navigation()

            ChatEventTracker.trackTextChat("2")
        }
        val giftChatClick: (FuYaFocusUserModel) -> Unit = {
            ARouter.getInstance()
                .build("/message/messageChat")
                .withInt("uid", it.uid)
                .withInt("MESSAGE_OPEN_GIFT", 1)
                .withString("MESSAGE_NICK_NAME", it.nickname)
                .navigation()
            ChatEventTracker.trackTextChat("2")

        }
    }
    val actions by lazy { FocusUserActions() }
    val followEvent by lazy { SingleLiveEvent<Boolean>() }
    val focusUsers by lazy { MutableLiveData<MutableList<FuYaFocusUserModel>>() }
    fun loadFocusUsers(begin: Int) {
        repository.loadFocusUsers(begin, followEvent, focusUsers)
    }
}
