/*
 * Stores the application context for static access through getAppContext and initializes Realm
 * when the process starts; reading the context earlier throws.
 */
package com.zenrevia.campingchecklist

import android.app.Application
import android.content.Context
import io.realm.Realm

class Checklist : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
        Realm.init(this)
    }

    companion object {
        private lateinit var appContext: Context

        fun getAppContext(): Context = appContext
    }
}
