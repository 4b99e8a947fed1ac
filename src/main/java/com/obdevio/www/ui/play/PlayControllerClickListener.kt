/*
 * Routes taps and gestures from the player controls to NewPlayActivity. Clicks are dispatched by
 * view id to activity methods. Picture-in-picture and casting take a shortcut when the stored
 * start config marks that feature with status 0; otherwise they pass through a login check and
 * then a VIP check. Playback progress drives step-by-step danmaku loading, using the activity's
 * loadingDanmu flag and lastTime_getdanmu as shared state. A long press forces 3x speed and the
 * following tap-up restores the saved speed.
 */
package com.obdevio.www.ui.play

import android.util.Log
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.SPUtils
import com.obdevio.av.play.ControllerClickListener
import com.obdevio.www.R
import com.obdevio.www.ui.feedback.FeedbackActivity
import com.obdevio.www.ui.widget.HitDialog
import com.obdevio.www.utils.LoginUtils
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.UserUtils
import kotlin.math.max

class PlayControllerClickListener(val activity: NewPlayActivity) : ControllerClickListener {
    override fun onClick(it: View) {
        when (it.id) {
            // playScoreInfo is nulled both in storage and on the activity before
            // savePlayRecord(true) runs, so that call sees the score already cleared.
            com.xinju.kankan.R.id.iv_av_back, R.id.iv_av_back1, R.id.iv_av_back2 -> {
                Log.i("bds", "back===========")
                activity.setResult(3)
                activity.finish()
                MMkvUtils.Builds().savePlayScore(null)
                activity.playScoreInfo = null
                activity.savePlayRecord(true)
            }
            R.id.tv_av_speed -> {
                // The speed view's tag must hold an Int; any other tag makes this cast throw.
                activity.showSpeedListDialog(it.tag as Int)
            }
            R.id.iv_av_next -> {
                activity.playNext()
            }
            R.id.tv_av_selected -> {
                activity.showPlayListDialog()
            }
            R.id.tv_av_hd -> {
                activity.changeNextLine()
            }
            R.id.tvPayButton, R.id.tvEndPayButton -> {
                activity.payPlay()
            }
            R.id.tvUpdateButton, R.id.tvEndUpdateButton -> {
                //升级vip
                activity.updateVip()
            }
            R.id.tvPlaySource_port, R.id.tvPlaySource_land -> {
                //切换播放源
                activity.showPlaySourceDialog()
            }
            R.id.iv_av_pip -> {
                // Status 0 in the picture-in-picture config skips the login and VIP checks, so
                // only isPlay is needed.
                var loadStartBean = MMkvUtils.Builds().loadStartBean("")
                if (loadStartBean != null && loadStartBean.ads != null && loadStartBean.ads.pictureinpicture != null && loadStartBean.ads.pictureinpicture.status == 0) {
                    if (activity.isPlay) {
                        activity.requestPipPermission(pipPermissionCallback(this))
                    } else {
                        Toast.makeText(
                            activity.mActivity,
                            "等待播放地址获取完成在尝试。",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The return keeps the gated path below from running after the shortcut.
                    return
                }
                if (activity.isPlay) {
                    if (!LoginUtils.checkLogin2(activity.mActivity)) {
                        HitDialog(activity.mActivity)
                            .setTitle("提示")
                            .setMessage("需登录后才可使用画中画，确定登录。")
                            .setOnHitDialogClickListener(pipLoginListener())
                            .show()
                        return
                    }
                    // Permission is requested only when checkVIP returns true; the text passed in
                    // is the VIP prompt.
                    if (LoginUtils.checkVIP(activity, "画中画需要开通vip,是否去开通")) {
                        activity.requestPipPermission(pipVipPermissionCallback(this))
                    }
                } else {
                    Toast.makeText(
                        activity.mActivity,
                        "等待播放地址获取完成在尝试。",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            R.id.iv_av_miracast -> {
                // Same shortcut as picture-in-picture, but casting does not wait for isPlay on
                // either path.
                var loadStartBean = MMkvUtils.Builds().loadStartBean("")
                if (loadStartBean != null && loadStartBean.ads != null && loadStartBean.ads.projection != null && loadStartBean.ads.projection.status == 0) {
                    activity.showCastScreenDialog()
                    return
                }
                if (!LoginUtils.checkLogin2(activity.mActivity)) {
                    HitDialog(activity.mActivity)
                        .setTitle("提示")
                        .setMessage("需登录后才可投屏，确定登录。")
                        .setOnHitDialogClickListener(castLoginListener())
                        .show()
                    return
                }
                if (LoginUtils.checkVIP(activity, "投屏需要开通vip,是否去开通")) {
                    activity.showCastScreenDialog()
                }
            }
                R.id.imgTz, R.id.imgTzH_land, R.id.imgTzH_port -> {
                // The skip-intro/outro dialog gets the current vod_id as its input view.
                HitDialog(activity.mActivity)
                    .setTitle("跳过片头/尾")
                    .setInputView(activity.mVodBean.vod_id)
                    .setOnHitDialogClickListener(skipIntroListener(this))
                    .show()
            }
                R.id.btReplay -> {
                    //线路播放失败，尝试切换线路再次播放
                    //播放源 如果超出长度
                    if (activity.playSourceIndex + 1 > activity.playFromList.size - 1) {
                        Toast.makeText(activity, "没有其他播放源了.", Toast.LENGTH_SHORT).show()
                        return
                    }
                    var playFrom = activity.playFromList[activity.playSourceIndex + 1]
                    activity.changePlaySource(playFrom)
                }
                R.id.btError ->{
                   // playList must be non-null here and urlIndex must be in range, because the
                   // episode name is read from it.
                   var advice = "视频《${activity.mVodBean.vod_name}》播放失败\n播放源：${activity.playFrom.player_info.show}\n视频序列：${activity.playList
                       ?.get(activity.urlIndex)!!.name}"
                    FeedbackActivity.start(activity,advice)

                }
        }
    }

    /**
     * A fetch starts when none is loading and the position is within 10000 of lastTime_getdanmu or
     * past it. Example: last 60000 and position 52000 gives 8000 < 10000, so it fetches from
     * max(52000, 60000) + 1 = 60001. When last is 0, the difference is never positive, so the
     * first fetch starts at 0.
     */
    override fun onPlayProgress(duration: Int, position: Int) {
        if (!activity.loadingDanmu) {
            if (activity.lastTime_getdanmu - position < 10000) {
                if (activity.videoView.isDanmuEnable()) {
                    // Setting the flag before the request blocks overlapping fetches from later
                    // progress ticks.
                    activity.loadingDanmu = true
                    // If the user seeked past the last fetched point, for example position 90000
                    // against 60000, the fetch moves forward to 90001.
                    if (activity.lastTime_getdanmu > 0) {
                        activity.lastTime_getdanmu =
                            max(position.toLong(), activity.lastTime_getdanmu)
                    }
                    activity.getDanmu(if (activity.lastTime_getdanmu > 0) activity.lastTime_getdanmu + 1 else 0)
                }
            }
        }
    }

    override fun onSendDanmu(content: String, textcolor: String) {
        activity.sendDanmu(content, textcolor)

    }

    override fun onLongPress() {
        activity.videoView.setVideoSpeed(3f)
    }

    /**
     * The saved index defaults to 3 and is turned into a speed by getSpeed, which undoes the 3x
     * set on long press.
     */
    override fun onSingleTapUp() {
        activity.videoView.setVideoSpeed(
            activity.videoView.getSpeed(
                SPUtils.getInstance().getInt("KEY_SPEED_INDEX", 3)
            )
        )
    }

    /**
     * A prompt is shown only when logged out, and the result is read from UserUtils again
     * afterwards.
     */
    override fun isLogin(): Boolean {
        if (!UserUtils.isLogin()) {
            HitDialog(activity)
                .setTitle("提示")
                .setOkTitle("登录")
                .setMessage("发送弹幕需要登录，是否去登录")
                .setOnHitDialogClickListener(loginListener())
                .show()
        }
        return UserUtils.isLogin()
    }
}
