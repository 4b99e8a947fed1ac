// Stand-in for the casting devices on the network (a device is not rebuilt): each one keeps the
// address that it was sent, as a TV would start playing it.
package com.obdevio.cast

class CastDevice(val name: String) {
    /** The address that the device plays, null before one was sent. */
    var playingUrl: String? = null
        private set

    fun play(url: String) {
        playingUrl = url
    }
}

object CastDevices {
    private val devices = listOf(CastDevice("客厅电视"), CastDevice("卧室投影仪"))

    /** The devices found on the network. */
    @JvmStatic
    fun search(): List<CastDevice> = devices
}
