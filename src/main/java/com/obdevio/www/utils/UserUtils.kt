/*
 * Keeps the logged-in user as Gson JSON under one MMkvUtils key, and treats a stored, non-empty
 * token as being logged in.
 */
package com.obdevio.www.utils

import com.google.gson.Gson
import com.obdevio.www.bean.UserInfoBean

object UserUtils {
    private const val KEY_USER = "user_info"

    @JvmStatic
    fun getUserInfo(): UserInfoBean? = Gson().fromJson(MMkvUtils.Builds().loadString(KEY_USER, ""), UserInfoBean::class.java)

    @JvmStatic
    fun saveUserInfo(userInfo: UserInfoBean) = MMkvUtils.Builds().saveString(KEY_USER, Gson().toJson(userInfo))

    /**
     * Storing null removes the key in SharedPreferences, so isLogin turns false afterwards.
     */
    @JvmStatic
    fun logout() = MMkvUtils.Builds().saveString(KEY_USER, null)

    /**
     * A missing user, a null token and an empty token all count as logged out.
     */
    @JvmStatic
    fun isLogin(): Boolean = !getUserInfo()?.token.isNullOrEmpty()
}
