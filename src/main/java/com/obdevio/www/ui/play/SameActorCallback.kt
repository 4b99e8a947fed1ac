/*
 * Handles the reply to an OkHttp request for a play address. If the body contains both "http" and
 * "m3u8", the first matching address is stored in playUrl and requested again through
 * getSameActorData. Otherwise the url given to the constructor is set on the video view and
 * started. A failure shows a toast on the UI thread.
 */
package com.obdevio.www.ui.play

import android.util.Log
import android.widget.Toast
import com.obdevio.www.utils.OkHttpUtils
import com.obdevio.www.utils.StringUtils
import okhttp3.Call
import okhttp3.Response
import java.io.IOException

class SameActorCallback(
    val activity: NewPlayActivity,
    var playUrl: String,
    val url: String,
) : OkHttpUtils.MyNetCall {

    override fun success(call: Call?, response: Response?) {
        val string = response?.body?.string()
        Log.d(activity.TAG, "${string}_______")
        // The body is read once, and the !! requires it to be non-null.
        if (string!!.contains("http") && string.contains("m3u8")) {
            //m3u8包含http 取出来 从新请求
            playUrl = StringUtils.getSubUtil(string, "http(.*?)m3u8")[0]
            activity.getSameActorData(playUrl)
        } else {
            // Posting to the view runs setUrl and start on the UI thread.
            activity.videoView.post {
                if (url.startsWith("//")) {
                    activity.videoView.setUrl("https:" + url)
                } else {
                    activity.videoView.setUrl(url)
                }
                activity.videoView.start()

            }
        }
    }

    override fun failed(call: Call?, e: IOException?) {
        activity.mActivity.runOnUiThread {
            Toast.makeText(activity, "该影片暂时无法播放，请稍后再试", Toast.LENGTH_SHORT).show()
        }
    }

}
