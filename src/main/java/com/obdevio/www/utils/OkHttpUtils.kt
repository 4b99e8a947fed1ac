/*
 * Sends plain GET requests through one shared OkHttp client and passes each outcome to a
 * MyNetCall, on OkHttp's thread rather than the main thread.
 */
package com.obdevio.www.utils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

object OkHttpUtils {
    /**
     * One client for all calls, so they share its connection pool and threads.
     */
    private val client = OkHttpClient()

    /** Answers of a plain request, on OkHttp's thread. */
    interface MyNetCall {
        fun success(call: Call?, response: Response?)

        fun failed(call: Call?, e: IOException?)
    }

    @JvmStatic
    fun get(url: String, myNetCall: MyNetCall) {
        client.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            // use closes the response when success returns, so the callback must read the body
            // before returning.
            override fun onResponse(call: Call, response: Response) = response.use { myNetCall.success(call, it) }

            override fun onFailure(call: Call, e: IOException) = myNetCall.failed(call, e)
        })
    }
}
