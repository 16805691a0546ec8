// Stand-in for the app's HTTP backend (see Backend.kt): the gift catalogue, the gifts' icon and
// animation files (placeholders of the project's own making: one solid shape each), and sending a
// gift or a lucky gift paid from the sender's wallet. Not the real service.
package backend

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** One catalogue entry: type 1 plays Lottie JSON, 2 and up SVGA; type 3 is a lucky gift (gid). */
class GiftSpec(
    val uid: Int, val name: String, val diamonds: Int, val type: Int, val gid: Int,
    /** ARGB of the gift's one shape. */
    val color: Long,
)

class GiftLog(val id: Int, val from: Int, val to: Int, val giftUid: Int, val quantity: Int, val cost: Long, val multiplier: Int) {
    val award: Long get() = cost * multiplier
}

class GiftState {
    val catalogue = mutableListOf(
        GiftSpec(1, "Rose", 10, 1, 0, 0xFFE5396BL),
        GiftSpec(2, "Heart", 30, 1, 0, 0xFFD81B60L),
        GiftSpec(3, "Kiss", 50, 2, 0, 0xFFAB47BCL),
        GiftSpec(4, "Crown", 200, 2, 0, 0xFFFFB300L),
        GiftSpec(5, "Rocket", 1000, 2, 0, 0xFF1E88E5L),
        GiftSpec(6, "Lucky Star", 20, 3, 601, 0xFFFDD835L),
        GiftSpec(7, "Lucky Clover", 60, 3, 602, 0xFF43A047L),
        GiftSpec(8, "Castle", 5000, 1, 0, 0xFF6D4C41L),
    )
    val logs = mutableListOf<GiftLog>()

    /** Lucky sends per sender so far: the rule of [GiftArea.multiplier] counts them. */
    val luckySends = HashMap<Int, Int>()
}

val Backend.gifts: GiftState get() = state.part { GiftState() }

object GiftArea : Area {
    /** The app's code for "not enough diamonds" (it opens the recharge / gift panel). */
    const val INSUFFICIENT = 8

    override fun install(backend: Backend) {
        backend.routes["GET gift/list"] = { ok(mapOf("gifts" to backend.gifts.catalogue.map { giftJson(backend, it) })) }
        backend.routes["GET gift/icon"] = { req -> spec(backend, req.param("id"))?.let { Reply(200, null, "image/bmp" to bmp(it.color)) } ?: Reply(404, null) }
        backend.routes["GET gift/anim"] = { req -> spec(backend, req.param("id"))?.let { Reply(200, null, "application/zip" to animArchive(it)) } ?: Reply(404, null) }
        // A gift message names its gift by the send's log id: the gift as sent (quantity too).
        backend.routes["GET gift/info"] = { req ->
            backend.gifts.logs.firstOrNull { it.id.toString() == req.param("uid") }
                ?.let { log -> ok(giftJson(backend, spec(backend, log.giftUid.toString())!!) + ("quantity" to log.quantity)) }
                ?: failure(404, "no such gift")
        }
        backend.routes["POST gift/send"] = { req ->
            val gift = spec(backend, req.param("giftUid"))
            send(backend, req, gift) { log -> ok(mapOf("uid" to log.id, "deposit" to backend.wallet(log.from).remainDiamonds)) }
        }
        backend.routes["POST gift/lucky/send"] = { req ->
            val gift = backend.gifts.catalogue.firstOrNull { it.gid != 0 && it.gid.toString() == req.param("gid") }
            send(backend, req, gift) { log ->
                ok(mapOf(
                    "giftlogid" to log.id,
                    "remainDiamonds" to backend.wallet(log.from).remainDiamonds,
                    "awardmult" to log.multiplier,
                    "awardDiamonds" to log.award,
                ))
            }
        }
    }

    /**
     * The stand-in's lucky rule, counted per sender: every 5th lucky send pays 10 times the price,
     * every other 3rd pays 2 times, the rest nothing.
     */
    fun multiplier(nth: Int): Int = when {
        nth % 5 == 0 -> 10
        nth % 3 == 0 -> 2
        else -> 0
    }

    private fun spec(backend: Backend, id: String?) = backend.gifts.catalogue.firstOrNull { it.uid.toString() == id }

    private fun send(backend: Backend, req: Request, gift: GiftSpec?, reply: (GiftLog) -> Reply): Reply {
        val user = req.user ?: return failure(401, "not signed in")
        gift ?: return failure(404, "no such gift")
        val receiver = req.param("receiverId")?.toIntOrNull() ?: return failure(400, "no receiver")
        val quantity = req.param("quantity")?.toIntOrNull()?.takeIf { it > 0 } ?: return failure(400, "bad quantity")
        val wallet = backend.wallet(user.uid)
        val cost = gift.diamonds.toLong() * quantity
        if (wallet.remainDiamonds < cost) return failure(INSUFFICIENT, "insufficient diamonds")
        var mult = 0
        if (gift.gid != 0) {
            val nth = (backend.gifts.luckySends[user.uid] ?: 0) + 1
            backend.gifts.luckySends[user.uid] = nth
            mult = multiplier(nth)
        }
        val log = GiftLog(backend.gifts.logs.size + 1, user.uid, receiver, gift.uid, quantity, cost, mult)
        wallet.remainDiamonds += log.award - cost
        backend.gifts.logs.add(log)
        return reply(log)
    }

