/*
 * Issues profile requests through the ProfileApi service from ApiManager. Each caller's
 * ResultCallback2 is handed straight to enqueue, and results arrive through it.
 */
package profile

import api.ProfileApi
import app.core2.ApiManager
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaDndBean
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaIntroductionBean
import androidx.collection.ArrayMap as a_2

class ProfileRepository {

    fun getIntroductions(observer: ResultCallback2<List<FuYaIntroductionBean>>) {
        val profileService = ApiManager.getInstance().getService(ProfileApi::class.java)

        // If getService returns null, the safe calls skip the request and the callback is never
        // invoked.
        profileService?.introductions()?.enqueue(observer)
    }

    fun setDndMode(select: Boolean, observer: ResultCallback2<FuYaDndBean>) {
        val param = a_2<String, Any>()
        // The flag is sent as a Boolean under isDND.
        param.put("isDND",select)

        val profileService = ApiManager.getInstance().getService(ProfileApi::class.java)

        profileService?.setDnd(param)?.enqueue(observer)
    }
}
