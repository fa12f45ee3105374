// Stand-in for Realm's annotation (see README): marks the field that identifies a stored object.
package io.realm.annotations

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey
