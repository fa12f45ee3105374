/*
 * Keeps checklist categories and items in Realm and keeps each category's totalCount and
 * checkedCount counters in step with item checks, additions and deletions. Seeding, Firebase-style
 * bulk import and single additions all feed the next-id counters that are stored in
 * SharedPreferences under "MYPREF". Every write step commits its own short transaction on the one
 * shared Realm instance, so a cascade such as markCategoryAsChecked commits many separate
 * transactions. Read methods return detached copies, except getCategoryById, which returns the
 * managed object.
 */
package com.zenrevia.campingchecklist.helpers

import android.content.Context
import android.util.Log
import com.zenrevia.campingchecklist.Checklist
import com.zenrevia.campingchecklist.R
import com.zenrevia.campingchecklist.models.Category
import com.zenrevia.campingchecklist.models.Item
import io.realm.Realm

class RealmHelper {
    /**
     * Realm instances are confined to the thread that opened them, so every method here must run
     * on the thread that built this helper.
     */
    var realm: Realm = Realm.getDefaultInstance()

    /**
     * Seeds the database from string resources. Category ids follow the order of the categories
     * array, from 0 up, while the five item arrays are bound to category ids 0 to 4 by their
     * position in this method. Item ids run on across all arrays: with 3 planning and 2 visual
     * entries, the planning items get 0-2 and the visual items get 3-4.
     */
    fun createInitialObjects(context: Context) {
        var index = 0
        var j = 0

        //Making a variable for each category
        val categories = context.resources.getStringArray(R.array.categories)
        val planning = context.resources.getStringArray(R.array.planning)
        val visual = context.resources.getStringArray(R.array.visual)
        val preflight = context.resources.getStringArray(R.array.preflight)
        val flight = context.resources.getStringArray(R.array.flight)
        val post = context.resources.getStringArray(R.array.post)

        //Making categories in realm
        for (categoryName in categories) {
            val category = Category()
            category.name = categoryName
            category.id = index
            index++

            realm.beginTransaction()
            realm.copyToRealm(category)
            realm.commitTransaction()
        }

        // index now equals the number of categories, one past the highest id. For example, 5
        // categories give ids 0-4 and store 5, so addCategory next creates id 6.
        saveLastIndexCategory(index)

        //Making items in realm
        for (element in planning) {
            val item = Item()
            item.id = j
            j++
            item.name = element
            item.categoryId = 0

            realm.beginTransaction()
            realm.copyToRealm(item)
            realm.commitTransaction()
        }

        for (element in visual) {
            val item = Item()
            item.id = j
            j++
            item.name = element
            item.categoryId = 1

            realm.beginTransaction()
            realm.copyToRealm(item)
            realm.commitTransaction()
        }

        for (element in preflight) {
            val item = Item()
            item.id = j
            j++
            item.name = element
            item.categoryId = 2

            realm.beginTransaction()
            realm.copyToRealm(item)
            realm.commitTransaction()
        }

        for (element in flight) {
            val item = Item()
            item.id = j
            j++
            item.name = element
            item.categoryId = 3

            realm.beginTransaction()
            realm.copyToRealm(item)
            realm.commitTransaction()
        }

        for (element in post) {
            val item = Item()
            item.id = j
            j++
            item.name = element
            item.categoryId = 4

            realm.beginTransaction()
            realm.copyToRealm(item)
            realm.commitTransaction()
        }

        //Setting how many items each category has
        setCategoryItemsTotalCount(0, planning.size)
        setCategoryItemsTotalCount(1, visual.size)
        setCategoryItemsTotalCount(2, preflight.size)
        setCategoryItemsTotalCount(3, flight.size)
        setCategoryItemsTotalCount(4, post.size)

        // j equals the number of items created, so addItem next uses j + 1.
        saveLastIndexItem(j)
    }

    /**
     * Overwrites totalCount rather than adding to it; the !! throws when no category has this id.
     */
    fun setCategoryItemsTotalCount(categoryId: Int, count: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.totalCount = count
        realm.copyToRealmOrUpdate(categoryRealm)
        realm.commitTransaction()
    }

