// Stand-in for the app's HTTP backend (see Backend.kt): payments. The catalogue of diamonds and
// VIP plans per country and payment method (pay/payment, countries in the user's currency first,
// pay/currency), orders (center/order/create, /sub and their states), Google Play receipts
// (pay/notice/gppay, checked against Google Play's key) and the web payment page that non-Google
// methods open. A paid order credits the user's wallet (or VIP subscription) and leaves a system
// message (contentType 20 diamonds, 21 VIP), kept in PayState.pushes and pushed through the IM.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import googleplay.GooglePlay
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID

class DiamondOffer(
    val uid: String,
    val name: String,
    var price: Long,
    var currency: String,
    val value: String,
    val bonus: Int = 0,
    val vipDays: Int = 0,
    var isVipForFirstTopUp: Boolean = false,
    var tag: String = "",
)

class VipPlan(
    val cid: String,
    val name: String,
    var price: Long,
    var currency: String,
    val level: String,
    val day: Int,
    val discount: String = "",
    val value: String = "",
)

class PayMethod<T>(
    val paymentName: String,
    val payType: Int,
    val channelType: Int,
    /** 1: the page opens in the phone's browser; otherwise in the app. */
    val outside: Int,
    val commodities: MutableList<T>,
    val payIconPath: String = "",
)

class PayCountry<T>(
    val countryName: String,
    val countryCode: String,
    val currency: String,
    val currencyCode: Int,
    val payments: MutableList<PayMethod<T>>,
    val nationalFlagPath: String = "",
)

class Order(
    val oid: Long,
    val uid: Int,
    val cid: String,
    val name: String,
    val payType: Int,
    val channelType: Int,
    val countryCode: String,
    val referee: String,
    val isSub: Boolean,
    val price: Long,
    val currency: String,
    val diamonds: Long,
    /** VIP days the order brings (a plan's days, or a first top-up's gift). */
    val vipDays: Int,
    val level: Int,
    val outside: Int,
    val created: Long,
) {
    /** 0 unpaid, 1 paid. */
    var status = 0
    var firstRecharge = 0
    var purchaseToken: String? = null

    /** The secret part of the order's web payment page address. */
    val pageKey: String = UUID.randomUUID().toString().replace("-", "")
}

/**
 * A system notice (from the system account 9999) the IM side is to deliver to [uid]: the app's
 * system message of [contentType] (20 recharge, 21 VIP) with the text [content].
 */
class SystemPush(val uid: Int, val contentType: Int, val content: String)

/** A user's VIP subscription: its end (ms since the epoch; 0 = never subscribed) and level. */
class Subscription(var end: Long = 0, var level: Int = 0) {
    fun valid(now: Long = System.currentTimeMillis()): Boolean = end > now
}

/** [base]: the backend's address, which the methods' icons and the countries' flags are served under. */
class PayState(base: String) {
    var diamonds: MutableList<PayCountry<DiamondOffer>> = PayArea.defaultDiamonds(base)
    var vip: MutableList<PayCountry<VipPlan>> = PayArea.defaultVip(base)
    val orders = LinkedHashMap<Long, Order>()
    var lastOid = 7_000_000L

    /** Google Play's licence key the receipts are checked with. */
    var playPublicKey: String = GooglePlay.publicKey
    val pushes = ArrayList<SystemPush>()
    val subscriptions = HashMap<Int, Subscription>()

    /** Each user's Google Play currency, as the app reported it. */
    val currencies = HashMap<Int, String>()
}

val Backend.pay: PayState get() = state.part { PayState(url) }

/** The user's VIP subscription (empty until one is bought). */
fun Backend.subscription(uid: Int): Subscription = pay.subscriptions.getOrPut(uid) { Subscription() }

object PayArea : Area {
    const val SYSTEM_UID = 9999
    private const val DAY = 24L * 60 * 60 * 1000

    override fun install(backend: Backend) {
        // Google Play sells the products the backend's Google methods list (as in-app items).
        registerGoogleProducts(defaultDiamonds(""), defaultVip(""))

        backend.routes["GET pay/payment"] = { req ->
            val state = backend.pay
            val currency = req.param("price_currency_code").orEmpty()
                .ifEmpty { req.user?.let { state.currencies[it.uid] }.orEmpty() }
            if (req.param("isSubscription") == "1") {
                ok(mapOf("countrys" to preferred(state.vip, currency)))
            } else {
                ok(mapOf("countrys" to preferred(state.diamonds, currency), "offlineChannels" to emptyList<Any>()))
            }
        }
        backend.routes["POST pay/currency"] = { req ->
            val user = req.user
            val currency = req.param("currency").orEmpty()
            when {
                user == null -> failure(401, "not signed in")
                currency.length != 3 -> failure(1004, "not a currency code")
                else -> {
                    backend.pay.currencies[user.uid] = currency
                    ok(currency)
                }
            }
        }
        backend.routes["POST center/order/create"] = { req -> createOrder(backend, req, sub = false) }
        backend.routes["POST center/order/create/sub"] = { req -> createOrder(backend, req, sub = true) }
        backend.routes["GET center/order"] = { req ->
            val user = req.user
            if (user == null) {
                failure(401, "not signed in")
            } else {
                val oids = req.param("uid").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
                ok(oids.mapNotNull { backend.pay.orders[it] }.filter { it.uid == user.uid }.map {
                    mapOf("uid" to it.oid, "status" to it.status, "diamonds" to it.diamonds, "first_recharge" to it.firstRecharge)
                })
            }
        }
        backend.routes["POST pay/notice/gppay"] = { req -> googleReceipt(backend, req) }
        backend.routes["GET pay/web"] = { req ->
            val order = req.param("order")?.let { key -> backend.pay.orders.values.firstOrNull { it.pageKey == key } }
            if (order == null) Reply(404, page("Payment", "<p>This payment does not exist.</p>")) else Reply(200, paymentPage(order))
        }
        backend.routes["POST pay/web"] = { req ->
            val order = req.param("order")?.let { key -> backend.pay.orders.values.firstOrNull { it.pageKey == key } }
            when {
                order == null -> Reply(404, page("Payment", "<p>This payment does not exist.</p>"))
                order.status == 1 -> Reply(200, paymentPage(order))
                else -> {
                    fulfil(backend, order)
                    Reply(200, paymentPage(order))
                }
            }
        }
    }

    private fun <T> preferred(countries: List<PayCountry<T>>, currency: String): List<PayCountry<T>> =
        countries.sortedByDescending { it.currency == currency }

    private fun createOrder(backend: Backend, req: Request, sub: Boolean): Reply {
        val user = req.user ?: return failure(401, "not signed in")
        val cid = req.param("cid") ?: return failure(1001, "no commodity")
        val payType = req.param("payType")?.toIntOrNull() ?: return failure(1002, "no payment type")
        val channelType = req.param("channelType")?.toIntOrNull() ?: 0
        val state = backend.pay
        val order = if (sub) {
            val (method, plan) = find(state.vip, payType, channelType) { it.cid == cid } ?: return failure(1003, "unknown plan $cid")
            Order(
                ++state.lastOid, user.uid, cid, plan.name, payType, method.channelType, req.param("countryCode").orEmpty(),
                req.param("referee").orEmpty(), true, plan.price, plan.currency, 0, plan.day, plan.level.toIntOrNull() ?: 0,
                method.outside, System.currentTimeMillis(),
            )
        } else {
            val (method, offer) = find(state.diamonds, payType, channelType) { it.uid == cid } ?: return failure(1003, "unknown commodity $cid")
            // The first top-up pack (and its bonus) is sold once, before the user's first recharge.
            if (offer.isVipForFirstTopUp && backend.wallet(user.uid).totalInpour > 0) return failure(1005, "first top-up only")
            Order(
                ++state.lastOid, user.uid, cid, offer.name, payType, method.channelType, req.param("countryCode").orEmpty(),
                req.param("referee").orEmpty(), false, offer.price, offer.currency, offer.value.toLong() + offer.bonus,
                offer.vipDays, 0, method.outside, System.currentTimeMillis(),
            )
        }
        state.orders[order.oid] = order
        // Google Play orders are paid in the app; the others on the payment page.
        val payInfo = if (payType == 3) null else mapOf("url" to "${backend.url}pay/web?order=${order.pageKey}")
        return if (sub) {
            ok(mapOf("oid" to order.oid, "payInfo" to payInfo, "totalFee" to order.price))
        } else {
            ok(mapOf("uid" to order.oid, "payInfo" to payInfo, "totalFee" to order.price))
        }
    }

