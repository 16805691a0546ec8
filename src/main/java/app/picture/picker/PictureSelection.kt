/*
 * Holds a picked image's Uri and path plus an optional compressed path. displayPath prefers the
 * compressed file when one is set, and equality ignores it.
 */
package app.picture.picker

import android.net.Uri

class PictureSelection(val selectedUri: Uri, val selectedPath: String) {
    var compressedPath: String? = null

    val displayPath: String?
        get() = compressedPath ?: selectedPath

    /**
     * Compares only the Uri and path, and hashCode matches that. Setting compressedPath after
     * adding a selection to a set therefore keeps it findable, so contains still returns true.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PictureSelection) return false

        if (selectedUri != other.selectedUri) return false
        if (selectedPath != other.selectedPath) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectedUri.hashCode()
        result = 31 * result + selectedPath.hashCode()
        return result
    }

    override fun toString(): String {
        return "FuYaPictureModel(selectedUri=$selectedUri, selectedPath='$selectedPath', selectedCompressed='$displayPath')"
    }

}
