// Stand-in for the app's HTTP backend (see Backend.kt): each user's diamonds, shared by the areas
// that show, add or spend them (user info, payments, calls, gifts). Not the real service.
package backend

/** remainDiamonds is the balance; totalInpour all diamonds ever bought (0: never recharged). */
class Wallet(var remainDiamonds: Long = 0, var totalInpour: Long = 0)

class Wallets {
    val byUid = HashMap<Int, Wallet>()
}

/** The user's wallet, empty until a recharge (or a test) fills it. */
fun Backend.wallet(uid: Int): Wallet = state.part { Wallets() }.byUid.getOrPut(uid) { Wallet() }