    /** The method (of that type; of that channel when one is given) that sells the item. */
    private fun <T> find(countries: List<PayCountry<T>>, payType: Int, channelType: Int, match: (T) -> Boolean): Pair<PayMethod<T>, T>? {
        for (country in countries) for (method in country.payments) {
            if (method.payType != payType || (channelType != 0 && method.channelType != channelType)) continue
            method.commodities.firstOrNull(match)?.let { return method to it }
        }
        return null
    }

    /**
     * A Google Play receipt: paid only when Google's signature holds, the purchase is completed,
     * and it buys the product of the app's order (its obfuscated account id) for that user.
     */
    private fun googleReceipt(backend: Backend, req: Request): Reply {
        val user = req.user ?: return failure(401, "not signed in")
        val data = req.param("inAppPurchaseData") ?: return failure(2000, "no receipt")
        val signature = req.param("signature").orEmpty()
        val state = backend.pay
        if (!verify(state.playPublicKey, data, signature)) return failure(2001, "receipt signature invalid")
        val purchase = JsonParser.parseString(data).asJsonObject
        if (purchase.text("purchaseState") != "0") return failure(2002, "purchase not completed")
        val token = purchase.text("purchaseToken")
        val order = purchase.text("obfuscatedAccountId")?.toLongOrNull()?.let { state.orders[it] }
        if (order == null || order.uid != user.uid || order.payType != 3 || order.cid != purchase.text("productId")) {
            return failure(2003, "receipt does not match an order")
        }
        if (order.status == 1) {
            return if (order.purchaseToken == token) ok("success") else failure(2004, "order already paid")
        }
        if (state.orders.values.any { it.purchaseToken == token }) return failure(2004, "receipt already used")
        order.purchaseToken = token
        fulfil(backend, order)
        return ok("success")
    }

    private fun JsonObject.text(name: String): String? = get(name)?.takeIf { it.isJsonPrimitive }?.asString

    private fun verify(publicKey: String, data: String, signature: String): Boolean = try {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
        Signature.getInstance("SHA1withRSA").run {
            initVerify(key)
            update(data.toByteArray(Charsets.UTF_8))
            verify(Base64.getDecoder().decode(signature))
        }
    } catch (e: Exception) {
        false
    }

    /** Marks the order paid, credits the wallet and leaves the system message for the user. */
    fun fulfil(backend: Backend, order: Order) {
        val now = System.currentTimeMillis()
        val wallet = backend.wallet(order.uid)
        order.status = 1
        if (!order.isSub) {
            order.firstRecharge = if (wallet.totalInpour == 0L) 1 else 0
            wallet.remainDiamonds += order.diamonds
            wallet.totalInpour += order.diamonds
        }
        if (order.vipDays > 0) {
            val subscription = backend.subscription(order.uid)
            subscription.end = maxOf(now, subscription.end) + order.vipDays * DAY
            subscription.level = maxOf(subscription.level, order.level)
        }
        val content = if (order.isSub) "VIP: ${order.name}" else "Recharge: ${order.name}"
        backend.pay.pushes.add(SystemPush(order.uid, if (order.isSub) 21 else 20, content))
        backend.im.systemNotice(order.uid, if (order.isSub) 21 else 20, content)
    }

    private fun paymentPage(order: Order): String {
        val amount = "%s %.2f".format(order.currency, order.price / 100.0)
        val body = if (order.status == 1) {
            "<p>Paid: ${order.name}, $amount.</p>" +
                "<button id=\"back\" onclick=\"app.goBack()\">Back to the app</button>"
        } else {
            "<p>${order.name}</p><p>Amount: $amount</p>" +
                "<form method=\"post\" action=\"/pay/web\">" +
                "<input type=\"hidden\" name=\"order\" value=\"${order.pageKey}\">" +
                "<button id=\"pay\" type=\"submit\">Pay</button></form>"
        }
        return page("Payment ${order.oid}", body)
    }

