/*
 * Plays voice clips through one shared player, which only the companion creates. play() stops
 * whatever clip is playing, prepares the new clip synchronously and starts it, then posts a
 * runnable on the main looper that reports progress every 500 ms while the callback's
 * hasRemainingTime() is true. player and current are set together by play() and cleared together
 * by release(). Completion, player errors and setup failures each release the player before they
 * call back.
 */
package voice

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper

/**
 * Plays one voice clip at a time: starting another stops the one playing (its callback gets
 * onPlayStop). Progress is reported every 500 ms.
 */
class VoicePlayer private constructor() {
    private var player: MediaPlayer? = null
    private var current: Pair<Uri, VoicePlayerCallback>? = null
    private val handler = Handler(Looper.getMainLooper())

    private val progress = object : Runnable {
        override fun run() {
            // The loop ends once release() has cleared the player or the clip.
            val p = player ?: return
            val (uri, callback) = current ?: return
            // Returning without reposting ends progress reports until play() posts the runnable
            // again.
            if (!callback.hasRemainingTime()) return
            callback.onPlayProgress(uri, p.duration, p.currentPosition)
            handler.postDelayed(this, 500)
        }
    }

    fun play(context: Context, uri: Uri, callback: VoicePlayerCallback) {
        // Ends the previous clip first, so its callback gets onPlayStop before the new clip
        // starts.
        stop()
        val p = MediaPlayer()
        player = p
        current = uri to callback
        try {
            p.setDataSource(context, uri)
            p.setOnCompletionListener {
                // Releasing before calling back clears current, so if the callback starts another
                // clip, stop() finds nothing to stop and sends no onPlayStop for this clip.
                release()
                callback.onPlayComplete(uri)
            }
            p.setOnErrorListener { _, _, _ ->
                release()
                callback.onError()
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            // prepare() blocks the calling thread until the clip is ready to start.
            p.prepare()
            p.start()
            callback.onPlayStart(uri)
            handler.post(progress)
        } catch (e: Exception) {
            release()
            callback.onError()
        }
    }

    fun stop() {
        // With no clip playing there is nothing to stop and no callback.
        val (uri, callback) = current ?: return
        release()
        callback.onPlayStop(uri)
    }

    fun release() {
        handler.removeCallbacks(progress)
        player?.release()
        player = null
        current = null
    }

    companion object {
        /**
         * Created on first use; lazy's default synchronized mode makes one instance even when
         * several threads ask at once.
         */
        private val player by lazy { VoicePlayer() }

        @JvmStatic
        fun getInstance() = player
    }
}
