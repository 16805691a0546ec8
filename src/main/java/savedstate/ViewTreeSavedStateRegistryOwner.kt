package savedstate

import android.view.View

/**
 * Sets the [SavedStateRegistryOwner] in the view hierarchy.
 *
 * @param savedStateRegistryOwner The [SavedStateRegistryOwner] to set or `null` to remove
 * the [SavedStateRegistryOwner].
 */
@JvmName("set")
fun View.setViewTreeSavedStateRegistryOwner(
    savedStateRegistryOwner: SavedStateRegistryOwner?
) = setTag(R.id.view_tree_saved_state_registry_owner, savedStateRegistryOwner)
