/*
 * Exercises RealmHelper against a freshly seeded database in every test: categories with ids 0 to
 * 4 and forty items with ids 0 to 39, where item 0 is in category 0 and items 16 and 17 are in
 * category 2. The tests pin down how item and category marks move checkedCount and each other, how
 * new ids follow the saved last index, and how copies differ from managed objects. They also cover
 * restoring a whole database from a Checklist and wiping it.
 */
package com.zenrevia.campingchecklist.helpers

import com.zenrevia.campingchecklist.R
import com.zenrevia.campingchecklist.models.Category
import com.zenrevia.campingchecklist.models.Checklist
import com.zenrevia.campingchecklist.models.Item
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealmHelperTest {
    private lateinit var helper: RealmHelper

    @Before
    fun seed() {
        // Robolectric gives each test a new Application whose onCreate calls Realm.init, so
        // seeding always starts from an empty store.
        helper = RealmHelper()
        helper.createInitialObjects(RuntimeEnvironment.getApplication())
    }

    private fun category(id: Int) = helper.getCategoryById(id)

    private fun checkedItems(categoryId: Int) = helper.getItemByCategoryId(categoryId).count { it.isChecked }

    @Test
    fun seedsCategoriesAndItemsFromTheArrays() {
        val resources = RuntimeEnvironment.getApplication().resources
        val categories = helper.getCategoriesFromDatabase()

        assertEquals(resources.getStringArray(R.array.categories).toList(), categories.map { it.name })
        assertEquals(listOf(0, 1, 2, 3, 4), categories.map { it.id })
        // Each category's totalCount is the length of its string array, and the five add up to
        // forty.
        assertEquals(resources.getStringArray(R.array.preflight).size, categories[2].totalCount)
        assertEquals(40, categories.sumOf { it.totalCount })
        assertEquals(resources.getStringArray(R.array.flight).toList(), helper.getItemByCategoryId(3).map { it.name })
        // After seeding, the saved last indexes are 5 and 40, one above the highest ids 4 and 39.
        assertEquals(5, helper.getLastIndexCategory())
        assertEquals(40, helper.getLastIndexItem())

        // The total is set as given, here 3, whatever number of items the category holds.
        helper.setCategoryItemsTotalCount(2, 3)
        assertEquals(3, category(2).totalCount)
    }

    @Test
    fun readsCopiesAndTheManagedCategory() {
        val items = helper.getItemsFromDatabase()
        assertEquals((0 until 40).toList(), items.map { it.id })
        assertEquals("Visual inspection", category(1).name)

        // getCategoriesFromDatabase returns detached copies, while getCategoryById returns the
        // stored object, so only the latter sees the rename.
        val copy = helper.getCategoriesFromDatabase()[1]
        val managed = category(1)
        helper.editCategoryName(1, "Walk-around")
        assertEquals("Visual inspection", copy.name)
        assertEquals("Walk-around", managed.name)
    }

    /**
     * An id that no category has ends in NullPointerException, not in null.
     */
    @Test(expected = NullPointerException::class)
    fun aMissingCategoryThrows() {
        helper.getCategoryById(99)
    }

    @Test
    fun itemChecksMoveTheCountAndTheCategoryMark() {
        helper.markItemAsChecked(0)
        assertTrue(helper.getItemByCategoryId(0).first { it.id == 0 }.isChecked)
        assertEquals(1, category(0).checkedCount)
        helper.markItemAsUnchecked(0)
        assertEquals(0, category(0).checkedCount)

        val ids = helper.getItemByCategoryId(0).map { it.id }
        // With seven of eight items checked the category stays unmarked; the eighth lets
        // markCategoryAsCheckedIfNeeded mark it.
        ids.drop(1).forEach { helper.markItemAsChecked(it) }
        helper.markCategoryAsCheckedIfNeeded(0)
        assertFalse(category(0).isChecked)

        helper.markItemAsChecked(ids[0])
        helper.markCategoryAsCheckedIfNeeded(0)
        assertTrue(category(0).isChecked)

        // markCategoryAsUncheckedIfNeeded keeps the mark while every item is checked and clears it
        // once one is not, leaving the other seven items checked.
        helper.markCategoryAsUncheckedIfNeeded(0)
        assertTrue(category(0).isChecked)

        helper.markItemAsUnchecked(ids[3])
        helper.markCategoryAsUncheckedIfNeeded(0)
        assertFalse(category(0).isChecked)
        assertEquals(7, checkedItems(0))
        assertEquals(category(0).totalCount - 1, category(0).checkedCount)
    }

    @Test
    fun categoryChecksTakeItsItemsAlongAndCountEachOnce() {
        // One item is checked before the category, yet checkedCount ends at 8, not 9, so an
        // already checked item is not counted twice.
        helper.markItemAsChecked(helper.getItemByCategoryId(1)[0].id)
        helper.markCategoryAsChecked(1)
        assertTrue(category(1).isChecked)
        assertEquals(8, checkedItems(1))
        assertEquals(8, category(1).checkedCount)
        assertEquals(0, checkedItems(2))

        helper.markCategoryAsUnchecked(1)
        assertFalse(category(1).isChecked)
        assertEquals(0, checkedItems(1))
        assertEquals(0, category(1).checkedCount)
    }

    @Test
    fun warningsComeAndGo() {
        helper.addWarningToItem(5)
        helper.addWarningToCategory(2)
        // Index 5 is item 5 because the list holds ids 0 to 39 in order.
        assertTrue(helper.getItemsFromDatabase()[5].hasWarning)
        assertTrue(category(2).hasWarning)

        helper.removeWarningFromItem(5)
        helper.removeWarningFromCategory(2)
        assertFalse(helper.getItemsFromDatabase()[5].hasWarning)
        assertFalse(category(2).hasWarning)
    }

    @Test
    fun addsFollowTheSavedLastIndex() {
        // The new category takes the saved last index plus one, 5 + 1 = 6, and 6 becomes the saved
        // index.
        helper.addCategory("Batteries")
        assertEquals("Batteries", category(6).name)
        assertEquals(6, helper.getLastIndexCategory())

        // The new item gets 40 + 1 = 41, so no item has id 40, and its category's totalCount rises
        // to 1.
        helper.addItem("Spare props", 6)
        assertEquals(listOf(41), helper.getItemByCategoryId(6).map { it.id })
        assertEquals(1, category(6).totalCount)
    }

    @Test
    fun withNoSavedIndexTheFirstIdIs1001() {
        // Clearing the MYPREF preferences removes the saved index, and the first new category then
        // gets id 1001.
        RuntimeEnvironment.getApplication().getSharedPreferences("MYPREF", 0).edit().clear().commit()
        helper.addCategory("Batteries")
        assertEquals("Batteries", category(1001).name)
    }

    @Test
    fun renames() {
        helper.editItemName(9, "Check the props")
        assertEquals("Check the props", helper.getItemsFromDatabase()[9].name)
        helper.editCategoryName(4, "Landing")
        assertEquals("Landing", category(4).name)
    }

    @Test
    fun deletesKeepTheCountsRight() {
        // Deleting a checked item lowers checkedCount as well as totalCount: 8 - 2 = 6 items and 1
        // - 1 = 0 checked.
        helper.markItemAsChecked(16)
        helper.deleteItem(16, 2)
        helper.deleteItem(17, 2)
        assertEquals(6, helper.getItemByCategoryId(2).size)
        assertEquals(6, category(2).totalCount)
        assertEquals(0, category(2).checkedCount)

        // Deleting a category leaves its items in the database, so category 2 still has six.
        helper.deleteCategory(2)
        assertEquals(listOf(0, 1, 3, 4), helper.getCategoriesFromDatabase().map { it.id })
        assertEquals(6, helper.getItemByCategoryId(2).size)
    }

    @Test
    fun restoresTheWholeDatabaseFromACopy() {
        val copy = Checklist()
        copy.categories.add(Category("Gear", ArrayList(), 12, true, 2, 2, false))
        copy.categories.add(Category("Camera", ArrayList(), 7, false, 1, 0, true))
        copy.items.add(Item("Props", 12, 30, true, false))
        copy.items.add(Item("Cards", 12, 31, true, false))
        copy.items.add(Item("Lens", 7, 25, false, true))

        // The copy replaces everything seeded. The saved last indexes become the ids of the last
        // category and last item added to the copy, 7 and 25, not the highest ids.
        helper.createdDatabaseFromFirebase(copy)

        assertEquals(listOf("Camera", "Gear"), helper.getCategoriesFromDatabase().map { it.name })
        assertEquals(listOf(25, 30, 31), helper.getItemsFromDatabase().map { it.id })
        assertTrue(category(7).hasWarning)
        assertEquals(7, helper.getLastIndexCategory())
        assertEquals(25, helper.getLastIndexItem())

        helper.deleteRealmDatabase()
        assertTrue(helper.getCategoriesFromDatabase().isEmpty())
        assertTrue(helper.getItemsFromDatabase().isEmpty())
    }

    @Test
    fun unchecksEverything() {
        helper.markCategoryAsChecked(0)
        helper.markCategoryAsChecked(3)
        helper.markItemAsChecked(20)

        helper.uncheckAllCategoriesAndItems()

        assertTrue(helper.getCategoriesFromDatabase().all { !it.isChecked && it.checkedCount == 0 })
        assertTrue(helper.getItemsFromDatabase().none { it.isChecked })
    }
}
