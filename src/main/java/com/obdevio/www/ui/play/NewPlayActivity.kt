/*
 * Plays one video. initView reads the skip times for the id, fetches the video detail, and resumes
 * the source and episode saved under play_record_<id>, falling back to the first of each.
 * changePlaySource sets the source and its episode list; play then stops the player, records the
 * choice, and passes the episode address to getSameActorData, which fetches it through OkHttp with
 * a SameActorCallback. Controls on AvVideoView and two portrait views go to one
 * PlayControllerClickListener, which calls the public methods here; urlIndex, playSourceIndex and
 * playList are the state they share.
 */
package com.obdevio.www.ui.play

import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Process
import android.provider.Settings
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.StormWyrm.wanandroid.base.exception.ResponseException
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.google.gson.Gson
import com.obdevio.av.play.AvVideoView
import com.obdevio.cast.CastDevices
import com.obdevio.www.R
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.DanmuBean
import com.obdevio.www.bean.PlayScoreBean
import com.obdevio.www.bean.VodBean
import com.obdevio.www.netservice.VodService
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.LoginUtils
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.OkHttpUtils
import com.obdevio.www.utils.Retrofit2Utils

/** The player screen of one video, started with its id (EXTRA_VOD_ID). */
class NewPlayActivity : BaseActivity() {
    val TAG = "NewPlayActivity"
    lateinit var videoView: AvVideoView
    lateinit var mVodBean: VodBean
    lateinit var playFrom: VodBean.PlayFromBean
    var playFromList: List<VodBean.PlayFromBean> = emptyList()
    var playList: List<VodBean.UrlBean>? = null
    var playSourceIndex = 0
    var urlIndex = 0
    /**
     * Set by play to the source and episode it starts; the same value is saved with savePlayScore.
     */
    var playScoreInfo: PlayScoreBean? = null
    /**
     * getDanmu clears it when its answer arrives, whether success or error.
     */
    var loadingDanmu = false
    /**
     * The end of the last successful danmu answer; 0 until one arrives.
     */
    var lastTime_getdanmu = 0L
    private val controller = PlayControllerClickListener(this)
    /**
     * Read from the intent on every use; 0 when started without EXTRA_VOD_ID.
     */
    private val vodId get() = intent.getIntExtra(EXTRA_VOD_ID, 0)

    /** True once the play address has been resolved. */
    val isPlay: Boolean get() = videoView.url != null

    interface PermissionCallback {
        fun onGranted()
    }

    override fun getLayoutResID(): Int = R.layout.activity_new_play

    override fun initView() {
        videoView = findViewById(R.id.videoView)
        videoView.onEnd = { playNext() }
        val skip = MMkvUtils.Builds().loadSkipTimes(vodId)
        // loadSkipTimes gives intro then outro in seconds, set before any address so the first
        // episode is skipped too.
        videoView.setSkipTimes(skip[0], skip[1])
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        // When showWarn returns true, no detail is fetched and mVodBean stays uninitialised;
        // savePlayRecord checks for that case.
        if (AgainstCheatUtil.showWarn(vodService)) return
        RequestManager.execute(this, vodService.vodDetail(vodId), object : LoadingObserver<VodBean>(this) {
            override fun onSuccess(data: VodBean) {
                mVodBean = data
                playFromList = data.vod_play_list
                findViewById<TextView>(R.id.tvVodName).text = data.vod_name
                val record = Gson().fromJson(MMkvUtils.Builds().loadString(recordKey(), ""), PlayScoreBean::class.java)
                // Without a saved record, both indexes fall back to 0.
                urlIndex = record?.urlIndex ?: 0
                // The saved source index is clamped into the current list, e.g. a saved 3 with two
                // sources plays source 1; the episode is clamped later in changePlaySource.
                changePlaySource(playFromList[(record?.playSourceIndex ?: 0).coerceIn(playFromList.indices)])
            }
        })
    }

    override fun initListener() {
        videoView.setControllerClickListener(controller)
        // These two portrait views are not in AvVideoView's control list, so they are wired here
        // to the same controller.
        findViewById<TextView>(R.id.tvPlaySource_port).setOnClickListener(controller)
        findViewById<TextView>(R.id.imgTzH_port).setOnClickListener(controller)
    }

    private fun recordKey() = "play_record_$vodId"

    /** Plays episode [index] of the current source. */
    fun play(index: Int) {
        urlIndex = index
        // Stopping first clears videoView.url, so isPlay is false and the player's tick does
        // nothing until the new address is set.
        videoView.stop()
        // playList must already be set by changePlaySource, and index must be inside it.
        findViewById<TextView>(R.id.tv_av_selected).text = playList!![index].name
        playScoreInfo = currentPlayScore()
        MMkvUtils.Builds().savePlayScore(playScoreInfo)
        getSameActorData(playList!![index].url)
    }

    /** The source and episode that play now. */
    private fun currentPlayScore() = PlayScoreBean().also {
        it.vod_id = mVodBean.vod_id
        it.playSourceIndex = playSourceIndex
        it.urlIndex = urlIndex
    }

    /** Fetches [url] and plays it, following a playlist that names another address. */
    fun getSameActorData(url: String) {
        OkHttpUtils.get(url, SameActorCallback(this, url, url))
    }

    /** Remembers where this video was left, to go on from there next time. */
    fun savePlayRecord(isFinish: Boolean) {
        // Before the detail arrives there is no video to save a record for.
        if (!::mVodBean.isInitialized) return
        // Writes the JSON that initView reads back: vod id, source index and episode index.
        MMkvUtils.Builds().saveString(recordKey(), Gson().toJson(currentPlayScore()))
    }

