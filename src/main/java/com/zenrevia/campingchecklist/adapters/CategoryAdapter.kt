/*
 * Binds each Category to a list_row view: its name, check box, checked and total counts, and a
 * warning icon shown only when hasWarning is set. categories is a var so a caller can swap in a
 * fresh list before notifyDataSetChanged.
 */
package com.zenrevia.campingchecklist.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.zenrevia.campingchecklist.R
import com.zenrevia.campingchecklist.models.Category

class CategoryAdapter(private val context: Context, var categories: ArrayList<Category>) : BaseAdapter() {
    override fun getCount(): Int = categories.size

    override fun getItem(position: Int): Category = categories[position]

    override fun getItemId(position: Int): Long = categories[position].id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.list_row, parent, false)
        // A recycled row already carries its ListRowHolder in its tag, so the view lookups run
        // once per inflated row.
        val holder = row.tag as? ListRowHolder ?: ListRowHolder(row).also { row.tag = it }
        val category = categories[position]

        holder.label?.text = category.name
        holder.checkBox?.isChecked = category.isChecked
        holder.checkedCount?.text = category.checkedCount.toString()
        holder.totalCount?.text = category.totalCount.toString()
        holder.warningImageView?.visibility = if (category.hasWarning) View.VISIBLE else View.GONE

        return row
    }
}
