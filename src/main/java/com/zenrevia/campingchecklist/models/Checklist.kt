/*
 * Not a Realm object itself; its lists are plain ArrayLists of unmanaged models.
 */
package com.zenrevia.campingchecklist.models

/** A copy of the whole checklist, as RealmHelper.createdDatabaseFromFirebase restores it. */
class Checklist {
    var categories = ArrayList<Category>()
    var items = ArrayList<Item>()
}
