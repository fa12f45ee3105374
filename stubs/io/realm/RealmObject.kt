// Stand-in for Realm's RealmObject (see README). An object is managed once a Realm stores it.
package io.realm

open class RealmObject {
    @Transient
    internal var realm: Realm? = null

    fun deleteFromRealm() {
        // Removes the object without checking for a write transaction, which Realm requires for a
        // delete.
        realm!!.objects.remove(this)
        realm = null
    }
}
