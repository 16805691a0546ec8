/*
 * Backs the profile screen: it holds LiveData for the user, goods, toasts and several display
 * values, and routes taps through MineActions. loadUserInfo and requestGoods pull data from
 * UserProfileStore. MineActions turns taps into ARouter navigation or a do-not-disturb request
 * through DndRepository. Fetched user data is written to UserInfoStore before it is posted, so the
 * shared store is updated before observers are notified.
 */
package app.mine

import androidx.lifecycle.MutableLiveData
import app.core.ChatEventTracker as EventTracker
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import callback.ResultCallback2
import app.res.Dimens
import app.ui.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaDndBean
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaGoodsModel
import profile.DndRepository
import profile.UserProfileStore

class MineViewModel : BaseViewModel() {
    private val userInfoLive = MutableLiveData<FuYaUserInfo>()
    /**
     * Each of these is seeded from Dimens when the view model is built, so it starts with whatever
     * that value holds at that moment.
     */
    private val modeLive = MutableLiveData(Dimens.mode)
    private val statusLive = MutableLiveData(Dimens.status)
    private val typeLive = MutableLiveData(Dimens.type)
    private val sizeLive = MutableLiveData(Dimens.size)
    private val stateLive = MutableLiveData(Dimens.state)
    private val codeLive = MutableLiveData(Dimens.code)
    /**
     * Both flags start false, and nothing in this class writes to them after that.
     */
    private val dndLive = MutableLiveData(false)
    private val switchLive = MutableLiveData(false)

    @get:JvmName("lazyIntEvent") private val intEvent: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }

    @get:JvmName("lazyGoodsLive") private val goodsLive: MutableLiveData<FuYaGoodsModel> by lazy { MutableLiveData<FuYaGoodsModel>() }
    private val toastLive = MutableLiveData<String>()
    /**
     * Built eagerly, and getActions returns this same instance, so every caller gets the same
     * lambdas.
     */
    private val actions: MineActions = MineActions()
    private val mineRepository = UserProfileStore()

    fun openVip() {
        ARouter.getInstance().build("/recharge/vip").navigation()
    }


    inner class MineActions {
        val settingAction: () -> Unit = {
            ARouter.getInstance().build("/mine/setting").navigation()
        }
        val searchAction: () -> Unit = {
            ARouter.getInstance().build("/cbSearch/Search").navigation()

        }
        val aboutAction: () -> Unit = {
            ARouter.getInstance().build("/mine/setting_about").navigation()
        }
        /**
         * The mute or unmute event is recorded before the request is sent, so tracking happens
         * even if the request later fails.
         */
        val dndAction: (Boolean) -> Unit = {
            if (it) {
                EventTracker.trackMute("1")
            } else {
                EventTracker.trackUnmute("1")
            }
            //请求免打扰
            DndRepository().setDndMode(it, object : ResultCallback2<FuYaDndBean>() {
                override fun onSuccess(body: FuYaDndBean) {
                    // On success the server's isDND is copied onto the cached user and saved. With
                    // no current user nothing is stored, and a failure changes nothing.
                    UserInfoStore.getCurrentUser()?.let { user ->
                        user.isDND = body.isDND
                        UserInfoStore.saveUserInfo(user)
                    }
                }

                override fun onFailure() {
                }
            })

        }
        val profileAction: () -> Unit = {
            ARouter.getInstance().build("/mine/profile").navigation()
        }

        val vipAction: () -> Unit = {
            openVip()
        }
        val vipDialogAction: () -> Unit = {
            openVip()
        }
        val diamondsAction: () -> Unit = {
            ARouter.getInstance().build("/recharge/diamonds").navigation()
        }

    }

    fun getToastLive() = toastLive

    fun requestGoods() {
        // goodsLive itself is passed to the store rather than a callback, and getGoodsLive exposes
        // that same instance to observers.
        mineRepository.fetchGoods(goodsLive)
    }


    fun getUserInfoLive() = userInfoLive

    fun loadUserInfo() {
        mineRepository.getUserInfo(object : ResultCallback2<FuYaUserInfo>() {
            override fun onSuccess(body: FuYaUserInfo) {
                UserInfoStore.saveUserInfo(body)
                // postValue works from whichever thread runs the callback. The store is written
                // first, and a failed request leaves the last posted value in place.
                userInfoLive.postValue(body)

            }

            override fun onFailure() {
            }

        })
    }

    fun getGoodsLive(): MutableLiveData<FuYaGoodsModel> {
        return goodsLive
    }

    fun getActions(): MineActions {
        return actions
    }

    fun getIntEvent(): SingleLiveEvent<Int> = intEvent

    fun getCodeLive() = codeLive
    fun getModeLive() = modeLive
    fun getStatusLive() = statusLive
    fun getSizeLive() = sizeLive
    fun getStateLive() = stateLive
    fun getTypeLive() = typeLive
    fun getDndLive() = dndLive
    fun getSwitchLive() = switchLive


}
