/*
 * Builds a sprite's image key, matte key and ordered frame list from JSON or a protobuf
 * SpriteEntity. While frames are built in order, any frame whose first shape is flagged takes over
 * the shapes of the frame before it.
 */
package svga.model

import com.opensource.svgaplayer.proto.SpriteEntity
import org.json.JSONObject

internal class SpriteModel {

    val imageKey: String?
    val frames: List<FrameModel>
    val matteKey: String?

    constructor(obj: JSONObject) {
        // org.json's optString gives an empty string rather than null for a missing key. The proto
        // constructor can keep null instead.
        imageKey = obj.optString("imageKey")
        matteKey = obj.optString("matteKey")
        val frames = mutableListOf<FrameModel>()
        obj.optJSONArray("frames")?.let {
            for (i in 0 until it.length()) {
                it.optJSONObject(i)?.let { obj ->
                    val frameModel = FrameModel(obj)
                    // A frame whose first shape is flagged reuses the shapes of the frame before it
                    if (frameModel.shapes.isNotEmpty() && frameModel.shapes[0].hasFlag()) {
                        // A flagged first frame keeps its own shapes, because there is no earlier
                        // frame. Flags chain: if frames 2 and 3 are both flagged, frame 3 gets
                        // frame 2's shapes, which are frame 1's.
                        if (frames.size > 0) {
                            frameModel.shapes = frames.last().shapes
                        }
                    }
                    frames.add(frameModel)
                }
            }
        }
        this.frames = frames.toList()
    }

    constructor(obj: SpriteEntity) {
        imageKey = obj.imageKey
        matteKey = obj.matteKey
        // Plays the same role as frames.last() in the JSON constructor.
        var previousFrame: FrameModel? = null
        frames = obj.frames?.map { frameEntity ->
            val frameModel = FrameModel(frameEntity)
            if (frameModel.shapes.isNotEmpty() && frameModel.shapes[0].hasFlag()) {
                previousFrame?.let {
                    frameModel.shapes = it.shapes
                }
            }
            previousFrame = frameModel
            frameModel
        } ?: emptyList()
    }
}
