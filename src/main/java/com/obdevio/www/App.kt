/*
 * Keeps the running App in a static field for getApplication and sets up the utility library;
 * calling getApplication before onCreate throws.
 */
package com.obdevio.www

import android.app.Application
import com.blankj.utilcode.util.Utils

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        application = this
        Utils.init(this)
    }

    companion object {
        private lateinit var application: App

        @JvmStatic
        fun getApplication(): App = application
    }
}
