/*
 * Renders any value as JsonHelper's JSON, falling back to error on null input, blank output or
 * JSONException.
 */
package app.util2

import app.util.JsonHelper
import org.json.JSONException

fun Any?.textOrDefault(error: String = ""): String {
    if (this == null) return error
    return try {
        val json = JsonHelper.instance.toJson(this)
        if (json.isBlank().not()) json else error
    } catch (_: JSONException) {
        error
    }
}
