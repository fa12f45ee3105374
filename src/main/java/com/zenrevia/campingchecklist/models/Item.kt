/*
 * Stored checklist item keyed by id, tied to its category only through the categoryId number.
 */
package com.zenrevia.campingchecklist.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class Item(
    var name: String = "",
    var categoryId: Int = 0,
    @PrimaryKey var id: Int = 0,
    var isChecked: Boolean = false,
    var hasWarning: Boolean = false
) : RealmObject()
