/*
 * Open base class for home list view models. It holds a lazily created repository and LiveData
 * that subclasses pass to repository calls, plus TaldeVoActions, whose callbacks navigate to a
 * user's details or call screen. After navigating, each callback sets detailEvent or callEvent to
 * 1 so the screen can react.
 */
package app.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaAreaModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaPopularResultModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaTaldeVoModel
import app.core.ContentType
import app.home.api.BannerPopularRepository
import app.livedata.SingleLiveEvent
import app.ui.BaseViewModel
import app.util2.textOrDefault

open class PopularViewModel : BaseViewModel() {
    val repository by lazy { BannerPopularRepository() }
    val refreshEvent by lazy { SingleLiveEvent<Int>() }
    val areaLiveData by lazy { MutableLiveData<List<FuYaAreaModel>>() }
    val resultLiveData by lazy { MutableLiveData<FuYaPopularResultModel>() }
    val detailEvent by lazy { SingleLiveEvent<Int>() }
    val callEvent by lazy { SingleLiveEvent<Int>() }
    /**
     * It is an inner class so the callbacks can set this view model's events; because they assign
     * value directly, they must run on the main thread.
     */
    inner class TaldeVoActions {
        val detailClick: (FuYaTaldeVoModel) -> Unit = {
            ARouter.getInstance().build("/details/details").withInt("base_uid", it.uid)
                .withString("key_user_small_photo", it.portraitSmall)
                .withString("key_user_area", it.areaInfo?.country)
                .withString("key_user_flag", it.areaInfo?.path)
                .navigation()
            detailEvent.value = 1

        }
        val callClick: (FuYaTaldeVoModel) -> Unit = {
            ARouter.getInstance().build("/video/call")
                    .withInt("callUid", it.uid)
                    .withInt("isCall", 1)
                    .withString("base_robot_point", FuYaRobotInfoModel(it.uid, ContentType.POPULAR.name).textOrDefault())
                    .withString("key_user_area", it.areaInfo?.country)
                    .withString("key_user_flag", it.areaInfo?.path)
                    .navigation()
            callEvent.value = 1
        }

    }
    val actions by lazy { TaldeVoActions() }
}
