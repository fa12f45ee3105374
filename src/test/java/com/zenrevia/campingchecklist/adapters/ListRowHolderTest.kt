/*
 * Checks that ListRowHolder finds all seven views of an inflated list_row, and that given a null
 * row it leaves every one of them null instead of throwing.
 */
package com.zenrevia.campingchecklist.adapters

import android.view.LayoutInflater
import com.zenrevia.campingchecklist.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListRowHolderTest {
    private fun fields(holder: ListRowHolder) = listOf(
        holder.label, holder.checkBox, holder.countLayout, holder.checkedCount,
        holder.totalCount, holder.settingsImageView, holder.warningImageView
    )

    @Test
    fun findsEachViewInTheRowAndNoneWithoutARow() {
        // Inflating with a null parent needs no container view, which is enough to look up the
        // children.
        val row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.list_row, null)

        fields(ListRowHolder(row)).forEach { assertNotNull(it) }
        fields(ListRowHolder(null)).forEach { assertNull(it) }
    }
}
