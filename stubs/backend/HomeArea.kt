// Stand-in for the app's HTTP backend (see Backend.kt): the home lists (hosts, banners, follows)
// and the signed-in user's account (profile, balances, message deduction, attribution data). The
// profile and the follows here are the only ones: the details page, calls and Mine read them too.
package backend

import java.security.MessageDigest

/** What the home lists, the details page and the account replies show of a user, beyond User's own fields. */
class Profile(
    /** 2: a host (listed on the home page), 1: a user. */
    var auth: Int = 1,
    var gender: Int = 0,
    var birthday: Long = 0,
    /** 1 online, 2 busy, other offline. */
    var state: Int = 0,
    /** Diamonds a minute of a call costs. */
    var charge: Int = 0,
    var country: String = "",
    var flag: String = "",
    var connectRate: Float = 0f,
    val tags: MutableList<HostTag> = mutableListOf(),
    val media: MutableList<HostMedia> = mutableListOf(),
)

class Banner(var title: String, var cover: String, var link: String, var target: Int = 0, var category: Int = 0)

class Home {
    val profiles = HashMap<Int, Profile>()

    /** Hosts in the order the popular list shows them. */
    val hosts = ArrayList<Int>()
    val banners = ArrayList<Banner>()

    /** Follower uid → the uids they follow, oldest first. */
    val follows = HashMap<Int, LinkedHashSet<Int>>()

    fun follows(follower: Int, uid: Int) = follows[follower]?.contains(uid) == true
    fun followers(uid: Int) = follows.values.count { uid in it }

    /** uid → the attribution data the app last sent. */
    val attribution = HashMap<Int, String>()
    var seeded = false
}

private val Backend.homeState: Home get() = state.part { Home() }

/** The home part of the state; on first use it holds a set of hosts to list. */
val Backend.home: Home
    get() = homeState.also { if (!it.seeded) { it.seeded = true; HomeArea.seedHosts(this, 40) } }

fun Backend.profile(uid: Int): Profile = homeState.profiles.getOrPut(uid) { Profile() }

/** Adds a host with its profile and returns it; it goes to the end of the popular list. */
fun Backend.addHost(nickname: String, state: Int = 1, charge: Int = 60, gender: Int = 0): User {
    val user = this.state.newUser(nickname)
    user.portrait = "${url}media/${user.uid}/portrait.jpg"
    profile(user.uid).apply {
        auth = 2
        this.state = state
        this.charge = charge
        this.gender = gender
        birthday = System.currentTimeMillis() - (20L + user.uid % 10) * 365 * 24 * 3600 * 1000
        country = listOf("Philippines", "Colombia", "Ukraine")[user.uid % 3]
        flag = "${url}media/flags/${country.lowercase()}.png"
    }
    homeState.hosts.add(user.uid)
    return user
}

object HomeArea : Area {
    const val NOT_SIGNED_IN = 401
    const val NO_SUCH_USER = 404
    const val BAD_SIGN = 3
    const val NOT_ENOUGH_DIAMONDS = 4

    fun seedHosts(backend: Backend, count: Int) {
        repeat(count) { backend.addHost("Host${it + 1}", state = if (it % 4 == 3) 2 else 1) }
    }

    override fun install(backend: Backend) {
        val routes = backend.routes
        routes["GET base/home/auth/list"] = { req -> popular(backend, req) }
        routes["GET base/banners"] = { ok(backend.home.banners.map(::bannerJson)) }
        routes["GET acc/follower/list"] = { req -> signedIn(req) { followed(backend, req, it) } }
        routes["POST acc/follow"] = { req -> signedIn(req) { follow(backend, req, it) } }
        routes["GET acc/info"] = { req -> signedIn(req) { ok(userInfo(backend, it)) } }
        routes["GET acc/balances"] = { req -> signedIn(req) { ok(balances(backend, it.uid)) } }
        routes["POST acc/message/deduct"] = { req -> signedIn(req) { deduct(backend, req, it) } }
        routes["POST acc/attribution"] = { req ->
            signedIn(req) {
                backend.home.attribution[it.uid] = req.param("data").orEmpty()
                ok("")
            }
        }
    }

    private fun signedIn(req: Request, reply: (User) -> Reply): Reply =
        req.user?.let(reply) ?: failure(NOT_SIGNED_IN, "Please sign in")

