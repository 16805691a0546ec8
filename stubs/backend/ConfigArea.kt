// Stand-in for the app's HTTP backend (see Backend.kt): the start-up configuration the splash
// fetches (api.ConfigApi), computed from the stand-in's own settings.
package backend

/** The settings the config reply is made of; tests change them through Backend.config. */
class ConfigSettings {
    var agoraAppId = "standin-agora-app"
    var whatsapp = ""
    var garriMex = ""
    var aiHelpisShow = 0
    var email = "support@app.example"
    var appsFlyerKey = "standin-appsflyer-key"
    var facebookAppId = "standin-facebook-app"

    /** IM servers; null means the stand-in itself, which carries the IM replacement's traffic. */
    var rongNaviServer: String? = null
    var rongFileServer: String? = null
    var rongCloudAppId = "standin-rong-app"

    /** The newest app version (config "scale"): the heartbeat prompts the update when it is newer than the build's. */
    var scale = ""
    var sendMessageCharge = 1
    var rankTab = TabConfig(show = 0, h5Url = "", h5Title = "", deposit = 0)
    var gameTab = TabConfig(show = 0, h5Url = "", h5Title = "", deposit = 0)

    class TabConfig(var show: Int, var h5Url: String, var h5Title: String, var deposit: Long)
}

val Backend.config: ConfigSettings get() = state.part { ConfigSettings() }

object ConfigArea : Area {
    override fun install(backend: Backend) {
        backend.routes["GET base/config"] = { ok(mapOf("config" to configOf(backend))) }
    }

    private fun configOf(backend: Backend): Map<String, Any> {
        val settings = backend.config
        val gson = Backend.gson
        val rong = mapOf(
            "naviServer" to (settings.rongNaviServer ?: backend.url),
            "fileServer" to (settings.rongFileServer ?: backend.url),
            "rongCloudAppId" to settings.rongCloudAppId,
        )
        // rongLibFig and the tab configs travel as JSON text, as the app stores them.
        return mapOf(
            "agoraAppId" to settings.agoraAppId,
            "whatsapp" to settings.whatsapp,
            "garriMex" to settings.garriMex,
            "aiHelpisShow" to settings.aiHelpisShow,
            "email" to settings.email,
            "appsFlyerKey" to settings.appsFlyerKey,
            "facebook_app_id" to settings.facebookAppId,
            "rongLibFig" to gson.toJson(rong),
            "scale" to settings.scale,
            "snedMessageCharge" to settings.sendMessageCharge,
            "tabbarConfig_rank_h5" to gson.toJson(settings.rankTab),
            "tabbarConfig_game_h5" to gson.toJson(settings.gameTab),
        )
    }
}
