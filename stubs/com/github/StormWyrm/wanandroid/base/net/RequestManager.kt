// Stand-in for the wanandroid base library (served by no registry): called members only.
package com.github.StormWyrm.wanandroid.base.net

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.github.StormWyrm.wanandroid.base.exception.ResponseException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object RequestManager {
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Sends the call and hands its data or error to the observer on the main thread, unless the owner is destroyed by then. */
    @JvmStatic
    fun <T> execute(owner: LifecycleOwner, call: Call<BaseResponse<T>>, observer: BaseObserver<T>) {
        call.enqueue(object : Callback<BaseResponse<T>> {
            override fun onResponse(call: Call<BaseResponse<T>>, response: Response<BaseResponse<T>>) {
                val body = response.body()
                deliver(owner) {
                    if (body != null && body.errorCode == 0) {
                        @Suppress("UNCHECKED_CAST")
                        observer.onSuccess(body.data as T)
                    } else {
                        observer.onError(ResponseException(body?.errorCode ?: response.code(), body?.errorMsg ?: response.message()))
                    }
                }
            }

            override fun onFailure(call: Call<BaseResponse<T>>, t: Throwable) {
                deliver(owner) { observer.onError(ResponseException(-1, "网络连接失败")) }
            }
        })
    }

    private fun deliver(owner: LifecycleOwner, block: () -> Unit) {
        mainHandler.post {
            if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) block()
        }
    }
}
