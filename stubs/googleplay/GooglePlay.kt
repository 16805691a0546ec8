// Stand-in for Google Play (the Play Store app and Google's billing servers) behind the Billing
// Library stand-in in com/android/billingclient/api: not the real service. It sells the products
// it is given, signs each purchase with its own RSA key (the public half is what a backend checks
// receipts with) and answers unpaid: a billing flow stays open until the user's part is played by
// a call to pay() or cancel().
package googleplay

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.Purchase
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.UUID

object GooglePlay {
    class Product(val sku: String, val type: String, var priceMicros: Long, var currency: String, var title: String)

    /** A purchase Google keeps: pending or purchased, acknowledged or not, consumed or not. */
    class Record(
        val orderId: String,
        val packageName: String,
        val sku: String,
        val type: String,
        val token: String,
        val accountId: String?,
        val profileId: String?,
        val time: Long,
        var pending: Boolean,
    ) {
        var acknowledged = false
        var consumed = false
    }

    /** A purchase screen the app opened, waiting for the user. */
    class Flow internal constructor(
        internal val client: BillingClientImpl,
        val packageName: String,
        val sku: String,
        val accountId: String?,
        val profileId: String?,
    )

    /** Whether the billing service can be reached (false: connections fail with BILLING_UNAVAILABLE). */
    @Volatile
    var available = true

    private val products = LinkedHashMap<String, Product>()
    private val records = ArrayList<Record>()
    private val flows = ArrayList<Flow>()
    private var orderCount = 0

    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** The app's licence key as the Play Console shows it: base64 X.509 of the RSA public key. */
    val publicKey: String = Base64.getEncoder().encodeToString(keys.public.encoded)

    /** Puts a product on sale (or changes its price). */
    @Synchronized
    fun addProduct(sku: String, type: String, priceMicros: Long, currency: String, title: String = sku) {
        products[sku] = Product(sku, type, priceMicros, currency, title)
    }

    @Synchronized
    fun product(sku: String): Product? = products[sku]

    /** Forgets purchases and open flows (products stay on sale) and makes the service reachable. */
    @Synchronized
    fun reset() {
        records.clear()
        flows.clear()
        available = true
    }

    /** The flows the app opened that the user has not finished. */
    @Synchronized
    fun openFlows(): List<Flow> = flows.toList()

    @Synchronized
    fun purchases(): List<Record> = records.toList()

    // ---- The user's part ----

    /**
     * The user pays in the oldest open flow; with [pending] the payment is still to be settled
     * (cash at a shop). The app hears of it through its PurchasesUpdatedListener.
     */
    fun pay(pending: Boolean = false): Purchase {
        val (flow, record) = synchronized(this) {
            val flow = flows.removeFirstOrNull() ?: error("no purchase flow is open")
            val product = products.getValue(flow.sku)
            val record = Record(
                orderId = "GPA.%04d-%04d-%04d-%05d".format(++orderCount, orderCount * 7 % 10000, orderCount * 13 % 10000, orderCount),
                packageName = flow.packageName, sku = flow.sku, type = product.type,
                token = UUID.randomUUID().toString().replace("-", ""),
                accountId = flow.accountId, profileId = flow.profileId,
                time = System.currentTimeMillis(), pending = pending,
            )
            records.add(record)
            flow to record
        }
        val purchase = purchaseOf(record)
        flow.client.deliver(BillingResponseCode.OK, listOf(purchase))
        return purchase
    }

    /** The user backs out of the oldest open flow. */
    fun cancel() {
        val flow = synchronized(this) { flows.removeFirstOrNull() ?: error("no purchase flow is open") }
        flow.client.deliver(BillingResponseCode.USER_CANCELED, null)
    }

    // ---- What the Billing Library stand-in asks ----

    @Synchronized
    internal fun startFlow(client: BillingClientImpl, packageName: String, sku: String, accountId: String?, profileId: String?): Int {
        val product = products[sku] ?: return BillingResponseCode.ITEM_UNAVAILABLE
        val owned = records.any { it.sku == sku && !it.consumed && (it.type == "inapp" || !it.pending) }
        if (owned) return BillingResponseCode.ITEM_ALREADY_OWNED
        flows.add(Flow(client, packageName, product.sku, accountId, profileId))
        return BillingResponseCode.OK
    }

    @Synchronized
    internal fun ownedPurchases(packageName: String, type: String): List<Purchase> =
        records.filter { it.packageName == packageName && it.type == type && !it.consumed }.map(::purchaseOf)

    /** The JSON Google gives for each known product of that type. */
    @Synchronized
    internal fun skuDetails(skus: List<String>, type: String): List<String> =
        skus.mapNotNull { products[it] }.filter { it.type == type }.map {
            JSONObject()
                .put("productId", it.sku)
                .put("type", it.type)
                .put("price", "%s %.2f".format(it.currency, it.priceMicros / 1_000_000.0))
                .put("price_amount_micros", it.priceMicros)
                .put("price_currency_code", it.currency)
                .put("title", it.title)
                .toString()
        }

    @Synchronized
    internal fun consume(token: String): Int {
        val record = records.firstOrNull { it.token == token && !it.consumed } ?: return BillingResponseCode.ITEM_NOT_OWNED
        if (record.pending) return BillingResponseCode.DEVELOPER_ERROR
        record.consumed = true
        return BillingResponseCode.OK
    }

    @Synchronized
    internal fun acknowledge(token: String): Int {
        val record = records.firstOrNull { it.token == token } ?: return BillingResponseCode.ITEM_NOT_OWNED
        if (record.pending) return BillingResponseCode.DEVELOPER_ERROR
        record.acknowledged = true
        return BillingResponseCode.OK
    }

    private fun purchaseOf(record: Record): Purchase {
        val json = JSONObject()
            .put("orderId", record.orderId)
            .put("packageName", record.packageName)
            .put("productId", record.sku)
            .put("purchaseTime", record.time)
            .put("purchaseState", if (record.pending) 4 else 0)
            .put("purchaseToken", record.token)
            .put("quantity", 1)
            .put("acknowledged", record.acknowledged)
        record.accountId?.let { json.put("obfuscatedAccountId", it) }
        record.profileId?.let { json.put("obfuscatedProfileId", it) }
        val text = json.toString()
        val signer = Signature.getInstance("SHA1withRSA").apply {
            initSign(keys.private)
            update(text.toByteArray(Charsets.UTF_8))
        }
        return Purchase(text, Base64.getEncoder().encodeToString(signer.sign()))
    }
}