    private fun giftJson(backend: Backend, g: GiftSpec) = mapOf(
        "uid" to g.uid, "name" to g.name, "diamonds" to g.diamonds, "type" to g.type, "gid" to g.gid,
        "giftType" to if (g.gid != 0) 1 else 0, "quantity" to 1,
        "icon" to "${backend.url}gift/icon?id=${g.uid}",
        "animEffectUrl" to "${backend.url}gift/anim?id=${g.uid}",
    )

    /** The download: a zip holding the one animation file (.json for Lottie, .svga else). */
    private fun animArchive(g: GiftSpec): ByteArray {
        val rgba = floatArrayOf(((g.color shr 16) and 255) / 255f, ((g.color shr 8) and 255) / 255f, (g.color and 255) / 255f, 1f)
        return if (g.type == 1) zip("gift${g.uid}.json", lottie(rgba.joinToString(",")).toByteArray())
        else zip("gift${g.uid}.svga", zip("movie.spec", svga(rgba.joinToString(",")).toByteArray()))
    }

    /** Lottie: one filled circle, 2 s at 30 fps, fading in and out. */
    private fun lottie(rgba: String) = """{"v":"5.7.0","fr":30,"ip":0,"op":60,"w":200,"h":200,"nm":"gift","ddd":0,"assets":[],
"layers":[{"ddd":0,"ind":1,"ty":4,"nm":"shape","sr":1,"ip":0,"op":60,"st":0,"bm":0,"ao":0,
"ks":{"o":{"a":1,"k":[{"t":0,"s":[0],"i":{"x":[0.5],"y":[0.5]},"o":{"x":[0.5],"y":[0.5]}},{"t":30,"s":[100],"i":{"x":[0.5],"y":[0.5]},"o":{"x":[0.5],"y":[0.5]}},{"t":60,"s":[0]}]},
"r":{"a":0,"k":0},"p":{"a":0,"k":[100,100,0]},"a":{"a":0,"k":[0,0,0]},"s":{"a":0,"k":[100,100,100]}},
"shapes":[{"ty":"gr","nm":"g","it":[{"ty":"el","nm":"e","d":1,"p":{"a":0,"k":[0,0]},"s":{"a":0,"k":[120,120]}},
{"ty":"fl","nm":"f","r":1,"c":{"a":0,"k":[$rgba]},"o":{"a":0,"k":100}},
{"ty":"tr","p":{"a":0,"k":[0,0]},"a":{"a":0,"k":[0,0]},"s":{"a":0,"k":[100,100]},"r":{"a":0,"k":0},"o":{"a":0,"k":100}}]}]}]}"""

    /** SVGA movie spec (its 1.x JSON form): one filled rectangle, 30 frames at 20 fps, fading in. */
    private fun svga(rgba: String): String {
        val frames = (0 until 30).joinToString(",") { i ->
            """{"alpha":${(i + 1) / 30.0},"layout":{"x":0,"y":0,"width":300,"height":300},"transform":{"a":1,"b":0,"c":0,"d":1,"tx":0,"ty":0},""" +
                """"shapes":[{"type":"rect","args":{"x":50,"y":50,"width":200,"height":200,"cornerRadius":24},"styles":{"fill":[$rgba]}}]}"""
        }
        return """{"ver":"1.1.0","movie":{"viewBox":{"width":300,"height":300},"fps":20,"frames":30},"images":{},""" +
            """"sprites":[{"imageKey":"shape","frames":[$frames]}]}"""
    }

    private fun zip(name: String, content: ByteArray): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { it.putNextEntry(ZipEntry(name)); it.write(content) }
    }.toByteArray()

    /** A 16 x 16 bitmap (BMP) of one colour. */
    fun bmp(argb: Long): ByteArray {
        val side = 16
        val pixels = side * side * 3
        val out = ByteArrayOutputStream()
        fun u16(v: Int) { out.write(v and 255); out.write(v shr 8 and 255) }
        fun u32(v: Int) { u16(v and 0xFFFF); u16(v ushr 16) }
        out.write('B'.code); out.write('M'.code); u32(54 + pixels); u32(0); u32(54)
        u32(40); u32(side); u32(side); u16(1); u16(24); u32(0); u32(pixels); u32(0); u32(0); u32(0); u32(0)
        repeat(side * side) {
            out.write((argb and 255).toInt()); out.write((argb shr 8 and 255).toInt()); out.write((argb shr 16 and 255).toInt())
        }
        return out.toByteArray()
    }
}
