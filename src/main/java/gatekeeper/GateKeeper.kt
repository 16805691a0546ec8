/*
 * Immutable named boolean flag; two flags with equal name and value compare equal.
 */
package gatekeeper

data class GateKeeper(val name: String, val value: Boolean)
