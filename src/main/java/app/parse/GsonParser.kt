package app.parse

import app.util.JsonHelper

/**
 * Reads a JSON text into the given type with the app's Gson; malformed text throws.
 */
class GsonParser {
    fun <T> parse(json: String, type: Class<T>): T = JsonHelper.gson.fromJson(json, type)
}
