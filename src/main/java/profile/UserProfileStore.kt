/*
 * Wraps UserProfileApi requests made through ApiManager. getUserInfo and updateIntroduction hand
 * the caller's ResultCallback2 to enqueue. fetchGoods instead supplies its own callback, which
 * pushes the result into a caller-owned LiveData.
 */
package profile

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import api.UserProfileApi
import app.core2.ApiManager
import callback.ResultCallback2
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaGoodsModel
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaUserIntroduction

class UserProfileStore {

    /**
     * 获取用户信息
     */
    fun getUserInfo(observer: ResultCallback2<FuYaUserInfo>) {
        // The !! throws if no service is returned, whereas updateIntroduction skips the request in
        // that case.
        ApiManager.getInstance().getService(UserProfileApi::class.java)!!.userInfo.enqueue(observer)
    }

    fun fetchGoods(showGood: MutableLiveData<FuYaGoodsModel>) {
        // The caller receives only successful results, through the LiveData rather than a
        // callback.
        ApiManager.getInstance().getService(UserProfileApi::class.java)!!.fetchGoods().enqueue(object : ResultCallback2<FuYaGoodsModel>(){
            override fun onSuccess(t: FuYaGoodsModel) {
               // postValue can be called from any thread and delivers the value to observers on
               // the main thread.
               showGood.postValue(t)
            }

            override fun onFinish() {
            }

        })
    }

    fun updateIntroduction(introduction: String, observer: ResultCallback2<FuYaUserIntroduction>) {
        // The text is sent under the key intro.
        val params = ArrayMap<String, Any>().apply {
            put("intro", introduction)
        }

        ApiManager.getInstance().getService(UserProfileApi::class.java)?.updateIntroduction(params)
            ?.enqueue(observer)
    }

}
