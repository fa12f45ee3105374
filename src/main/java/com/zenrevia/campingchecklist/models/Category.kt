/*
 * Stored category keyed by id. Every parameter has a default, which gives the class a no-argument
 * constructor. items is marked @Ignore, so it is not stored.
 */
package com.zenrevia.campingchecklist.models

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

open class Category(
    var name: String = "",
    @Ignore var items: ArrayList<Item> = ArrayList(),
    @PrimaryKey var id: Int = 0,
    var isChecked: Boolean = false,
    var totalCount: Int = 0,
    var checkedCount: Int = 0,
    var hasWarning: Boolean = false
) : RealmObject()
