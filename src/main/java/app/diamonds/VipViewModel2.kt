/*
 * Holds bindable text and visibility for a VIP prompt, plus two actions that each set
 * counterLiveData to 1, the recharge one after navigating to the VIP recharge route.
 */
package app.diamonds

import android.text.SpannableStringBuilder
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import app.billing.BR
import app.livedata.SingleLiveEvent
import com.alibaba.android.arouter.launcher.ARouter

class VipViewModel2 : DiamondsViewModel() {

    class VipUiState : BaseObservable() {
        @get:Bindable
        var text: SpannableStringBuilder? = null
            set(value) {
                field = value
                // Notifying BR.text makes data binding refresh views bound to text; without it a
                // new value would not show.
                notifyPropertyChanged(BR.text)
            }

        @get:Bindable
        var visible: Boolean? = true
            set(value) {
                field = value
                notifyPropertyChanged(BR.visible)
            }
    }

    val uiState by lazy { VipUiState() }
    val counterLiveData by lazy { SingleLiveEvent<Int>() }
    val refreshAction: () -> Unit = { counterLiveData.value = 1 }
    val rechargeAction: () -> Unit = {
        ARouter.getInstance().build("/recharge/vip").navigation()
        counterLiveData.value = 1
    }
}
