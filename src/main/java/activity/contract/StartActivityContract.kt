package activity.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult

/**
 * An [ActivityResultContract] that uses the given [Intent] as it is and returns an
 * [ActivityResult] with the result code and the optional data.
 *
 * @see ActivityResultContract
 * @see ActivityResult
 */
class StartActivityContract : ActivityResultContract<Intent, ActivityResult>() {
    /**
     * The same Intent object is launched; it is not copied.
     */
    override fun createIntent(context: Context, input: Intent) = input
    /**
     * The result code passes through unchanged; intent may be null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = ActivityResult(resultCode, intent)

    companion object Companion
}
