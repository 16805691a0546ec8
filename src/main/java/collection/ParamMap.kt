package collection

/**
 * Request parameters sent as a JSON body (@Body takes androidx.collection.ArrayMap).
 */
typealias ParamMap<K, V> = androidx.collection.ArrayMap<K, V>
