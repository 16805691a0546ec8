/*
 * Sends the home-screen banner and popular-user requests through PopularApi, obtained from
 * ApiManager. Each response goes to a nested ResultCallback2 subclass that writes into LiveData
 * owned by the caller. Popular-user results are also cached host by host in UserInfoStore. The
 * repository keeps no state of its own.
 */
package app.home.api

import androidx.lifecycle.MutableLiveData
import callback.ResultCallback2
import app.core2.ApiManager
import app.event.UserInfoStore
import app.home.remote.PopularApi
import app.livedata.SingleLiveEvent
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaBannerModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaPopularResultModel

/**
 * 首页 Banner 与热门用户仓库
 * 处理首页 Banner 和热门用户列表的网络请求
 */
class BannerPopularRepository {

    /**
     * 加载 Banner 列表
     */
    fun loadBanners(banners: MutableLiveData<MutableList<FuYaBannerModel>>) {
        // The !! makes a null service from getService throw NullPointerException here, while
        // loadPopularUsers skips the request instead.
        ApiManager.getInstance().getService(PopularApi::class.java)!!
            .getBanners()
            .enqueue(BannerCallback(banners))
    }

    /**
     * 加载热门用户列表
     */
    fun loadPopularUsers(page: Int, count: Int,
        dialog: SingleLiveEvent<Int>,
        result: MutableLiveData<FuYaPopularResultModel>
    ) {
        // With the safe calls, a null service means no request is made, so neither result nor
        // dialog is ever posted.
        ApiManager.getInstance().getService(PopularApi::class.java)
            ?.getPopularList(page, count)
            ?.enqueue(PopularCallback(result, dialog))
    }

    // ==================== Callbacks ====================

    class BannerCallback(
        private val banners: MutableLiveData<MutableList<FuYaBannerModel>>
    ) : ResultCallback2<MutableList<FuYaBannerModel>>() {
        override fun onSuccess(body: MutableList<FuYaBannerModel>) {
            banners.postValue(body)
        }
        override fun onFinish() {}
    }

    class PopularCallback(
        private val result: MutableLiveData<FuYaPopularResultModel>,
        private val dialog: SingleLiveEvent<Int>
    ) : ResultCallback2<FuYaPopularResultModel>() {
        override fun onSuccess(body: FuYaPopularResultModel) {
            result.postValue(body)
            // Hosts are cached after result is already posted; a null hostList skips caching, and
            // a null nickname or portrait is saved as an empty string.
            body.hostList?.forEach {
                val simpleUserInfo = FuYaSimpleUserInfo()
                simpleUserInfo.nickname = it.nickname ?: ""
                simpleUserInfo.portrait = it.portrait ?: ""
                simpleUserInfo.uid = it.uid
                UserInfoStore.saveSimpleUserInfo(simpleUserInfo)
            }
        }
        /**
         * The dialog signal comes only from this override; onSuccess never touches it.
         */
        override fun onFinish() {
            dialog.postValue(1)
        }
    }
}