    private fun page(title: String, body: String) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>"

    private fun registerGoogleProducts(diamonds: List<PayCountry<DiamondOffer>>, vip: List<PayCountry<VipPlan>>) {
        for (country in diamonds) for (method in country.payments) if (method.payType == 3) {
            method.commodities.forEach { GooglePlay.addProduct(it.uid, "inapp", it.price * 10_000, it.currency, it.name) }
        }
        for (country in vip) for (method in country.payments) if (method.payType == 3) {
            method.commodities.forEach { GooglePlay.addProduct(it.cid, "inapp", it.price * 10_000, it.currency, it.name) }
        }
    }

    // Prices are in hundredths of the currency unit, as the app reads them.
    /** An icon or flag [name]d under the backend's media/ (placeholder images). */
    private fun image(base: String, name: String) = "${base}media/pay/$name.png"

    fun defaultDiamonds(base: String): MutableList<PayCountry<DiamondOffer>> {
        fun offers(prefix: String, currency: String, prices: List<Long>) = mutableListOf(
            DiamondOffer("${prefix}10013", "300 diamonds", prices[0], currency, "300", bonus = 30),
            DiamondOffer("${prefix}10014", "980 diamonds", prices[1], currency, "980", bonus = 120),
            DiamondOffer("${prefix}10015", "1980 diamonds", prices[2], currency, "1980", bonus = 300),
        )
        val google = offers("", "USD", listOf(499, 1499, 2999)).apply {
            // "10012" is also the product the app asks Google Play for the user's currency.
            add(0, DiamondOffer("10012", "60 diamonds", 99, "USD", "60", bonus = 40, vipDays = 3, isVipForFirstTopUp = true))
        }
        return mutableListOf(
            PayCountry(
                "United States", "US", "USD", 840, mutableListOf(
                    PayMethod("Google Play", 3, 0, 0, google, image(base, "google")),
                    PayMethod("Card", 1, 101, 0, offers("c", "USD", listOf(499, 1499, 2999)), image(base, "card")),
                ),
                image(base, "us"),
            ),
            PayCountry(
                "Indonesia", "ID", "IDR", 360, mutableListOf(
                    PayMethod("OVO", 2, 201, 0, offers("ovo", "IDR", listOf(7_500_000, 22_500_000, 45_000_000)), image(base, "ovo")),
                    PayMethod("DANA", 2, 202, 1, offers("dana", "IDR", listOf(7_500_000, 22_500_000, 45_000_000)), image(base, "dana")),
                ),
                image(base, "id"),
            ),
        )
    }

    fun defaultVip(base: String): MutableList<PayCountry<VipPlan>> {
        fun plans(prefix: String, currency: String, prices: List<Long>) = mutableListOf(
            VipPlan("${prefix}20001", "VIP 7 days", prices[0], currency, "1", 7),
            VipPlan("${prefix}20002", "VIP 30 days", prices[1], currency, "2", 30, discount = "-30%"),
            VipPlan("${prefix}20003", "VIP 90 days", prices[2], currency, "3", 90, discount = "-50%"),
        )
        return mutableListOf(
            PayCountry(
                "United States", "US", "USD", 840, mutableListOf(
                    PayMethod("Google Play", 3, 0, 0, plans("", "USD", listOf(299, 799, 1999)), image(base, "google")),
                    PayMethod("Card", 1, 101, 0, plans("c", "USD", listOf(299, 799, 1999)), image(base, "card")),
                ),
                image(base, "us"),
            ),
            PayCountry(
                "Indonesia", "ID", "IDR", 360, mutableListOf(
                    PayMethod("OVO", 2, 201, 0, plans("ovo", "IDR", listOf(4_500_000, 12_000_000, 30_000_000)), image(base, "ovo")),
                ),
                image(base, "id"),
            ),
        )
    }
}
