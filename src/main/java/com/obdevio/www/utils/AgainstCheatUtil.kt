/*
 * Quits the app when handed null: it finishes and removes every task that ActivityManager lists
 * for the app, then posts a long toast asking the user to turn off a proxy or VPN. The returned
 * Boolean tells the caller whether that happened.
 */
package com.obdevio.www.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.obdevio.www.App

object AgainstCheatUtil {
    // Without a value, closes every app task and tells the user why the app quit
    @JvmStatic
    fun showWarn(obj: Any?): Boolean {
        if (obj == null) {
            val activityManager =
                App.getApplication()
                    .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (appTask in activityManager.appTasks) {
                appTask.finishAndRemoveTask()
            }
            // The toast is posted through a main-looper Handler so it shows even when showWarn
            // runs off the main thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    App.getApplication(),
                    "请关闭代理或者VPN，APP已自动退出",
                    Toast.LENGTH_LONG
                ).show()
            }
            return true
        }
        // Any non-null obj leaves the app alone.
        return false
    }
}
