/*
 * Stores gate keeper flags per app id in concurrent maps. Each save replaces the app's whole set,
 * and a read of an unknown app returns null.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    val keepersByApp = ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        return keepersByApp[appId]?.values?.toList()
    }

    fun saveGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val contextByName = ConcurrentHashMap<String, GateKeeper>().apply {
            // A duplicate name overwrites the earlier entry, so only the last flag per name is
            // kept.
            gateKeeperList.forEach { put(it.name, it) }
        }
        keepersByApp[appId] = contextByName
    }
}
