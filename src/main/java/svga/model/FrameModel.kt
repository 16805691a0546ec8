/*
 * Parses one animation frame, from either a JSON object or a protobuf FrameEntity, into an alpha
 * value, a layout rectangle, a 3x3 affine matrix, an optional clip path and a list of shapes. Both
 * constructors use the same defaults for missing fields. A frame with nothing set is therefore
 * fully transparent, has zero size and the identity transform, and holds no shapes.
 */
package svga.model

import android.graphics.Matrix
import com.opensource.svgaplayer.proto.FrameEntity
import display.layout.RectD
import org.json.JSONObject

class FrameModel {

    val alpha: Double
    var layout = RectD(0.0, 0.0, 0.0, 0.0)
        private set
    /**
     * Filled row by row as a c tx, b d ty, 0 0 1. For example, a=2 and d=2 scale by two, while tx
     * and ty shift the frame.
     */
    val matrix = Matrix()
    var clipPath: ClipPathModel? = null
        private set
    /**
     * Kept writable so SpriteModel can replace it with the previous frame's shapes.
     */
    var shapes = listOf<ShapeModel>()

    constructor(obj: JSONObject) {
        alpha = obj.optDouble("alpha", 0.0)
        obj.optJSONObject("layout")?.let {
            layout = RectD(
                it.optDouble("x", 0.0),
                it.optDouble("y", 0.0),
                it.optDouble("width", 0.0),
                it.optDouble("height", 0.0))
        }
        obj.optJSONObject("transform")?.let {
            matrix.setValues(floatArrayOf(
                it.optDouble("a", 1.0).toFloat(), it.optDouble("c", 0.0).toFloat(), it.optDouble("tx", 0.0).toFloat(),
                it.optDouble("b", 0.0).toFloat(), it.optDouble("d", 1.0).toFloat(), it.optDouble("ty", 0.0).toFloat(),
                0.0f, 0.0f, 1.0f
            ))
        }
        // A clip path model is built only from a non-empty path string. Otherwise clipPath stays
        // null.
        obj.optString("clipPath")?.takeIf { it.isNotEmpty() }?.let {
            clipPath = ClipPathModel(it)
        }
        obj.optJSONArray("shapes")?.let {
            val mutableShapes = mutableListOf<ShapeModel>()
            for (i in 0 until it.length()) {
                // Entries in the shapes array that are not JSON objects are skipped.
                it.optJSONObject(i)?.let { obj ->
                    mutableShapes.add(ShapeModel(obj))
                }
            }
            this.shapes = mutableShapes.toList()
        }
    }

    constructor(obj: FrameEntity) {
        // Every proto field may be null and falls back to the same default that the JSON
        // constructor uses.
        alpha = (obj.alpha ?: 0.0f).toDouble()
        obj.layout?.let {
            layout = RectD(
                (it.x ?: 0f).toDouble(),
                (it.y ?: 0f).toDouble(),
                (it.width ?: 0f).toDouble(),
                (it.height ?: 0f).toDouble())
        }
        obj.transform?.let {
            matrix.setValues(floatArrayOf(
                it.a ?: 1.0f, it.c ?: 0.0f, it.tx ?: 0.0f,
                it.b ?: 0.0f, it.d ?: 1.0f, it.ty ?: 0.0f,
                0.0f, 0.0f, 1.0f
            ))
        }
        obj.clipPath?.takeIf { it.isNotEmpty() }?.let {
            clipPath = ClipPathModel(it)
        }
        shapes = obj.shapes.map { ShapeModel(it) }
    }

}