    /**
     * index is the row shown as checked. Choosing a row stores it under KEY_SPEED_INDEX, which
     * AvVideoView reads on creation, keeps it in the speed view's tag and applies it at once; e.g.
     * row 5 stores 5 and plays at 1.5.
     */
    fun showSpeedListDialog(index: Int) {
        AlertDialog.Builder(this)
            .setTitle("倍速")
            .setSingleChoiceItems(AvVideoView.SPEEDS.map { "${it}X" }.toTypedArray(), index) { dialog, which ->
                SPUtils.getInstance().put("KEY_SPEED_INDEX", which)
                findViewById<TextView>(R.id.tv_av_speed).tag = which
                videoView.setVideoSpeed(videoView.getSpeed(which))
                dialog.dismiss()
            }
            .show()
    }

    fun playNext() {
        // True when no episode follows this one: with 10 episodes, urlIndex 9 stops here and shows
        // a toast.
        if (urlIndex + 1 > playList!!.size - 1) {
            Toast.makeText(this, "已经是最后一集了", Toast.LENGTH_SHORT).show()
            return
        }
        play(urlIndex + 1)
    }

    fun showPlayListDialog() {
        AlertDialog.Builder(this)
            .setTitle("选集")
            .setItems(playList!!.map { it.name }.toTypedArray()) { _, which -> play(which) }
            .show()
    }

    /** Plays the same episode on the next line (source), after the last one the first again. */
    fun changeNextLine() {
        // Wraps around: with three sources, index 2 goes to 0. urlIndex is kept and clamped by
        // changePlaySource.
        changePlaySource(playFromList[(playSourceIndex + 1) % playFromList.size])
    }

    fun showPlaySourceDialog() {
        AlertDialog.Builder(this)
            .setTitle("播放源")
            .setItems(playFromList.map { it.player_info.show }.toTypedArray()) { _, which -> changePlaySource(playFromList[which]) }
            .show()
    }

    fun changePlaySource(playFrom: VodBean.PlayFromBean) {
        // The beans don't override equals, so indexOf matches by identity; a bean not from
        // playFromList gives -1.
        playSourceIndex = playFromList.indexOf(playFrom)
        this.playFrom = playFrom
        playList = playFrom.urls
        findViewById<TextView>(R.id.tvPlaySource_port).text = playFrom.player_info.show
        findViewById<TextView>(R.id.tvPlaySource_land).text = playFrom.player_info.show
        // Keeps the episode across sources, clamped into the new list; e.g. episode 12 on a source
        // with 8 episodes plays 7.
        play(urlIndex.coerceIn(playFrom.urls.indices))
    }

    /**
     * Orders type vod for this video through LoginUtils; mVodBean must already have arrived.
     */
    fun payPlay() = LoginUtils.pay(this, "vod", mVodBean.vod_id) { ToastUtils.showShort("购买成功") }

    fun updateVip() = LoginUtils.buyVip(this)

    /** Runs [callback] when picture in picture is allowed, else opens its setting. */
    fun requestPipPermission(callback: PermissionCallback) {
        val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow returns a mode instead of throwing; any mode other than MODE_ALLOWED
        // opens the system setting, and callback does not run then.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, Process.myUid(), packageName) == AppOpsManager.MODE_ALLOWED) {
            callback.onGranted()
        } else {
            Toast.makeText(this, "请开启画中画权限", Toast.LENGTH_SHORT).show()
            startActivity(Intent(Settings.ACTION_PICTURE_IN_PICTURE_SETTINGS))
        }
    }

    fun enterPip() {
        // Uses default params, with no aspect ratio or actions.
        enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    }

    /** Lists the devices on the network and sends the chosen one the playing address. */
    fun showCastScreenDialog() {
        // The address is read now; a later choice in the dialog sends this one even if the episode
        // has changed meanwhile.
        val url = videoView.url
        if (url == null) {
            Toast.makeText(this, "等待播放地址获取完成在尝试。", Toast.LENGTH_SHORT).show()
            return
        }
        // With no devices found, the dialog shows only its title.
        val devices = CastDevices.search()
        AlertDialog.Builder(this)
            .setTitle("投屏")
            .setItems(devices.map { it.name }.toTypedArray()) { _, which ->
                devices[which].play(url)
                Toast.makeText(this, "已投屏到${devices[which].name}", Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    /** Fetches the danmu from [time] on and shows them. */
    fun getDanmu(time: Long) {
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        if (AgainstCheatUtil.showWarn(vodService)) return
        RequestManager.execute(this, vodService.getDanmu(mVodBean.vod_id, time), object : LoadingObserver<DanmuBean>(this) {
            override fun onSuccess(data: DanmuBean) {
                // Each item's content is appended to the danmu layer in the order the server lists
                // them.
                data.list.forEach { videoView.addDanmu(it.content) }
                lastTime_getdanmu = data.end
                loadingDanmu = false
            }

            // Overriding onError replaces LoadingObserver's toast, so a failed danmu fetch is
            // silent.
            override fun onError(e: ResponseException) {
                loadingDanmu = false
            }
        })
    }

    fun sendDanmu(content: String, textcolor: String) {
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        if (AgainstCheatUtil.showWarn(vodService)) return
        // Position is read as the request is built, so the danmu carries the time it was sent, in
        // milliseconds.
        val position = videoView.position
        RequestManager.execute(this, vodService.sendDanmu(mVodBean.vod_id, content, textcolor, position), object : LoadingObserver<String>(this) {
            // The danmu appears locally only after the server accepts it.
            override fun onSuccess(data: String) = videoView.addDanmu(content)
        })
    }

    companion object {
        const val EXTRA_VOD_ID = "vod_id"
    }
}
