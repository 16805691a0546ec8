/*
 * Fetches a user's profile data through the shared ApiService and publishes the results into
 * LiveData objects the caller supplies. Each method gets the service from ApiManager, enqueues its
 * request asynchronously, and uses postValue so results can be delivered from a background
 * callback. loadDetails also caches the fetched nickname, portrait and uid in UserInfoStore, and
 * clears the caller's dialog flag in onComplete.
 */
package details

import androidx.lifecycle.MutableLiveData
import app.core2.ApiManager
import app.event.UserInfoStore
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaDetailsModel
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaTagsModel
import collection.ParamMap
import callback.ResultCallback2
import app.api.ApiService

class DetailsRepository {
    /**
     * This map is reused across calls, so updateLikeState clears it before filling it so that keys
     * from an earlier request are not sent again.
     */
    val params by lazy { ParamMap<String, Any>() }
    fun updateLikeState(isLike: Int, userId: Int) {
        params.clear()
        params["state"] = isLike
        params["uid"] = userId
        ApiManager.getInstance()
            .getService(ApiService::class.java)!!
            .setLikeState(params)
            .enqueue(object : ResultCallback2<String>() {
                override fun onComplete() {

                }

                override fun onSuccess(body: String) {

                }

                override fun onError() {}
            })
    }

    fun loadMedia(uid: Int, media: MutableLiveData<List<FuYaMedia>>) {
        ApiManager.getInstance()
            .getService(ApiService::class.java)!!
            .getMediaList(uid, 0, 80)
            .enqueue(object : ResultCallback2<List<FuYaMedia>>() {
                override fun onComplete() {

                }

                override fun onSuccess(body: List<FuYaMedia>) {
                    media.postValue(body)
                }
            })
    }

    fun loadDetails(
        uid: Int,
        detailsModel: MutableLiveData<FuYaDetailsModel>,
        tags: MutableLiveData<List<FuYaTagsModel>>,
        dialog: MutableLiveData<Boolean>
    ) {
        ApiManager.getInstance()
            .getService(ApiService::class.java)!!
            .getDetails(uid)
            .enqueue(object : ResultCallback2<FuYaDetailsModel>() {
                override fun onSuccess(body: FuYaDetailsModel) {
                    detailsModel.postValue(body)
                    // The tags come from the same response body, so the tag list always matches
                    // the details model posted just before it.
                    tags.postValue(body.tags)
                    UserInfoStore.saveSimpleUserInfo(FuYaSimpleUserInfo().apply {
                        // A null nickname or portrait is stored as an empty string, but uid is
                        // copied as it is.
                        nickname = body.nickname ?: ""
                        portrait = body.portrait ?: ""
                        this.uid = body.uid
                    })
                }

                override fun onComplete() {
                    // This is the only place where loadDetails sets the dialog flag.
                    dialog.postValue(false)
                }
            })
    }


}
