/*
 * Loads the tag list into LiveData while toggling a loading flag, and sends an anchor's tag choice
 * without using the reply.
 */
package videocall

import androidx.lifecycle.MutableLiveData
import api.TagApi
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaTag
import app.core2.ApiManager
import app.util2.isNotEmpty

class TagRepository {
    fun loadTags(tags: MutableLiveData<List<FuYaTag>>, showLoading: MutableLiveData<Boolean>) {
        // Setting value directly needs the main thread, so loadTags must be called there; the flag
        // is raised before the request is queued.
        showLoading.value = true
        val api = ApiManager.getInstance().getService(TagApi::class.java)!!
        api.getTags().enqueue(TagsCallback(tags, showLoading)) }
    class TagsCallback(private val tags: MutableLiveData<List<FuYaTag>>, private val showLoading: MutableLiveData<Boolean>) : ResultCallback2<List<FuYaTag>>() {
        override fun onSuccess(body: List<FuYaTag>) {
            // An empty list is not posted, so observers keep the previous tags.
            if (body.isNotEmpty()) { tags.postValue(body) } }
        /**
         * postValue lets the flag be cleared from whichever thread runs the callback.
         */
        override fun onFinish() { showLoading.postValue(false) } }
    fun selectAnchorTag(anchorId: Int, tagId: Int) {
        val api = ApiManager.getInstance().getService(TagApi::class.java)!!
        api.selectTag(anchorId, tagId)
            .enqueue(TagActionCallback()) }
    private class TagActionCallback : ResultCallback2<String>() {
        override fun onSuccess(body: String) {}
         override fun onFinish() {}
    }
}
