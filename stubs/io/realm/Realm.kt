// Stand-in for Realm (see README): Realm's native library can't load under Robolectric. It keeps
// the objects in memory in one default store, which Realm.init opens empty as a new process of
// the app finds it. Stored objects are copies of the ones handed in; @Ignore fields are not kept.
package io.realm

import android.content.Context
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field
import java.lang.reflect.Modifier

class Realm private constructor(internal val objects: MutableList<RealmObject>) {

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> =
        RealmQuery(objects.filter { it.javaClass == clazz }.map { clazz.cast(it) })

    /**
     * Both transaction calls do nothing here, so writes succeed outside a transaction, unlike
     * Realm, which throws IllegalStateException when a managed object is changed outside one.
     */
    fun beginTransaction() {}

    fun commitTransaction() {}

    fun executeTransaction(transaction: (Realm) -> Unit) {
        beginTransaction()
        transaction(this)
        commitTransaction()
    }

    fun <E : RealmObject> copyToRealm(obj: E): E {
        val key = primaryKey(obj.javaClass)
        if (key != null && storedWithKeyOf(obj, key).isNotEmpty()) {
            throw IllegalArgumentException("Primary key value already exists: " + key.get(obj))
        }
        val copy = obj.javaClass.getDeclaredConstructor().newInstance()
        for (field in storedFields(obj.javaClass)) field.set(copy, field.get(obj))
        copy.realm = this
        objects.add(copy)
        return copy
    }

    /** Replaces the stored object with the same primary key; a managed object is already stored. */
    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        if (obj.realm?.objects === objects) return obj
        val key = primaryKey(obj.javaClass)!!
        objects.removeAll(storedWithKeyOf(obj, key))
        return copyToRealm(obj)
    }

    private fun storedWithKeyOf(obj: RealmObject, key: Field): List<RealmObject> =
        objects.filter { it.javaClass == obj.javaClass && key.get(it) == key.get(obj) }

    fun deleteAll() {
        objects.clear()
    }

    companion object {
        private var store: MutableList<RealmObject>? = null

        @JvmStatic
        fun init(context: Context) {
            // Each call starts a new empty store, unlike Realm, whose default database stays on
            // disk across init calls.
            store = ArrayList()
        }

        @JvmStatic
        fun getDefaultInstance(): Realm =
            Realm(store ?: throw IllegalStateException("Call Realm.init(Context) first"))

        internal fun valueOf(obj: RealmObject, fieldName: String): Any? =
            storedFields(obj.javaClass).first { it.name == fieldName }.get(obj)

        private fun primaryKey(clazz: Class<*>): Field? =
            storedFields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        private fun storedFields(clazz: Class<*>): List<Field> {
            val fields = ArrayList<Field>()
            var c: Class<*> = clazz
            while (c != RealmObject::class.java) {
                for (field in c.declaredFields) {
                    if (!Modifier.isStatic(field.modifiers) && !field.isAnnotationPresent(Ignore::class.java)) {
                        field.isAccessible = true
                        fields.add(field)
                    }
                }
                c = c.superclass
            }
            return fields
        }
    }
}
