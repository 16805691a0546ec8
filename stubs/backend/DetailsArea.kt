// Stand-in for the app's HTTP backend (see Backend.kt): user details, their photos and videos, follow
// (like) state and reports (app.api.ApiService), from the one profile and follow record per user
// (HomeArea) and the introduction (MineArea); a small web page whose links lead back into the app
// (web.router.UrlRouter); and the images the replies name under media/ (portraits, photos, video
// covers, flags, icons): a placeholder each, one solid square in a colour made from its address.
package backend

/** A tag of a host's profile: its icon's address. */
class HostTag(val id: Int, var count: Int, val icon: String)

/** type 0 photo, 1 video; the file is named, its URL made from the backend's address. */
class HostMedia(val type: Int, val name: String)

class Report(val reporter: Int, val uid: Int, val type: String, val code: Int)

class DetailsState {
    val reports = mutableListOf<Report>()
}

val Backend.details: DetailsState get() = state.part { DetailsState() }

object DetailsArea : Area {
    override fun install(backend: Backend) {
        backend.routes["GET user/details"] = { req -> signedIn(req) { user -> detailsOf(backend, user, req) } }
        backend.routes["GET user/media"] = { req -> signedIn(req) { mediaOf(backend, req) } }
        backend.routes["POST user/like"] = { req -> signedIn(req) { user -> like(backend, user, req) } }
        backend.routes["POST user/report"] = { req -> signedIn(req) { user -> report(backend, user, req) } }
        backend.routes["GET web/rank"] = { rankPage(backend) }
        backend.routes["GET media/*"] = { req -> placeholder(req.path) }
    }

    private fun signedIn(req: Request, reply: (User) -> Reply): Reply =
        req.user?.let(reply) ?: failure(401, "not signed in")

    private fun hostOf(backend: Backend, req: Request): Pair<User, Profile>? {
        val uid = req.param("uid")?.toIntOrNull() ?: return null
        val user = backend.state.users[uid] ?: return null
        return user to backend.profile(uid)
    }

    /** A 16 x 16 image of one colour (GiftArea's bitmap), the colour taken from the address. */
    fun placeholder(address: String): Reply =
        Reply(200, null, "image/bmp" to GiftArea.bmp(address.hashCode().toLong() and 0xFFFFFF))

    private fun detailsOf(backend: Backend, me: User, req: Request): Reply {
        val (host, profile) = hostOf(backend, req) ?: return failure(404, "no such user")
        val state = backend.home
        val following = state.follows(me.uid, host.uid)
        val followed = state.follows(host.uid, me.uid)
        return ok(
            mapOf(
                "uid" to host.uid, "nickname" to host.nickname, "portrait" to host.portrait,
                "intro" to backend.mine.profileOf(host).intro.orEmpty(), "gender" to profile.gender, "birthday" to profile.birthday,
                "charge" to profile.charge, "connectRate" to profile.connectRate, "auth" to profile.auth,
                "areaInfo" to mapOf("country" to profile.country, "path" to profile.flag),
                "likeCount" to state.followers(host.uid),
                // 1: I follow them, 2: they follow me, 3: both
                "followState" to (if (following) 1 else 0) + (if (followed) 2 else 0),
                "tags" to profile.tags.map { mapOf("id" to it.id, "count" to it.count, "content" to it.icon) },
            )
        )
    }

    private fun mediaOf(backend: Backend, req: Request): Reply {
        val (host, profile) = hostOf(backend, req) ?: return failure(404, "no such user")
        val begin = req.param("begin")?.toIntOrNull() ?: 0
        val count = req.param("count")?.toIntOrNull() ?: 20
        val base = "${backend.url}media/${host.uid}/"
        return ok(profile.media.drop(begin).take(count).map {
            val url = base + it.name
            val cover = base + "cover_" + it.name.substringBeforeLast('.') + ".jpg"
            if (it.type == 0) mapOf("type" to 0, "url" to url, "url_small" to url, "cover_small" to url)
            else mapOf("type" to 1, "url" to url, "url_small" to cover, "cover_small" to cover)
        })
    }

    private fun like(backend: Backend, me: User, req: Request): Reply {
        val uid = req.param("uid")?.toIntOrNull() ?: return failure(400, "uid missing")
        if (uid !in backend.state.users || uid == me.uid) return failure(404, "no such user")
        val followed = backend.home.follows.getOrPut(me.uid) { LinkedHashSet() }
        // state 1 (or 3, mutual) follows, any other value unfollows
        when (req.param("state")?.toIntOrNull()) {
            1, 3 -> followed.add(uid)
            else -> followed.remove(uid)
        }
        return ok("")
    }

    private fun report(backend: Backend, me: User, req: Request): Reply {
        val uid = req.param("uid")?.toIntOrNull() ?: return failure(400, "uid missing")
        val type = req.param("type") ?: return failure(400, "type missing")
        backend.details.reports.add(Report(me.uid, uid, type, req.param("code")?.toIntOrNull() ?: 0))
        return ok("")
    }

    /** Hosts by followers, each with links the app routes: details, chat, call, chat with gifts. */
    private fun rankPage(backend: Backend): Reply {
        val state = backend.home
        val rows = state.hosts.mapNotNull { backend.state.users[it] }
            .sortedByDescending { state.followers(it.uid) }
            .joinToString("\n") {
                val name = it.nickname.replace("&", "&amp;").replace("<", "&lt;")
                "<li><a href=\"spring=${it.uid}\">$name</a> (${state.followers(it.uid)})" +
                    " <a href=\"spring=${it.uid}=tomsg\">chat</a> <a href=\"spring=${it.uid}=tocall\">call</a>" +
                    " <a href=\"spring=${it.uid}=tomsgGift\">gift</a></li>"
            }
        val html = "<html><head><title>Rank</title></head><body><ol>\n$rows\n</ol>" +
            "<p><a href=\"wind?recharge\">Diamonds</a> <a href=\"wind?vip\">VIP</a></p></body></html>"
        return Reply(200, html)
    }
}
