package savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

/**
 * Holds the state restored for its owner and writes it back on save: the part of
 * [androidx.savedstate.SavedStateRegistry] that this local copy needs.
 */
class SavedStateRegistry {
    private var restoredState: Bundle? = null
    private var attached = false

    var isRestored = false
        private set

    fun attachTo(lifecycle: Lifecycle) {
        check(!attached) { "SavedStateRegistry was already attached." }
        attached = true
    }

    fun performRestore(savedState: Bundle?) {
        check(attached) { "You must call performAttach() before calling performRestore(Bundle)." }
        check(!isRestored) { "SavedStateRegistry was already restored." }
        restoredState = savedState?.getBundle(SAVED_COMPONENTS_KEY)
        isRestored = true
    }

    /** Returns the state restored under [key] once; later calls get null. */
    fun consumeRestoredStateForKey(key: String): Bundle? {
        check(isRestored) { "You can consumeRestoredStateForKey only after super.onCreate of corresponding component" }
        val state = restoredState?.getBundle(key)
        restoredState?.remove(key)
        return state
    }

    fun performSave(outBundle: Bundle) {
        val components = Bundle()
        restoredState?.let { components.putAll(it) }
        outBundle.putBundle(SAVED_COMPONENTS_KEY, components)
    }

    private companion object {
        const val SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"
    }
}