    /**
     * Builds new, unmanaged copies sorted by id, each with a fresh empty item list, so items must
     * be loaded separately, for example with getItemByCategoryId. Changing a copy does not change
     * the database.
     */
    fun getCategoriesFromDatabase(): ArrayList<Category> {
        val categoriesDatabase = realm.where(Category::class.java)
        val categories = ArrayList<Category>()

        val realmList = categoriesDatabase.findAll().sort("id")

        for (categoryRealm in realmList) {
            var items = ArrayList<Item>()

            val category = Category(
                categoryRealm.name,
                items,
                categoryRealm.id,
                categoryRealm.isChecked,
                categoryRealm.totalCount,
                categoryRealm.checkedCount,
                categoryRealm.hasWarning
            )
            categories.add(category)
        }

        return categories
    }

    /**
     * Unmanaged copies of every item in ascending id order, with all categories mixed together.
     */
    fun getItemsFromDatabase(): ArrayList<Item> {
        val itemsDatabase = realm.where(Item::class.java)
        val items = ArrayList<Item>()

        val realmList = itemsDatabase.findAll().sort("id")

        for (element in realmList) {
            val item = Item(element.name, element.categoryId, element.id, element.isChecked, element.hasWarning)

            items.add(item)
        }

        return items
    }

    /**
     * Unlike getItemsFromDatabase, the results are not sorted. An unknown categoryId gives an
     * empty list.
     */
    fun getItemByCategoryId(categoryId: Int): ArrayList<Item> {
        val itemsDatabase = realm.where(Item::class.java).equalTo("categoryId", categoryId)
        val items = ArrayList<Item>()

        val realmList = itemsDatabase.findAll()

        for (element in realmList) {
            val item = Item(element.name, categoryId, element.id, element.isChecked, element.hasWarning)

            items.add(item)
        }

        return items
    }

    /**
     * Returns the managed Realm object itself, not a copy, so it reflects later writes and can
     * only be changed inside a transaction. It throws if the id is missing.
     */
    fun getCategoryById(categoryId: Int): Category {
        val categoryDatabase = realm.where(Category::class.java).equalTo("id", categoryId)

        val categoryRealm = categoryDatabase.findFirst()

        return categoryRealm!!
    }

    /**
     * Increments checkedCount whether or not the item was already checked. The bulk callers test
     * isChecked first, which keeps checkedCount equal to the number of checked items.
     */
    fun markItemAsChecked(itemId: Int) {
        val itemRealm = realm.where(Item::class.java).equalTo("id", itemId).findFirst()

        realm.beginTransaction()
        itemRealm!!.isChecked = true
        realm.commitTransaction()

        // itemRealm is managed, so categoryId can still be read after the commit.
        incrementCategoryCheckedCount(itemRealm.categoryId)

    }

    /**
     * Mirror of markItemAsChecked: it always decrements checkedCount, so callers test isChecked
     * first.
     */
    fun markItemAsUnchecked(itemId: Int) {
        val itemRealm = realm.where(Item::class.java).equalTo("id", itemId).findFirst()

        realm.beginTransaction()
        itemRealm!!.isChecked = false
        realm.commitTransaction()

        decrementCategoryCheckedCount(itemRealm.categoryId)

    }

    /**
     * Marks the category checked only when none of its items is unchecked, so an empty category
     * counts as fully checked. Here markCategoryAsChecked finds no unchecked items, so only the
     * flag changes.
     */
    fun markCategoryAsCheckedIfNeeded(categoryId: Int) {
        val allItemsInCategory = getItemByCategoryId(categoryId)

        var checkedCategory = true

        for (item in allItemsInCategory) {
            if (item.isChecked) {

            } else {
                checkedCategory = false
            }
        }

        if (checkedCategory) {
            markCategoryAsChecked(categoryId)
        }
    }

    /**
     * Only the category flag is cleared. Its items and checkedCount stay as they are.
     */
    fun markCategoryAsUncheckedIfNeeded(categoryId: Int) {
        val allItemsInCategory = getItemByCategoryId(categoryId)

        if (allItemsInCategory.any { !it.isChecked }) {
            val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

            realm.beginTransaction()
            categoryRealm!!.isChecked = false
            realm.commitTransaction()
        }
    }

    /**
     * The query filters only on categoryId, so setting isChecked inside the loop does not change
     * which items the live results hold. Skipping items that are already checked makes
     * checkedCount rise by exactly the number changed: with 2 of 5 checked, it rises by 3.
     */
    fun markAllItemsInACategoryAsChecked(categoryId: Int) {
        val allItemsInCategory = realm.where(Item::class.java).equalTo("categoryId", categoryId).findAll()

        for (item in allItemsInCategory) {
            if (!item.isChecked) {
                markItemAsChecked(item.id)
            }
        }
    }

