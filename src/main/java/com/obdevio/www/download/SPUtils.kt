/*
 * Reads and writes booleans in the private SharedPreferences file config; writes use apply, so
 * they are saved in the background without blocking the caller.
 */
package com.obdevio.www.download

import android.content.Context

object SPUtils {
    private const val NAME = "config"

    @JvmStatic
    fun setBoolean(context: Context, key: String, value: Boolean) =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getBoolean(context: Context, key: String, defValue: Boolean): Boolean =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue)
}
