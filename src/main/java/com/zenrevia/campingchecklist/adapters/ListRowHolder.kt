package com.zenrevia.campingchecklist.adapters

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenrevia.droneChecklist.R

/**
 * Every view field is null when row is null. Otherwise each is null if the layout has no view with
 * that id.
 */
class ListRowHolder(row: View?) {
    val label: TextView?
    val checkBox: CheckBox?
    val countLayout: LinearLayout?
    val checkedCount: TextView?
    val totalCount: TextView?
    val settingsImageView: ImageView?
    val warningImageView: ImageView?

    init {
        this.label = row?.findViewById<TextView>(R.id.label)
        // Ids are looked up from two app R classes and from the appcompat R class. Each id must
        // exist in the inflated row layout for the matching field to be non-null.
        this.checkBox = row?.findViewById<CheckBox>(androidx.appcompat.R.id.checkbox)
        this.countLayout = row?.findViewById<LinearLayout>(com.zenrevia.campingchecklist.R.id.countLayout)
        this.checkedCount = row?.findViewById<TextView>(R.id.checkedCount)
        this.totalCount = row?.findViewById<TextView>(R.id.totalCount)
        this.settingsImageView = row?.findViewById<ImageView>(com.zenrevia.campingchecklist.R.id.settingsImage)
        this.warningImageView = row?.findViewById<ImageView>(R.id.warningImage)
    }
}
