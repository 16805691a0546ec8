/*
 * Adds wallet state on top of VipViewModel: two counters that the refresh and reset actions each
 * set to 1, and a bindable enabled flag.
 */
package app.diamonds

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.billing.BR
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo

class WalletViewModel : VipViewModel() {
    class BalanceCounters {
        val primaryCounter by lazy { SingleLiveEvent<Int>() }
        val secondaryCounter by lazy { SingleLiveEvent<Int>() }
    }

    class WalletUiState : BaseObservable() {
        @get:Bindable
        var enabled = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.enabled)
            }

        /**
         * Read from UserInfoStore once, when walletUiState is first accessed; it is not bindable,
         * so assigning it notifies no bound view.
         */
        var userInfo: FuYaUserInfo? = UserInfoStore.getCurrentUser()
    }

    val balanceCounters by lazy {
        BalanceCounters()
    }
    val walletUiState by lazy {
        WalletUiState()
    }

    val refreshBalanceAction: () -> Unit = { balanceCounters.primaryCounter.value = 1 }
    val resetCounterAction: () -> Unit = { balanceCounters.secondaryCounter.value = 1 }
}
