/*
 * Null-safe emptiness checks for collections, where null counts as empty.
 */
package app.util2

fun <T : Collection<*>> T?.isNotEmpty(): Boolean = this.isNullOrEmpty().not()

fun <T : Collection<*>> T?.isNullOrEmpty(): Boolean = this == null || this.isEmpty()
