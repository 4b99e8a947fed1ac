package com.obdevio.www.base.observer

import android.app.Activity
import android.widget.Toast
import com.github.StormWyrm.wanandroid.base.exception.ResponseException
import com.github.StormWyrm.wanandroid.base.net.BaseObserver

/** Answers of the app server for a screen; by default an error is shown as a toast. */
abstract class LoadingObserver<T>(val activity: Activity) : BaseObserver<T>() {
    override fun onError(e: ResponseException) {
        Toast.makeText(activity, e.message, Toast.LENGTH_SHORT).show()
    }
}
