package com.obdevio.www.utils

import android.content.Context
import com.google.gson.Gson
import com.obdevio.www.App
import com.obdevio.www.bean.PlayScoreBean
import com.obdevio.www.bean.StartBean

/** Key-value storage of the app; MMKV cannot load here, so it stores through SharedPreferences. */
class MMkvUtils private constructor() {
    private val prefs = App.getApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun saveBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun loadBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    fun saveString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun loadString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun saveStartBean(startBean: StartBean) = saveString(KEY_START_BEAN, Gson().toJson(startBean))

    /** The stored start config, else [defValue] read as one; null when neither holds one. */
    fun loadStartBean(defValue: String): StartBean? = Gson().fromJson(loadString(KEY_START_BEAN, defValue), StartBean::class.java)

    /** What plays now; null clears it. */
    fun savePlayScore(playScore: PlayScoreBean?) = saveString(KEY_PLAY_SCORE, playScore?.let { Gson().toJson(it) })

    fun saveSkipTimes(vodId: Int, intro: Int, outro: Int) = saveString("skip_$vodId", "$intro,$outro")

    /** The intro and outro seconds to skip for a video, 0 and 0 when none are stored. */
    fun loadSkipTimes(vodId: Int): IntArray = loadString("skip_$vodId", "0,0").split(",").map { it.toInt() }.toIntArray()

    companion object {
        private const val KEY_PLAY_SCORE = "KEY_PLAY_SCORE"
        private const val KEY_START_BEAN = "KEY_START_BEAN"

        @JvmStatic
        fun Builds(): MMkvUtils = MMkvUtils()
    }
}
