package voice

import android.net.Uri

/** What a VoicePlayer reports about the clip it plays. */
interface VoicePlayerCallback {
    /** Progress is reported while this holds. */
    fun hasRemainingTime(): Boolean
    fun onPlayStart(uri: Uri)
    fun onPlayStop(uri: Uri)
    fun onPlayProgress(uri: Uri?, duration: Int, currentPosition: Int)
    fun onPlayComplete(uri: Uri)
    fun onError()
}
