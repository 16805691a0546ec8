// Stand-in for the app's HTTP backend (see Backend.kt): the GarriMex support SDK's server, which
// takes the SDK's exception reports (net.garrimex.ui.helper.ExceptionTrackHelper).
package backend

import com.google.gson.JsonObject

class SupportState {
    /** Exception reports as received, oldest first. */
    val exceptions = ArrayList<JsonObject>()
}

val Backend.support: SupportState get() = state.part { SupportState() }

object SupportArea : Area {
    override fun install(backend: Backend) {
        backend.routes["POST support/exception"] = { req ->
            val report = req.json?.takeIf { it.isJsonObject }?.asJsonObject
            if (report == null || report.get("errorName") == null) failure(1, "errorName missing")
            else {
                backend.support.exceptions.add(report)
                ok(mapOf("count" to backend.support.exceptions.size))
            }
        }
    }
}
