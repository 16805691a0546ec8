package savedstate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Local counterpart of androidx.savedstate.Recreator (package-private in the library): once the
 * owner is created it takes the restarter's entry out of the restored state and stops observing.
 */
internal class Recreator(private val owner: SavedStateRegistryOwner) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        check(event == Lifecycle.Event.ON_CREATE) { "Next event must be ON_CREATE" }
        source.lifecycle.removeObserver(this)
        owner.savedStateRegistry.consumeRestoredStateForKey(COMPONENT_KEY)
    }

    private companion object {
        const val COMPONENT_KEY = "androidx.savedstate.Restarter"
    }
}
