/*
 * Wraps one lazily built Gson from GsonProvider for converting to and from JSON.
 */
package app.util

import java.lang.reflect.Type

object JsonHelper {
    val instance get() = this

    val gson by lazy {
        GsonProvider()
    }

    fun <T> parseJson(json: String?, any: Class<T>): T? =
        json?.let {
            try {
                gson.fromJson(it, any)
            } catch (e: Exception) {
                null
            }
        }

    fun toJson(any: Any): String = gson.toJson(any)

    /**
     * Unlike parseJson, null or empty input gives null but parse errors propagate.
     */
    fun <T>fromJson(json: String?, any: Type): T? =
        json?.takeIf { it.isNotEmpty() }?.let { gson.fromJson(it, any) }
}