    /** page from 0, count per page; the caller itself is never listed. */
    private fun popular(backend: Backend, req: Request): Reply {
        val page = req.param("page")?.toIntOrNull() ?: 0
        val count = req.param("count")?.toIntOrNull() ?: 30
        val hosts = backend.home.hosts.filter { it != req.user?.uid }.mapNotNull { backend.state.users[it] }
        val areas = hosts.map { backend.profile(it.uid) }.distinctBy { it.country }.map {
            mapOf("countryCode" to it.country.hashCode().toString(), "title" to it.country, "path" to it.flag)
        }
        return ok(
            mapOf(
                "hostList" to hosts.drop(page * count).take(count).map { hostJson(backend, it) },
                "areaList" to areas,
                "curCountryCode" to 0,
            )
        )
    }

    private fun hostJson(backend: Backend, user: User): Map<String, Any?> {
        val p = backend.profile(user.uid)
        val followers = backend.home.followers(user.uid)
        return mapOf(
            "uid" to user.uid, "nickname" to user.nickname, "portrait" to user.portrait,
            "portraitSmall" to user.portrait, "state" to p.state, "birthday" to p.birthday, "auth" to p.auth,
            "areaInfo" to mapOf("country" to p.country, "path" to p.flag), "charge" to p.charge,
            "likeCount" to followers, "gender" to p.gender,
        )
    }

    private fun bannerJson(b: Banner) = mapOf(
        "title" to b.title, "cover" to b.cover, "link" to b.link, "target" to b.target, "category" to b.category,
    )

    /**
     * The users the caller follows, newest follow first. The app sends its page number (from 0) as
     * begin, so begin counts pages of count users.
     */
    private fun followed(backend: Backend, req: Request, me: User): Reply {
        val page = req.param("begin")?.toIntOrNull() ?: 0
        val count = req.param("count")?.toIntOrNull() ?: 30
        val mine = backend.home.follows[me.uid].orEmpty().reversed()
        return ok(mine.drop(page * count).take(count).mapNotNull { backend.state.users[it] }.map { user ->
            // 3: the followed user follows back.
            val mutual = backend.home.follows(user.uid, me.uid)
            hostJson(backend, user) + ("followState" to if (mutual) 3 else 1)
        })
    }

    /** state 1 follows uid, 0 unfollows it. */
    private fun follow(backend: Backend, req: Request, me: User): Reply {
        val uid = req.param("uid")?.toDoubleOrNull()?.toInt() ?: return failure(NO_SUCH_USER, "No such user")
        if (uid == me.uid || backend.state.users[uid] == null) return failure(NO_SUCH_USER, "No such user")
        val mine = backend.home.follows.getOrPut(me.uid) { LinkedHashSet() }
        if (req.param("state")?.toDoubleOrNull()?.toInt() == 1) mine.add(uid) else mine.remove(uid)
        return ok("")
    }

    /** The signed-in user as acc/info and user/profile (Mine) give it. */
    fun userInfo(backend: Backend, user: User): Map<String, Any?> {
        val p = backend.profile(user.uid)
        return mapOf(
            "uid" to user.uid, "nickname" to user.nickname, "portrait" to user.portrait, "created" to true,
            "auth" to p.auth, "loginSystem" to backend.logins.accounts[user.uid]?.loginSystem, "gender" to p.gender,
            "birthday" to p.birthday, "balances" to balances(backend, user.uid), "charge" to p.charge,
            "geoCountry" to p.country, "subsInfo" to subsInfo(backend, user.uid),
            "intro" to backend.mine.profileOf(user).intro, "isDND" to backend.mine.profileOf(user).isDND,
        )
    }

    /** The VIP subscription the payments area keeps for the user. */
    private fun subsInfo(backend: Backend, uid: Int): Map<String, Any> {
        val subscription = backend.subscription(uid)
        return mapOf("isValid" to subscription.valid(), "endDate" to subscription.end, "level" to subscription.level)
    }

    private fun balances(backend: Backend, uid: Int): Map<String, Long> {
        val wallet = backend.wallet(uid)
        return mapOf("remainDiamonds" to wallet.remainDiamonds, "totalInpour" to wallet.totalInpour)
    }

    /**
     * Charges count messages to receiveId at the configured price per message, once the sign
     * (MD5 of "<receiveId>ceri<count>") matches.
     */
    private fun deduct(backend: Backend, req: Request, me: User): Reply {
        val receiveId = req.param("receiveId")?.toDoubleOrNull()?.toInt()
        val count = req.param("count")?.toDoubleOrNull()?.toInt()
        if (receiveId == null || count == null || count <= 0 || req.param("sign") != md5("${receiveId}ceri$count")) {
            return failure(BAD_SIGN, "Invalid sign")
        }
        val cost = count.toLong() * backend.config.sendMessageCharge
        val wallet = backend.wallet(me.uid)
        if (wallet.remainDiamonds < cost) return failure(NOT_ENOUGH_DIAMONDS, "Not enough diamonds")
        wallet.remainDiamonds -= cost
        return ok(balances(backend, me.uid))
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
