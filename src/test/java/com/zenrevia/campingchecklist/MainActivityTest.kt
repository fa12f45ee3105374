/*
 * Drives MainActivity under Robolectric against the in-memory Realm and reads the screen back
 * through fresh ListRowHolders. The test checks the five seeded categories of eight items each and
 * toggles one category twice by tapping. It then starts a second activity in the same process to
 * show that nothing is seeded again.
 */
package com.zenrevia.campingchecklist

import android.view.ViewGroup
import android.widget.ListView
import com.zenrevia.campingchecklist.adapters.ListRowHolder
import com.zenrevia.campingchecklist.helpers.RealmHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private fun start(): ListView {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setContentView puts the ListView in as the only child of the content frame.
        return activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ListView
    }

    /** Each row as "[x] name checked/total", printed so that a run shows the screen. */
    private fun rows(list: ListView): List<String> {
        val rows = (0 until list.adapter.count).map {
            // Passing null forces a newly inflated row, so each call binds from the adapter's
            // current list.
            val holder = ListRowHolder(list.adapter.getView(it, null, list))
            val box = if (holder.checkBox!!.isChecked) "[x]" else "[ ]"
            "$box ${holder.label!!.text} ${holder.checkedCount!!.text}/${holder.totalCount!!.text}"
        }
        rows.forEach(::println)
        println()
        return rows
    }

    @Test
    fun startSeedsOnceAndATapTogglesACategory() {
        val list = start()
        assertEquals(
            listOf("[ ] Planning 0/8", "[ ] Visual inspection 0/8", "[ ] Pre-flight 0/8", "[ ] Flight 0/8", "[ ] Post-flight 0/8"),
            rows(list)
        )

        shadowOf(list).performItemClick(1)
        assertEquals("[x] Visual inspection 8/8", rows(list)[1])
        // A category tap also checks all eight of its items in the database.
        assertEquals(8, RealmHelper().getItemByCategoryId(1).count { it.isChecked })

        shadowOf(list).performItemClick(1)
        assertEquals("[ ] Visual inspection 0/8", rows(list)[1])

        // A second start finds the database filled and seeds nothing more.
        assertEquals(5, start().adapter.count)
        assertEquals(40, RealmHelper().getItemsFromDatabase().size)
    }
}