    /**
     * Counterpart of the method above: only checked items are touched, so checkedCount drops once
     * per item that changes.
     */
    fun markAllItemsInACategoryAsUnchecked(categoryId: Int) {
        val allItemsInCategory = realm.where(Item::class.java).equalTo("categoryId", categoryId).findAll()

        for (item in allItemsInCategory) {
            if (item.isChecked) {
                markItemAsUnchecked(item.id)
            }
        }
    }

    /**
     * Sets the category flag first, then checks each unchecked item, and each of those item writes
     * updates the counter in its own transaction.
     */
    fun markCategoryAsChecked(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.isChecked = true
        realm.commitTransaction()

        markAllItemsInACategoryAsChecked(categoryId)
    }

    /**
     * Clears the flag and then unchecks each checked item. Unlike markCategoryAsUncheckedIfNeeded,
     * this changes the items and checkedCount.
     */
    fun markCategoryAsUnchecked(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.isChecked = false
        realm.commitTransaction()

        markAllItemsInACategoryAsUnchecked(categoryId)
    }

    /**
     * Only the item flag changes; the category's hasWarning is set separately through
     * addWarningToCategory.
     */
    fun addWarningToItem(itemId: Int) {
        val itemRealm = realm.where(Item::class.java).equalTo("id", itemId).findFirst()

        realm.beginTransaction()
        itemRealm!!.hasWarning = true
        realm.commitTransaction()

    }

    fun removeWarningFromItem(itemId: Int) {
        val itemRealm = realm.where(Item::class.java).equalTo("id", itemId).findFirst()

        realm.beginTransaction()
        itemRealm!!.hasWarning = false
        realm.commitTransaction()

    }

    fun addWarningToCategory(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.hasWarning = true
        realm.commitTransaction()

    }

    fun removeWarningFromCategory(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.hasWarning = false
        realm.commitTransaction()
    }

    /**
     * The id comes from the stored counter, not from the database. When nothing has been stored,
     * the default 1000 makes the first new category id 1001. The counter is saved before the
     * insert, so an insert that fails still uses up the id.
     */
    fun addCategory(name: String) {
        val lastIndex = getLastIndexCategory()
        val newIndex = lastIndex + 1

        saveLastIndexCategory(newIndex)

        val category = Category()
        category.name = name
        category.id = newIndex

        realm.beginTransaction()
        realm.copyToRealm(category)
        realm.commitTransaction()
    }

    /**
     * Uses the same counter scheme as addCategory, then raises the category's totalCount. If
     * categoryId does not exist, the item is already saved when incrementCategoryTotalCount
     * throws.
     */
    fun addItem(name: String, categoryId: Int) {
        val item = Item()

        val lastIndex = getLastIndexItem()
        val newIndex = lastIndex + 1
        saveLastIndexItem(newIndex)

        item.id = newIndex
        item.name = name
        item.categoryId = categoryId

        realm.beginTransaction()
        realm.copyToRealm(item)
        realm.commitTransaction()

        incrementCategoryTotalCount(categoryId)
    }

