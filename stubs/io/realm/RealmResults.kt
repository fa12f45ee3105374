// Stand-in for Realm's RealmResults (see README): a snapshot of the objects a query found.
package io.realm

/**
 * A fixed list, unlike Realm's self-updating results.
 */
class RealmResults<E : RealmObject>(private val results: List<E>) : List<E> by results {
    @Suppress("UNCHECKED_CAST")
    fun sort(fieldName: String): RealmResults<E> =
        RealmResults(results.sortedBy { Realm.valueOf(it, fieldName) as Comparable<Any> })
}
