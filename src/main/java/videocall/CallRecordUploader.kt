/*
 * Sends a batch of locally stored call records to the server under the key "calls", then clears
 * the local store through a callback.
 */
package videocall

import api.CallRecordApi
import callback.ResultCallback2
import collection.ParamMap
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaVideoCallRecordModel
import com.dalvotix.`fun`.modulefuyavideochat.utils.FuYaVideoCallRecordUtils
import app.core2.ApiManager

class CallRecordUploader {
    fun uploadCallRecords(list: List<FuYaVideoCallRecordModel>) {
        StringBuilder().append("记录个数  ").append(list.size)
        val params = ParamMap<String, List<FuYaVideoCallRecordModel>>()
        params["calls"] = list
        // The !! throws if ApiManager returns no CallRecordApi service, before any request is
        // sent.
        val api = ApiManager.getInstance().getService(CallRecordApi::class.java)!!
        api.upload(params).enqueue(UploadCallback()) }
    // Local records are cleared once the upload request has been answered
    private class UploadCallback : ResultCallback2<String>() {
        /**
         * This class calls clearRecords only here and in onEmptyBody.
         */
        override fun onSuccess(body: String) { FuYaVideoCallRecordUtils.instance.clearRecords() }
        override fun onEmptyBody() { FuYaVideoCallRecordUtils.instance.clearRecords() }
     override fun onFinish() {}
    }
}
