/*
 * Turns JSON text into an object of the given class through JsonHelper.
 */
package json

import app.util.JsonHelper

/**
 * JSON 文本转对象；文本为空或无法解析时返回 null
 */
class JsonConverter {
    fun <T> parse(json: String?, type: Class<T>): T? = JsonHelper.parseJson(json, type)
}
