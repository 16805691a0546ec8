package savedstate

import androidx.lifecycle.LifecycleOwner

/**
 * A [LifecycleOwner] that provides a [SavedStateRegistry].
 */
interface SavedStateRegistryOwner : LifecycleOwner {

    /**
     * @return [SavedStateRegistry] of this object
     */
    val savedStateRegistry: SavedStateRegistry
}
