/*
 * Backs a user details screen: load calls pass LiveData holders to DetailsRepository to fill,
 * DetailActions supplies click lambdas for chat, video call and follow, and loadStatus reports
 * through statusLiveData. The follow lambda edits the shown model in place, republishes it, then
 * asks the repository to store the new state.
 */
package ui.detail2

import androidx.lifecycle.MutableLiveData
import app.core.ChatEventTracker
import app.core.ContentType
import app.livedata.SingleLiveEvent
import app.ui.BaseViewModel
import app.util2.textOrDefault
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaDetailsModel
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaTagsModel
import details.DetailsRepository
import repository.CurrencyStore
import constants.ModuleStrings
import callback.ResultCallback2

class DetailViewModel : BaseViewModel() {
    val repository by lazy { DetailsRepository() }

    val detailsLiveData by lazy { MutableLiveData<FuYaDetailsModel>() }
    val tagsLiveData by lazy { MutableLiveData<List<FuYaTagsModel>>() }
    val actions by lazy { DetailActions() }

    val loadingLiveData2 by lazy { MutableLiveData(false) };

    val followLiveData by lazy { MutableLiveData(false) }
    val mediaLiveData by lazy { MutableLiveData<List<FuYaMedia>>() }
    val statusLiveData by lazy { MutableLiveData<Int>() }

    fun loadDetails(uid: Int) {
        // The loading flag is raised before the request; the repository receives the same LiveData.
        // (loadingLiveData2 is the videos section's flag: the details reply must not hide it.)
        loadingLiveData.value = true
        repository.loadDetails(uid, detailsLiveData, tagsLiveData, loadingLiveData)
    }

    fun loadMedia(uid: Int) {
        repository.loadMedia(uid, mediaLiveData)
    }

    /**
     * Only onFinish acts, posting ModuleStrings.reportSent; postValue lets that callback run off
     * the main thread. A null uid is sent as 0.
     */
    fun loadStatus(uid: Int?) {
        CurrencyStore().request(uid ?: 0, "3", 100, object : ResultCallback2<String>() {
            override fun onStart() {

            }

            override fun onSuccess(body: String) {

            }

            override fun onFinish() {
                statusLiveData.postValue(ModuleStrings.reportSent)
            }
        })
    }

    val mediaList by lazy { SingleLiveEvent<FuYaMedia>() }
    val mediaClickHandler: (FuYaMedia) -> Unit = { media ->
        mediaList.value = media
    }

    /**
     * Inner, so its lambdas reach repository, detailsLiveData, userArea and userFlag of the owning
     * view model.
     */
    inner class DetailActions {
        /**
         * Null data does nothing; otherwise a text-chat event is tracked and the chat route gets
         * the uid and nickname.
         */
        val messageAction: (FuYaDetailsModel?) -> Unit = { newData ->
            if (newData != null) {
                ChatEventTracker.trackTextChat("3")
                ARouter.getInstance().build("/message/messageChat").withInt("uid", newData.uid)
                    .withString("MESSAGE_NICK_NAME", newData.nickname)
                    .navigation()
            }
        }
        val callAction: (FuYaDetailsModel?) -> Unit = {
            if (it != null) {
                // Routes to the call screen with isCall set to 1 and the user's area and flag,
                // then tracks the call event.
                ARouter.getInstance().build("/video/call").withInt("callUid", it.uid)
                    .withInt("isCall", 1)
                    .withString(
                        "base_robot_point",
                        FuYaRobotInfoModel(it.uid, ContentType.DETAILS.name).textOrDefault()
                    )
                    .withString("key_user_area", userArea).withString("key_user_flag", userFlag)
                    .navigation()
                ChatEventTracker.trackVideoCall("5")
            }
        }
        /**
         * States 1 and 3 count as followed and drop to 0 with one fewer like; any other state
         * becomes 1 with one more, so state 3 with 10 likes turns into 0 with 9. The model is then
         * republished through setValue, which needs the main thread, before the LIKE_TOUCH event
         * and the repository update.
         */
        val followAction: (FuYaDetailsModel) -> Unit = {
            if (it.followState == 1 || it.followState == 3) {
                it.followState = 0
                it.likeCount--
                ChatEventTracker.trackUnlike("1")
            } else {
                ChatEventTracker.trackLike("1")
                it.followState = 1
                it.likeCount++
            }

            detailsLiveData.value = it
            LiveEventBus.get<Any>("LIKE_TOUCH").post(2)
            repository.updateLikeState(it.followState, it.uid)
        }
    }

    /**
     * Read by callAction at navigation time; null until the caller sets it.
     */
    var userArea: String? = null
    var userFlag: String? = null
}
