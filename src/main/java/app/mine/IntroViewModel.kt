/*
 * Loads introduction entries from ProfileRepository and publishes them both as LiveData and as an
 * observable text field. fetchIntro starts the request, and both success and failure go through
 * updateIntroList. That method always puts a built first entry ahead of the rest and sets
 * introText to that entry's text.
 */
package app.mine

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.event.UserInfoStore
import app.ui.BaseViewModel
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaIntroductionBean
import app.net.ApiCall
import app.net.BaseResponse
import profile.ProfileRepository

class IntroViewModel : BaseViewModel() {
    val introText = ObservableField<String>()
    val liveDataHolder by lazy { LiveDataHolder() }
    private val api by lazy { ProfileRepository() }

    inner class LiveDataHolder {
        val liveData by lazy { MutableLiveData<List<FuYaIntroductionBean>>() }
    }

    private fun updateIntroList(t: List<FuYaIntroductionBean>?) {

        val newIntroList: MutableList<FuYaIntroductionBean> = mutableListOf()
        // A failed request passes null, so a failure and an empty result take the same path.
        if (t.isNullOrEmpty()) {
            // No intros loaded: fall back to the current user's own intro
            newIntroList.add(
                FuYaIntroductionBean(0, 0, UserInfoStore.getCurrentUser()?.intro ?: "", 0, 0, "", 0L, 0L)
            )
            introText.set(UserInfoStore.getCurrentUser()?.intro ?: "")
        } else {
            introText.set(t[0].text)
            // The first fetched text is copied into a leading entry before the full list is added,
            // so it appears twice. For example, 3 fetched entries publish 4 items.
            newIntroList.add(
                FuYaIntroductionBean(0, 0, t[0].text, 0, 0, "", 0L, 0L)
            )
            newIntroList.addAll(t)
        }
        liveDataHolder.liveData.value = newIntroList
    }

    fun fetchIntro() {
        api.getIntroductions(object : ResultCallback2<List<FuYaIntroductionBean>>() {
            override fun onFailure(call: ApiCall<BaseResponse<List<FuYaIntroductionBean>>>, t: Throwable) {
                super.onFailure(call, t)
                updateIntroList(null)
            }

            override fun onComplete() {}

            override fun onSuccess(t: List<FuYaIntroductionBean>) {
                updateIntroList(t)
            }
        })
    }
}
