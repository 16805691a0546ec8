/*
 * Drives the call settlement screen. callUserInfo must hold the peer first, because loadUserInfo,
 * cancelCall and submit all take their uid from it. Tags load into tagList through TagRepository,
 * and selectTag keeps the chosen id in tagSelection. submit sends the rating only when both the
 * uid and the tag are non-zero, then always posts 1 to finishLiveData.
 */
package app.videocall

import androidx.lifecycle.MutableLiveData
import app.rtc.AgoraVideoManager
import app.ui.BaseViewModel
import app.videochat.StringRes
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinEndModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaTag
import repository.CurrencyStore
import videocall.TagRepository
import videocall.VideoCallApi

/**
 * 通话结算页：对方信息、本次花费、余额、评价标签、举报
 */
class VideoChatViewModel : BaseViewModel() {

    val callUserInfo = MutableLiveData<FuYaCallUserInfo?>()

    val joinEndResult = MutableLiveData<FuYaJoinEndModel?>()

    val balance = MutableLiveData<Long>()

    val tagList = MutableLiveData<List<FuYaTag>>()

    /** 当前选中的评价标签 */
    val tagSelection = TagSelection()

    class TagSelection {
        // Zero means no tag is chosen, and submit then sends nothing.
        var selectedTag = 0
    }

    private val tagRepository by lazy { TagRepository() }

    private val callApi by lazy { VideoCallApi() }

    fun loadTags() {
        tagRepository.loadTags(tagList, loadingLiveData)
    }

    /** 刷新对方信息（关注状态等） */
    fun loadUserInfo() {
        // Without a peer, this returns quietly and makes no request.
        val uid = callUserInfo.value?.uid ?: return
        callApi.getCallUserInfo(uid, object : ResultCallback2<FuYaCallUserInfo>() {
            override fun onSuccess(body: FuYaCallUserInfo) {
                // Assigning value directly requires the main thread, whereas cancelCall's
                // postValue works from any thread.
                callUserInfo.value = body
            }

            override fun onFinish() {}
        })
    }

    /** 通话已结束，确保视频引擎已释放 */
    fun stopEngine() {
        AgoraVideoManager().releaseEngine()
    }

    /** 举报对方 */
    fun cancelCall() {
        val uid = callUserInfo.value?.uid ?: return
        CurrencyStore().request(uid, "3", 100, object : ResultCallback2<String>() {
            override fun onSuccess(body: String) {
                intLiveData.postValue(StringRes.reported)
            }

            override fun onFinish() {}
        })
    }

    fun selectTag(tag: FuYaTag) {
        tagSelection.selectedTag = tag.tagId
    }

    /** 提交选中的评价并关闭页面 */
    fun submit() {
        // A missing peer becomes 0, so the screen still closes without sending a rating.
        val uid = callUserInfo.value?.uid ?: 0
        if (uid != 0 && tagSelection.selectedTag != 0) {
            tagRepository.selectAnchorTag(uid, tagSelection.selectedTag)
        }
        finishLiveData.value = 1
    }
}
