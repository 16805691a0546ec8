package presentation

import app.core2.ApiManager
import app.event.SendMessageStore
import app.event.UserInfoStore
import app.util.TokenCipher
import callback.ResultCallback2
import collection.ParamMap
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyabase.objectBox.FuYaSendMessageChatParams
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 首页的账号数据：拉取并保存用户资料与余额，上报发消息扣费和归因数据
 */
class MainPresenter {

    private val api get() = ApiManager.getInstance().getService(AccountApi::class.java)

    /** Ids of the send records being uploaded, so that one record is charged once. */
    private val deductingIds = HashSet<Long>()

    fun loadUserInfo(callback: ResultCallback2<FuYaUserInfo>) {
        api.getUserInfo().enqueue(callback)
    }

    /** Reloads the account (after a purchase, a VIP change, or with no stored user) and saves it. */
    fun refreshAccount() {
        loadUserInfo(object : ResultCallback2<FuYaUserInfo>() {
            override fun onResult(body: FuYaUserInfo) {
                UserInfoStore.saveUserInfo(body)
                refreshCurrency()
            }
        })
    }

    /** Loads and saves the balances; [saved] runs once they are stored. */
    fun loadBalances(saved: () -> Unit = {}) {
        api.getBalances().enqueue(object : BalancesCallback() {
            override fun onResult(body: FuYaBalances) {
                super.onResult(body)
                saved()
            }
        })
    }

    /** The recharge grid's refresh: reloads the balances, then tells the screens that show them. */
    fun refreshBalance() = loadBalances {
        LiveEventBus.get("upData_balance", Long::class.java).post(UserInfoStore.getRemainDiamondsIfRecharged())
    }

    /** The diamonds may have changed since the user record was fetched: reads them again. */
    fun refreshCurrency() {
        loadBalances()
    }

    /**
     * Uploads one record of counted messages; the backend checks its sign and charges them. On
     * success the charged messages leave the record (messages counted while the upload ran stay,
     * signed anew) and the balances are saved; on failure the record stays for the next try.
     */
    fun applySendDeduction(params: FuYaSendMessageChatParams) {
        if (!deductingIds.add(params.id)) return
        val receiveId = params.receiveId
        val charged = params.count
        val body = ParamMap<String, Any>()
        body["receiveId"] = receiveId
        body["count"] = charged
        body["sign"] = params.sign
        api.deductMessages(body).enqueue(object : BalancesCallback() {
            override fun onResult(body: FuYaBalances) {
                SendMessageStore.querySendParams(receiveId)?.let { current ->
                    val left = current.count - charged
                    if (left > 0) {
                        current.count = left
                        current.sign = TokenCipher.instance.encrypt("${receiveId}ceri$left")
                        SendMessageStore.saveSendParams(current)
                    } else {
                        SendMessageStore.removeSendParams(current)
                    }
                }
                super.onResult(body)
            }

            override fun onComplete() {
                deductingIds.remove(params.id)
            }
        })
    }

    fun saveConversionData(json: String) {
        val body = ParamMap<String, Any>()
        body["data"] = json
        api.saveConversionData(body).enqueue(object : ResultCallback2<String>() {})
    }

    /** Writes the balances into the stored user; with no stored user there is nothing to update. */
    private open class BalancesCallback : ResultCallback2<FuYaBalances>() {
        override fun onResult(body: FuYaBalances) {
            val user = UserInfoStore.getCurrentUser() ?: return
            user.balances = body
            UserInfoStore.saveUserInfo(user)
        }
    }
}