    fun editCategoryName(categoryId: Int, newName: String) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.name = newName
        realm.commitTransaction()
    }

    fun editItemName(itemId: Int, newName: String) {
        val itemRealm = realm.where(Item::class.java).equalTo("id", itemId).findFirst()

        realm.beginTransaction()
        itemRealm!!.name = newName
        realm.commitTransaction()
    }

    /**
     * Removes only the category row; its items and the id counters stay as they are.
     */
    fun deleteCategory(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()
        realm.beginTransaction()
        categoryRealm!!.deleteFromRealm()
        realm.commitTransaction()
    }

    /**
     * Lowers checkedCount while isChecked can still be read, deletes the item, then lowers
     * totalCount. Both counters use the categoryId passed in, not the item's stored one.
     */
    fun deleteItem(itemId: Int, categoryId: Int) {
        val itemRealm = realm.where(Item::class.java).equalTo("id", itemId).findFirst()

        if (itemRealm!!.isChecked){
            decrementCategoryCheckedCount(categoryId)
        }

        realm.beginTransaction()
        itemRealm.deleteFromRealm()
        realm.commitTransaction()

        decrementCategoryTotalCount(categoryId)
    }

    /**
     * Each counter helper reads the current value and writes it back plus or minus one in a single
     * transaction. Each throws through !! when the category id does not exist.
     */
    fun incrementCategoryCheckedCount(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.checkedCount = categoryRealm.checkedCount + 1
        realm.commitTransaction()
    }

    fun decrementCategoryCheckedCount(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.checkedCount = categoryRealm.checkedCount - 1
        realm.commitTransaction()
    }

    fun incrementCategoryTotalCount(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.totalCount = categoryRealm.totalCount + 1
        realm.commitTransaction()
    }

    fun decrementCategoryTotalCount(categoryId: Int) {
        val categoryRealm = realm.where(Category::class.java).equalTo("id", categoryId).findFirst()

        realm.beginTransaction()
        categoryRealm!!.totalCount = categoryRealm.totalCount - 1
        realm.commitTransaction()
    }

    /**
     * commit() writes the preferences to disk synchronously before returning, unlike apply().
     */
    fun saveLastIndexCategory(lastIndex: Int) {
        val sharedPref = Checklist.getAppContext().getSharedPreferences("MYPREF", Context.MODE_PRIVATE)
        val sharedPrefEditor = sharedPref.edit()
        sharedPrefEditor.putInt("lastIndexCategory", lastIndex)
        sharedPrefEditor.commit()
    }

    fun saveLastIndexItem(lastIndex: Int) {
        val sharedPref = Checklist.getAppContext().getSharedPreferences("MYPREF", Context.MODE_PRIVATE)
        val sharedPrefEditor = sharedPref.edit()
        sharedPrefEditor.putInt("lastIndexItem", lastIndex)
        sharedPrefEditor.commit()
    }

    /**
     * The default 1000 applies until a value has been saved, for example before seeding or an
     * import has run.
     */
    fun getLastIndexCategory(): Int {
        val sharedPref = Checklist.getAppContext().getSharedPreferences("MYPREF", Context.MODE_PRIVATE)
        return sharedPref.getInt("lastIndexCategory", 1000)
    }

    fun getLastIndexItem(): Int {
        val sharedPref = Checklist.getAppContext().getSharedPreferences("MYPREF", Context.MODE_PRIVATE)
        return sharedPref.getInt("lastIndexItem", 1000)
    }

    /**
     * Replaces all local data: it deletes everything first, then inserts the checklist's
     * categories and items and resets both id counters from them.
     */
    fun createdDatabaseFromFirebase(checklist: com.zenrevia.campingchecklist.models.Checklist) {
        deleteRealmDatabase()
        saveCategoryListToRealm(checklist.categories)
        saveItemListToRealm(checklist.items)
    }

    /**
     * Stores the id of the last category in list order, not the largest one. For example, ids 0,
     * 7, 3 store 3, so the next addCategory gives 4. An empty list stores 0.
     */
    fun saveCategoryListToRealm(categories: ArrayList<Category>) {
        var lastIndexCategory = 0
        for (category in categories) {
            lastIndexCategory = category.id
            realm.beginTransaction()
            realm.copyToRealm(category)
            realm.commitTransaction()
        }

        saveLastIndexCategory(lastIndexCategory)
    }

    /**
     * Same counter rule as saveCategoryListToRealm: the id of the last item in the list is stored,
     * and an empty list stores 0.
     */
    fun saveItemListToRealm(items: ArrayList<Item>) {
        var lastIndexItem = 0
        for (item in items) {
            lastIndexItem = item.id
            realm.beginTransaction()
            realm.copyToRealm(item)
            realm.commitTransaction()

            Log.d("my_menu", "THE J IS: " + lastIndexItem)
        }

        saveLastIndexItem(lastIndexItem)
    }

    /**
     * Deletes every object of every model class in one transaction; the SharedPreferences id
     * counters are left untouched.
     */
    fun deleteRealmDatabase() {
        realm.executeTransaction { it.deleteAll() }
    }

    /**
     * Runs markCategoryAsUnchecked for each category, which clears every flag and unchecks every
     * checked item, lowering checkedCount once per item. Warning flags are not touched.
     */
    fun uncheckAllCategoriesAndItems(){
        val categories = getCategoriesFromDatabase()

        for (category in categories){
            markCategoryAsUnchecked(category.id)
        }
    }
}
