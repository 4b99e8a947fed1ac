// Stand-in for the wanandroid base library (served by no registry): called members only.
package com.github.StormWyrm.wanandroid.base.net

/** The server's envelope: errorCode 0 carries data, any other code errorMsg. */
class BaseResponse<T>(val errorCode: Int = 0, val errorMsg: String = "", val data: T? = null)
