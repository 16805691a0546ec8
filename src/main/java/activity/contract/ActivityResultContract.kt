package activity.contract

import android.content.Context
import android.content.Intent

/**
 * A contract that turns an input of type [I] into an [Intent] and parses the returned result
 * into an output of type [O].
 *
 * @param I the type of the input.
 * @param O the type of the parsed output.
 */
abstract class ActivityResultContract<I, O> {

    /**
     * Create the intent to launch for the given input.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Convert the result code and the returned intent to [O].
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * A result that is available right away, or null; null by default.
     */
    open fun getSynchronousResult(context: Context, input: I): SyncResult<O>? {
        // Null means no immediate result, so the caller must launch the intent from createIntent.
        return null
    }

    /**
     * The wrapper lets a null output of type O be told apart from having no synchronous result at
     * all.
     */
    class SyncResult<T>(val value:T)
}
