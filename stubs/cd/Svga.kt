// Stand-in for the SVGA player's parser, movie and callback (com.opensource.svgaplayer, not
// served; the app names them cd.SvgaParser / cd.SvgaVideoItem / cd.SvgaCallback): not the real
// library. It reads the movie spec of an SVGA 1.x file (a zip holding movie.spec JSON): view box,
// fps, frame count and sprites whose frames carry alpha, layout, transform and rect/ellipse shapes
// with a fill colour. Bitmaps, paths and the protobuf (2.x) form are not read.
package cd

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.InputStream
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

interface SvgaCallback {
    fun onFrame(frame: Int, percentage: Double)
    fun onFinished()
    fun onRepeat()
    fun onPause()
}

class SvgaVideoItem(
    val width: Float,
    val height: Float,
    val fps: Int,
    val frames: Int,
    val sprites: List<List<Frame>>,
) {
    class Shape(val type: String, val args: JSONObject, val fill: Int?)

    class Frame(val alpha: Float, val layout: RectF, val transform: Matrix, val shapes: List<Shape>)
}

class SvgaParser(context: Context) {

    interface ParseCallback {
        fun onComplete(videoItem: SvgaVideoItem)
        fun onError()
    }

    private val main = Handler(Looper.getMainLooper())

    /** Reads the stream on a worker thread and answers on the main thread, as the library does. */
    fun decode(inputStream: InputStream, cacheKey: String, callback: ParseCallback) {
        worker.execute {
            val item = runCatching { inputStream.use { read(it) } }.getOrNull()
            main.post { if (item != null) callback.onComplete(item) else callback.onError() }
        }
    }

    fun parse(inputStream: InputStream, cacheKey: String, callback: ParseCallback) = decode(inputStream, cacheKey, callback)

    private fun read(input: InputStream): SvgaVideoItem {
        var spec: String? = null
        ZipInputStream(input).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (entry.name == "movie.spec") spec = zip.readBytes().toString(Charsets.UTF_8)
            }
        }
        val json = JSONObject(spec ?: error("no movie.spec"))
        val movie = json.getJSONObject("movie")
        val box = movie.getJSONObject("viewBox")
        val sprites = json.optJSONArray("sprites")
        val spriteFrames = (0 until (sprites?.length() ?: 0)).map { s ->
            val frames = sprites!!.getJSONObject(s).optJSONArray("frames")
            var lastShapes = emptyList<SvgaVideoItem.Shape>()
            (0 until (frames?.length() ?: 0)).map { f ->
                val frame = frames!!.getJSONObject(f)
                val layout = frame.optJSONObject("layout")
                val t = frame.optJSONObject("transform")
                val matrix = Matrix().apply {
                    if (t != null) setValues(floatArrayOf(
                        t.optDouble("a", 1.0).toFloat(), t.optDouble("c", 0.0).toFloat(), t.optDouble("tx", 0.0).toFloat(),
                        t.optDouble("b", 0.0).toFloat(), t.optDouble("d", 1.0).toFloat(), t.optDouble("ty", 0.0).toFloat(),
                        0f, 0f, 1f))
                }
                val shapes = frame.optJSONArray("shapes")
                // A frame without shapes keeps the previous frame's shapes, as the format says.
                if (shapes != null) lastShapes = (0 until shapes.length()).map { shape(shapes.getJSONObject(it)) }
                SvgaVideoItem.Frame(
                    frame.optDouble("alpha", 0.0).toFloat(),
                    RectF(layout.f("x"), layout.f("y"), layout.f("x") + layout.f("width"), layout.f("y") + layout.f("height")),
                    matrix,
                    lastShapes,
                )
            }
        }
        return SvgaVideoItem(box.f("width"), box.f("height"), movie.optInt("fps", 20), movie.optInt("frames", 0), spriteFrames)
    }

    private fun shape(obj: JSONObject): SvgaVideoItem.Shape {
        val fill = obj.optJSONObject("styles")?.optJSONArray("fill")?.let { c ->
            fun ch(i: Int) = (c.optDouble(i, 1.0) * 255).toInt().coerceIn(0, 255)
            (ch(3) shl 24) or (ch(0) shl 16) or (ch(1) shl 8) or ch(2)
        }
        return SvgaVideoItem.Shape(obj.optString("type"), obj.optJSONObject("args") ?: JSONObject(), fill)
    }

    private fun JSONObject?.f(name: String) = (this?.optDouble(name, 0.0) ?: 0.0).toFloat()

    private companion object {
        val worker = Executors.newSingleThreadExecutor { Thread(it, "svga-parser").apply { isDaemon = true } }
    }
}
