package savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle

/**
 * Controller for [SavedStateRegistry].
 *
 *
 * [performRestore] has to be called before the owner's [Lifecycle] is moved to the
 * [Lifecycle.State.STARTED] state.
 */
class SavedStateRegistryController private constructor(private val owner: SavedStateRegistryOwner) {
    /**
     * @return [SavedStateRegistry] instance associated with this controller
     */
    val savedStateRegistry: SavedStateRegistry = SavedStateRegistry()
    private var attached: Boolean = false

    /**
     * Attaches the registry to the owner's lifecycle; only allowed while the owner is
     * still [Lifecycle.State.INITIALIZED].
     */
    private fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) { "Restarter must be created only during owner's initialization stage" }
        // The observer is added while the owner is still INITIALIZED, so it sees every later
        // lifecycle event.
        lifecycle.addObserver(Recreator(owner))
        savedStateRegistry.attachTo(lifecycle)
        attached = true
    }

    /**
     * Attaches this controller on first use and restores the given state into the registry.
     *
     * @param savedState State previously supplied via [performSave]
     */
    fun performRestore(savedState: Bundle?) {
        // Only the first restore attaches. Later calls skip this step, because attaching after
        // INITIALIZED would fail its check.
        if (!attached) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // Even after attaching, a restore at STARTED or RESUMED throws IllegalStateException,
        // while CREATED is still allowed.
        check(!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) { "performRestore cannot be called when owner is ${lifecycle.currentState}" }
        savedStateRegistry.performRestore(savedState)
    }

    /**
     * This is a convenience method on top of [SavedStateRegistry] and will call
     * [SavedStateRegistry.performSave].
     *
     * @param outBundle The [Bundle] in which the component can save its state.
     */
    fun performSave(outBundle: Bundle) {
        savedStateRegistry.performSave(outBundle)
    }

    companion object {
        /**
         * Returns a [SavedStateRegistryController] for this [SavedStateRegistryOwner].
         */
        @JvmStatic
        fun create(owner: SavedStateRegistryOwner): SavedStateRegistryController {
            // Each call makes a new controller with its own registry, and nothing is cached per
            // owner.
            return SavedStateRegistryController(owner)
        }
    }
}
