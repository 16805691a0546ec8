// Stand-in for the app's HTTP backend (see Backend.kt): each user's diamonds, total recharge and
// VIP subscription, kept in the backend's state. Payments credit it; other areas read and spend it.
package backend

class Wallet {
    var remainDiamonds: Long = 0

    /** Diamonds bought so far; 0 means the user never recharged. */
    var totalInpour: Long = 0

    /** End of the VIP subscription (ms since the epoch); 0 = never subscribed. */
    var subsEnd: Long = 0
    var subsLevel: Int = 0

    fun subsValid(now: Long = System.currentTimeMillis()): Boolean = subsEnd > now
}

class Wallets {
    val byUid = HashMap<Int, Wallet>()
}

/** The wallet of a user (created empty on first use). */
fun BackendState.wallet(uid: Int): Wallet = part { Wallets() }.byUid.getOrPut(uid) { Wallet() }
