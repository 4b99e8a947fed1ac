package com.obdevio.www.utils

import com.google.gson.Gson
import com.obdevio.www.bean.UserInfoBean

object UserUtils {
    private const val KEY_USER = "user_info"

    @JvmStatic
    fun getUserInfo(): UserInfoBean? = MMkvUtils.Builds().loadUser()

    @JvmStatic
    fun saveUserInfo(userInfo: UserInfoBean) = MMkvUtils.Builds().saveString(KEY_USER, Gson().toJson(userInfo))

    @JvmStatic
    fun logout() = MMkvUtils.Builds().saveString(KEY_USER, null)

    @JvmStatic
    fun isLogin(): Boolean = !getUserInfo()?.token.isNullOrEmpty()

    private fun MMkvUtils.loadUser(): UserInfoBean? =
        Gson().fromJson(loadString(KEY_USER, ""), UserInfoBean::class.java)
}
