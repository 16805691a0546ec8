package svga.model

import com.opensource.svgaplayer.proto.ShapeEntity
import org.json.JSONObject

/**
 * One shape of a frame. Only its type is kept: a "keep" shape flags a frame that reuses the
 * shapes of the frame before it.
 */
class ShapeModel {

    val type: String

    constructor(obj: JSONObject) {
        type = obj.optString("type")
    }

    constructor(obj: ShapeEntity) {
        type = obj.type?.name?.lowercase() ?: ""
    }

    fun hasFlag(): Boolean = type == "keep"
}
