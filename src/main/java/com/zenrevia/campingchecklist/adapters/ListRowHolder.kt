/*
 * Looks up the child views of one list row by resource id when constructed and keeps them in
 * fields, so callers can reuse them instead of searching the row again.
 */
package com.zenrevia.campingchecklist.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenrevia.campingchecklist.R

class ListRowHolder(row: View?) {
    val label: TextView?
    val checkBox: CheckBox?
    val countLayout: LinearLayout?
    val checkedCount: TextView?
    val totalCount: TextView?
    val settingsImageView: ImageView?
    val warningImageView: ImageView?

    init {
        // Every lookup is null-safe: a null row, or a row without that id, leaves the field null.
        this.label = row?.findViewById<TextView>(R.id.label)
        this.checkBox = row?.findViewById<CheckBox>(R.id.checkbox)
        this.countLayout = row?.findViewById<LinearLayout>(R.id.countLayout)
        this.checkedCount = row?.findViewById<TextView>(R.id.checkedCount)
        this.totalCount = row?.findViewById<TextView>(R.id.totalCount)
        this.settingsImageView = row?.findViewById<ImageView>(R.id.settingsImage)
        this.warningImageView = row?.findViewById<ImageView>(R.id.warningImage)
    }
}
