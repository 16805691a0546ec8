/*
 * Holds the subscription-membership screen's bindable state and click actions. SubsState exposes
 * the current user and a formatted subscription end date, and setting the user refreshes that date
 * before notifying bindings. SubsActions either delegates to the inherited action holder or posts
 * page event 1 for observers of pageEvent.
 */
package app.diamonds

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.billing.BR
import app.core.TimeUtil
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo

/**
 * 订阅 会员
 * */
class SubsViewModel: VipViewModel() {

    val state: SubsState by lazy { SubsState() }

    val actions: SubsActions by lazy { SubsActions() }

    val pageEvent: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
    inner class SubsState: BaseObservable() {

        /**
         * The initializer bypasses the custom setter, so endDateText stays empty until userInfo is
         * assigned again.
         */
        @get:Bindable
        var userInfo: FuYaUserInfo? = UserInfoStore.getCurrentUser()
            set(value) {
                field = value
                value?.let {
                    // endDateText is overwritten only for a valid subscription with a non-null end
                    // date; otherwise it keeps whatever value it had before.
                    if (it.subsInfo?.isValid == true) {
                        val endDate = it.subsInfo?.endDate
                        if (endDate != null) {
                            endDateText = TimeUtil.formatTime(endDate)
                        }
                    }
                }
                notifyPropertyChanged(BR.userInfo)
            }

        @Bindable
        var endDateText = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.endDateText)
            }
    }

    inner class SubsActions {

        /**
         * 打开 订阅
         * */
        val openSubsPage = {
            actionHolder.onConfirm.invoke()
        }

        /**
         * 订阅
         * */
        val onSubscribe = {
            pageEvent.value = 1
        }
    }
}
