// Stand-in for the wanandroid base library (served by no registry): called members only.
package com.github.StormWyrm.wanandroid.base.net

import com.github.StormWyrm.wanandroid.base.exception.ResponseException

/** Receives one request's outcome on the main thread. */
abstract class BaseObserver<T> {
    abstract fun onSuccess(data: T)

    abstract fun onError(e: ResponseException)
}
