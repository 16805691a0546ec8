package viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.SearchApi
import app.core2.ApiManager
import app.livedata.SingleLiveEvent
import app.ui.BaseViewModel
import callback.ResultCallback2
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.modulefuyasearch.data.model.FuYaSearchUserInfo

class SearchViewModel : BaseViewModel() {
    /** The text of the search box, bound both ways. */
    val keyword = ObservableField("")
    private val users = MutableLiveData<List<FuYaSearchUserInfo>?>()
    private val searched = SingleLiveEvent<String>()
    private val enter = EnterAction()

    inner class EnterAction {
        /** Searches the typed keyword and records it in the history. */
        val onEnter: () -> Unit = {
            search(keyword.get().orEmpty().trim(), record = true)
        }
    }

    fun enterAction() = enter

    /** The users a search found, as the server sent them; an empty list when it failed. */
    fun userList(): LiveData<List<FuYaSearchUserInfo>?> = users

    /** Each keyword searched from the box, for the history. */
    fun messageEvent(): LiveData<String> = searched

    /** A history entry is searched again; it is in the history already. */
    fun selectHistory(uid: String) {
        keyword.set(uid)
        search(uid, record = false)
    }

    fun openUser(user: FuYaSearchUserInfo) {
        ARouter.getInstance().build("/details/details").withInt("base_uid", user.uid)
            .withString("key_user_small_photo", user.portrait)
            .navigation()
    }

    /** A blank keyword is not searched. */
    private fun search(text: String, record: Boolean) {
        if (text.isEmpty()) return
        if (record) searched.value = text
        ApiManager.getInstance().getService(SearchApi::class.java).searchUser(text)
            .enqueue(object : ResultCallback2<List<FuYaSearchUserInfo>>() {
                override fun onResult(body: List<FuYaSearchUserInfo>) {
                    users.value = body
                }

                override fun onFailure() {
                    users.value = emptyList()
                }
            })
    }
}
