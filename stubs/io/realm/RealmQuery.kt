// Stand-in for Realm's RealmQuery (see README): filters the stored objects of one class.
package io.realm

class RealmQuery<E : RealmObject>(private var found: List<E>) {
    fun equalTo(fieldName: String, value: Any?): RealmQuery<E> {
        found = found.filter { Realm.valueOf(it, fieldName) == value }
        return this
    }

    fun findFirst(): E? = found.firstOrNull()

    fun findAll(): RealmResults<E> = RealmResults(found)
}
