package com.obdevio.av.play

import android.view.View

/** What the player view hands to its screen: control clicks, progress, gestures and danmu. */
interface ControllerClickListener : View.OnClickListener {
    /** Called about once a second while an address is set; times in milliseconds. */
    fun onPlayProgress(duration: Int, position: Int)

    fun onSendDanmu(content: String, textcolor: String)

    fun onLongPress()

    /** The finger lifts after a long press. */
    fun onSingleTapUp()

    /** Asked before a danmu is sent. */
    fun isLogin(): Boolean
}
