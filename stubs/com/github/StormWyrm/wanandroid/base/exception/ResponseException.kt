// Stand-in for the wanandroid base library (served by no registry): called members only.
package com.github.StormWyrm.wanandroid.base.exception

/** An error answer of the server (its code and message) or a network failure (code -1). */
class ResponseException(val code: Int, message: String) : Exception(message)
