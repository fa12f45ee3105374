/*
 * Shows the categories in a plain ListView built in code, seeding the database first when it holds
 * none. A tap flips the tapped category's mark in the database. The adapter then gets a fresh list
 * and redraws, because the copies it holds do not change with the write.
 */
package com.zenrevia.campingchecklist

import android.app.Activity
import android.os.Bundle
import android.widget.ListView
import com.zenrevia.campingchecklist.adapters.CategoryAdapter
import com.zenrevia.campingchecklist.helpers.RealmHelper

class MainActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val realmHelper = RealmHelper()
        var categories = realmHelper.getCategoriesFromDatabase()
        // Seeding happens only on an empty database, so a later start keeps the user's marks.
        if (categories.isEmpty()) {
            realmHelper.createInitialObjects(this)
            categories = realmHelper.getCategoriesFromDatabase()
        }

        val adapter = CategoryAdapter(this, categories)
        val listView = ListView(this)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ ->
            val category = adapter.getItem(position)
            if (category.isChecked) {
                realmHelper.markCategoryAsUnchecked(category.id)
            } else {
                realmHelper.markCategoryAsChecked(category.id)
            }
            adapter.categories = realmHelper.getCategoriesFromDatabase()
            adapter.notifyDataSetChanged()
        }
        setContentView(listView)
    }
}
