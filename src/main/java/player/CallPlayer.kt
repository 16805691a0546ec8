/*
 * Plays TONE_SUP_RINGTONE on the voice-call stream at volume 80 through one ToneGenerator made on
 * first start. stop releases it and clears the field, so the next start makes a fresh one.
 */
package player

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * 呼叫等待提示音（回铃音）
 */
class CallPlayer(context: Context) {

    private var tone: ToneGenerator? = null

    /** 当前播放状态：0 停止，-1 循环播放 */
    @Volatile
    var playState = 0
        private set

    /**
     * state 为 -1 时循环播放回铃音，0 停止
     */
    @Synchronized
    fun setPlayState(state: Int) {
        // Any nonzero state, not only -1, starts the tone and is stored as given.
        if (state == 0) {
            stop()
            return
        }
        playState = state
        val generator = tone ?: ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).also { tone = it }
        generator.startTone(ToneGenerator.TONE_SUP_RINGTONE)
    }

    @Synchronized
    fun stop() {
        playState = 0
        tone?.stopTone()
        tone?.release()
        tone = null
    }
}
