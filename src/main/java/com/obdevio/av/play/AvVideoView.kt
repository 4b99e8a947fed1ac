/*
 * Wraps a framework VideoView in a FrameLayout with controls, a danmu layer and intro and outro
 * skipping. A caller sets a ControllerClickListener, then calls setUrl and start; stop clears url
 * until the next setUrl. While the view is attached, a runnable ticks every second: when an
 * address is set, it applies the skip times and reports duration and position to the listener.
 * Speed is kept in speed and applied to the MediaPlayer once it is prepared, so a speed chosen
 * earlier still takes effect.
 */
package com.obdevio.av.play

import android.content.Context
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import com.blankj.utilcode.util.SPUtils
import com.obdevio.www.R

/** The player: plays an address through the framework's VideoView, with its controls and a danmu layer. */
class AvVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val surface: VideoView
    private val danmuLayer: LinearLayout
    private var listener: ControllerClickListener? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set by the long-press listener and cleared on the next finger lift, so only a lift that ends
     * a long press reaches onSingleTapUp.
     */
    private var longPressed = false
    /**
     * Seconds, as setSkipTimes receives them; 0 turns that skip off.
     */
    private var skipIntro = 0
    private var skipOutro = 0

    /** The address that plays now, null before one is set. */
    var url: String? = null
        private set
    var speed = 1f
        private set

    /** The playing position in milliseconds. */
    val position: Int get() = surface.currentPosition

    /** Called when the episode ends or reaches the outro to skip. */
    var onEnd: (() -> Unit)? = null

    /**
     * E.g. skipIntro 90: any tick below 90000 ms seeks to 90000. skipOutro 60 with duration
     * 1500000: from 1440000 on, each tick calls onEnd.
     */
    private val progress = object : Runnable {
        override fun run() {
            if (url != null) {
                val position = surface.currentPosition
                val duration = surface.duration
                if (skipIntro > 0 && position < skipIntro * 1000) {
                    surface.seekTo(skipIntro * 1000)
                } else if (skipOutro > 0 && duration > 0 && position >= duration - skipOutro * 1000) {
                    onEnd?.invoke()
                }
                // Position is read again after a possible seek, so the listener sees the new
                // place.
                listener?.onPlayProgress(duration, surface.currentPosition)
            }
            // Reposts itself even with no address, so the work resumes by itself after the next
            // setUrl.
            postDelayed(this, 1000)
        }
    }

    init {
        // Inflating into this view first lets the findViewById calls below find the layout's
        // views.
        LayoutInflater.from(context).inflate(R.layout.layout_av_player, this, true)
        surface = findViewById(R.id.av_surface)
        danmuLayer = findViewById(R.id.ll_av_danmu)
        surface.setOnPreparedListener {
            // Each prepare, one per new address, stores that address's MediaPlayer.
            mediaPlayer = it
            setVideoSpeed(speed)
        }
        surface.setOnCompletionListener { onEnd?.invoke() }
        // Shows the end panel, which setUrl hides again; returning true marks the error as handled
        // here.
        surface.setOnErrorListener { _, _, _ ->
            findViewById<View>(R.id.ll_av_end).visibility = View.VISIBLE
            true
        }
        surface.setOnLongClickListener {
            longPressed = true
            listener?.onLongPress()
            true
        }
        surface.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && longPressed) {
                longPressed = false
                listener?.onSingleTapUp()
            }
            // Returning false lets the VideoView go on handling the touch, which is what detects
            // the long press above.
            false
        }
        findViewById<CheckBox>(R.id.cb_av_danmu).setOnCheckedChangeListener { _, checked ->
            danmuLayer.visibility = if (checked) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.tv_av_send).setOnClickListener {
            val input = findViewById<EditText>(R.id.et_av_danmu)
            // Blank text, a missing listener or a user who is not logged in sends nothing, and the
            // text stays in the field.
            if (input.text.isNotBlank() && listener?.isLogin() == true) {
                listener?.onSendDanmu(input.text.toString(), "#FFFFFF")
                input.setText("")
            }
        }
        // The default index 3 is 1.0 in SPEEDS; the tag keeps the index, which the speed dialog
        // also writes.
        val speedIndex = SPUtils.getInstance().getInt("KEY_SPEED_INDEX", 3)
        findViewById<TextView>(R.id.tv_av_speed).tag = speedIndex
        speed = SPEEDS[speedIndex]
        // Matches the landscape row to the orientation the view is created in.
        showLandControls(resources.configuration)
    }

    /** Passes the clicks of the controls to [listener]. */
    fun setControllerClickListener(listener: ControllerClickListener) {
        this.listener = listener
        // Each id must be in the inflated layout, since findViewById's result is used without a
        // null check.
        for (id in CONTROL_IDS) findViewById<View>(id).setOnClickListener(listener)
    }

    fun setUrl(url: String) {
        this.url = url
        findViewById<View>(R.id.ll_av_end).visibility = View.GONE
        // setVideoURI opens the new address; playback waits for start().
        surface.setVideoURI(Uri.parse(url))
    }

    fun start() = surface.start()

    /** Stops and forgets the address until the next one is set. */
    fun stop() {
        // Clearing url also stops the tick's skip and progress work until the next setUrl.
        url = null
        surface.stopPlayback()
    }

    fun isDanmuEnable(): Boolean = findViewById<CheckBox>(R.id.cb_av_danmu).isChecked

    fun addDanmu(content: String) {
        // Danmu are added even while the layer is hidden, so they appear when the box is checked
        // again.
        danmuLayer.addView(TextView(context).apply {
            text = content
            setTextColor(0xFFFFFFFF.toInt())
        })
    }

    /** Times in seconds; 0 skips nothing. */
    fun setSkipTimes(intro: Int, outro: Int) {
        skipIntro = intro
        skipOutro = outro
    }

    fun setVideoSpeed(speed: Float) {
        this.speed = speed
        // Before prepare, mediaPlayer is null and only speed is stored.
        mediaPlayer?.let { it.playbackParams = it.playbackParams.setSpeed(speed) }
    }

    /** The speed of the speed list at [index]. */
    fun getSpeed(index: Int): Float = SPEEDS[index]

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs the first tick after attaching; each tick then posts the next.
        post(progress)
    }

    override fun onDetachedFromWindow() {
        // Removing before super stops the tick while detached; the next attach starts it again.
        removeCallbacks(progress)
        super.onDetachedFromWindow()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Called only when the activity handles configuration changes itself; otherwise the view
        // is rebuilt and init sets the controls.
        showLandControls(newConfig)
    }

    /** The landscape controls show in landscape only. */
    private fun showLandControls(config: Configuration) {
        findViewById<View>(R.id.ll_av_land).visibility =
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Indexes 0 to 6 are the rows of the speed dialog and the values stored under
         * KEY_SPEED_INDEX.
         */
        val SPEEDS = floatArrayOf(0.5f, 0.75f, 0.9f, 1.0f, 1.25f, 1.5f, 2.0f)
        private val CONTROL_IDS = intArrayOf(
            R.id.iv_av_back, R.id.iv_av_back1, R.id.iv_av_back2, R.id.tv_av_speed, R.id.iv_av_next,
            R.id.tv_av_selected, R.id.tv_av_hd, R.id.iv_av_pip, R.id.iv_av_miracast, R.id.imgTz,
            R.id.imgTzH_land, R.id.tvPlaySource_land, R.id.btReplay, R.id.btError, R.id.tvPayButton,
            R.id.tvEndPayButton, R.id.tvUpdateButton, R.id.tvEndUpdateButton,
        )
    }
}
