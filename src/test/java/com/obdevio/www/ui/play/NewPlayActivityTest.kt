/*
 * Plays the server's video 1 and checks the player's controls. The test's addresses show two
 * sources and, on the first source, two episodes: fast/1/index.m3u8, fast/2.m3u8 and
 * backup/1.m3u8. Each test opens the player, waits for isPlay, clicks a control and idles the
 * looper. It then waits for the expected address, toast or dialog, since fetches finish on
 * OkHttp's thread. saveStartStatus writes the start config that gates picture in picture and
 * casting. ResultAtFinishShadowActivity records the result code as it stands when the activity
 * finishes.
 */
package com.obdevio.www.ui.play

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.obdevio.cast.CastDevices
import com.obdevio.www.AppServerRule
import com.obdevio.www.R
import com.obdevio.www.download.SPUtils as AppSPUtils
import com.obdevio.www.findFirst
import com.obdevio.www.latestToast
import com.obdevio.www.loginThroughScreen
import com.obdevio.www.ui.feedback.FeedbackActivity
import com.obdevio.www.ui.login.LoginActivity
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewPlayActivityTest {
    @get:Rule
    val serverRule = AppServerRule()

    /**
     * The server's port changes from run to run, so expected addresses are built from its baseUrl.
     */
    private fun address(path: String) = serverRule.server.baseUrl + "/play/" + path

    private fun openPlayer(): NewPlayActivity {
        val intent = Intent().putExtra(NewPlayActivity.EXTRA_VOD_ID, 1)
        val activity = Robolectric.buildActivity(NewPlayActivity::class.java, intent).setup().get()
        // The play list arrives asynchronously, so isPlay is polled rather than checked once.
        waitFor { activity.isPlay }
        return activity
    }

    private fun NewPlayActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs the work that the click posted, such as showing a dialog or a toast.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun NewPlayActivity.waitForUrl(path: String) = waitFor { videoView.url == address(path) }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Picks a row of the latest dialog's list as a tap would, with the position also used as its
     * id.
     */
    private fun pickInLatestDialog(position: Int) = latestDialog().listView.performItemClick(null, position, position.toLong())

    private fun confirmLatestDialog() {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun latestMessage() = latestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Writes raw JSON under the key that MMkvUtils keeps the start config in. In these tests,
     * status 0 leaves picture in picture and casting free, and 1 asks for login and then VIP.
     */
    private fun saveStartStatus(status: Int) = MMkvUtils.Builds().saveString(
        "KEY_START_BEAN", """{"ads":{"pictureinpicture":{"status":$status},"projection":{"status":$status}}}""",
    )

    /** Moves the clock on to the player's next progress report and waits for the danmu that it fetches. */
    private fun NewPlayActivity.nextProgress() {
        // One second on the clock triggers the next progress report; loadingDanmu turns false once
        // the danmu answer has arrived.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { !loadingDanmu }
    }

    @Test
    fun opensAndPlaysTheAddressThatTheNestedPlaylistLeadsTo() {
        val activity = openPlayer()
        // The first address leads to a nested playlist, and the player ends up with the inner one.
        assertEquals(address("fast/1/index.m3u8"), activity.videoView.url)
        // The platform VideoView has been given the same URI, not only the player's own field.
        assertEquals(address("fast/1/index.m3u8"), shadowOf(activity.findViewById<VideoView>(R.id.av_surface)).videoURIString)
        assertEquals("山海情", activity.findViewById<TextView>(R.id.tvVodName).text.toString())
        assertEquals("第01集", activity.findViewById<TextView>(R.id.tv_av_selected).text.toString())
    }

    @Test
    fun networkFailureShowsItsToast() {
        val activity = openPlayer()
        serverRule.server.stop()
        // The stopped server makes the next episode's request fail.
        activity.click(R.id.iv_av_next)
        waitFor { latestToast() == "该影片暂时无法播放，请稍后再试" }
        assertFalse(activity.isPlay)
    }

    @Test
    @Config(shadows = [ResultAtFinishShadowActivity::class])
    fun backSavesThePlayRecordAndTheNextOpenGoesOnFromIt() {
        val activity = openPlayer()
        activity.click(R.id.iv_av_next)
        // The next episode's address is fetched asynchronously, so the test waits for it before
        // going back.
        activity.waitForUrl("fast/2.m3u8")
        activity.click(R.id.iv_av_back)
        assertTrue(activity.isFinishing)
        // The shadow keeps the code as it stood at finish(); here it is 3.
        assertEquals(3, Shadow.extract<ResultAtFinishShadowActivity>(activity).resultAtFinish)
        // After going back, nothing is stored under KEY_PLAY_SCORE.
        assertEquals("", MMkvUtils.Builds().loadString("KEY_PLAY_SCORE", ""))
        // A new player still opens episode 2, so going on from the record does not depend on that
        // key.
        assertEquals(address("fast/2.m3u8"), openPlayer().videoView.url)
    }

    @Test
    fun speedListStoresTheChoiceAndLongPressPlaysAt3xUntilRelease() {
        val activity = openPlayer()
        activity.click(R.id.tv_av_speed)
        // Row 5 gives speed 1.5, and that index is both stored and put on the speed view's tag.
        pickInLatestDialog(5)
        assertEquals(5, SPUtils.getInstance().getInt("KEY_SPEED_INDEX"))
        assertEquals(1.5f, activity.videoView.speed)
        assertEquals(5, activity.findViewById<View>(R.id.tv_av_speed).tag)

        val surface = activity.findViewById<VideoView>(R.id.av_surface)
        surface.performLongClick()
        // A long press plays at 3x; lifting the finger below restores the chosen 1.5, not the
        // normal 1.
        assertEquals(3f, activity.videoView.speed)
        surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(1.5f, activity.videoView.speed)
    }

    @Test
    fun nextEpisodeThenLastEpisodeAndEpisodeList() {
        val activity = openPlayer()
        activity.click(R.id.iv_av_next)
        activity.waitForUrl("fast/2.m3u8")
        // At the last episode "next" only shows a toast, and no request follows, so no wait is
        // needed.
        activity.click(R.id.iv_av_next)
        assertEquals("已经是最后一集了", latestToast())
        activity.click(R.id.tv_av_selected)
        // Row 0 of the episode list is episode 1, so urlIndex goes back to 0.
        pickInLatestDialog(0)
        activity.waitForUrl("fast/1/index.m3u8")
        assertEquals(0, activity.urlIndex)
    }

    @Test
    fun nextLineAndSourceListSwitchTheSourceOfTheSameEpisode() {
        val activity = openPlayer()
        // tv_av_hd moves to the next source for the same episode, index 1.
        activity.click(R.id.tv_av_hd)
        activity.waitForUrl("backup/1.m3u8")
        assertEquals("备用线路", activity.findViewById<TextView>(R.id.tvPlaySource_port).text.toString())
        activity.click(R.id.tvPlaySource_port)
        // Row 0 of the source list goes back to the fast source.
        pickInLatestDialog(0)
        activity.waitForUrl("fast/1/index.m3u8")
        assertEquals(0, activity.playSourceIndex)
    }

    @Test
    fun replayGoesToTheNextSourceUntilThereIsNone() {
        val activity = openPlayer()
        activity.click(R.id.btReplay)
        activity.waitForUrl("backup/1.m3u8")
        // With no source after index 1, replay only shows a toast and the index stays at 1.
        activity.click(R.id.btReplay)
        assertEquals("没有其他播放源了.", latestToast())
        assertEquals(1, activity.playSourceIndex)
    }

    @Test
    fun payAndVipAskForLoginThenStayUnpaidUntilTheOrderIsPaid() {
        val activity = openPlayer()
        activity.click(R.id.tvPayButton)
        // Without a login, paying shows the login prompt, and its OK starts LoginActivity.
        assertEquals("需登录后才可购买，确定登录。", latestMessage())
        confirmLatestDialog()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Logging in from another screen works here because the user is kept in shared
        // preferences.
        loginThroughScreen()
        activity.click(R.id.tvPayButton)
        // The server numbers orders as they come: paying gets NO1 and the second order gets NO2,
        // and both stay unpaid.
        waitFor { latestToast() == "订单NO1未支付，请完成支付" }
        activity.click(R.id.tvEndUpdateButton)
        waitFor { latestToast() == "订单NO2未支付，请完成支付" }
        assertFalse(AppSPUtils.getBoolean(activity, "isVip", false))

        // Once NO1 is marked paid at the server, the test expects the purchase to report success.
        serverRule.server.setPaid("NO1")
        activity.click(R.id.tvEndPayButton)
        waitFor { latestToast() == "购买成功" }
    }

    @Test
    fun pictureInPictureIsFreeWhenTheConfigSaysSo() {
        // Status 0 lets picture in picture start without a login or VIP.
        saveStartStatus(0)
        val activity = openPlayer()
        activity.click(R.id.iv_av_pip)
        assertTrue(activity.isInPictureInPictureMode)
    }

    @Test
    fun pictureInPictureNeedsLoginThenVip() {
        saveStartStatus(1)
        val activity = openPlayer()
        activity.click(R.id.iv_av_pip)
        assertEquals("需登录后才可使用画中画，确定登录。", latestMessage())

        loginThroughScreen()
        activity.click(R.id.iv_av_pip)
        assertEquals("画中画需要开通vip,是否去开通", latestMessage())
        // Confirming runs buyVip; the fresh server's order NO1 is unpaid, so the player stays out
        // of picture in picture.
        confirmLatestDialog()
        waitFor { latestToast() == "订单NO1未支付，请完成支付" }
        assertFalse(activity.isInPictureInPictureMode)

        // Setting the VIP flag directly skips the purchase, and picture in picture then starts.
        AppSPUtils.setBoolean(activity, "isVip", true)
        activity.click(R.id.iv_av_pip)
        assertTrue(activity.isInPictureInPictureMode)
    }

    @Test
    fun castingSendsThePlayingAddressToTheChosenDevice() {
        saveStartStatus(0)
        val activity = openPlayer()
        activity.click(R.id.iv_av_miracast)
        // Row 1 picks the second device, which then holds the address that was playing.
        pickInLatestDialog(1)
        assertEquals(address("fast/1/index.m3u8"), CastDevices.search()[1].playingUrl)
    }

    @Test
    fun castingNeedsLoginThenVip() {
        saveStartStatus(1)
        val activity = openPlayer()
        activity.click(R.id.iv_av_miracast)
        assertEquals("需登录后才可投屏，确定登录。", latestMessage())
        loginThroughScreen()
        activity.click(R.id.iv_av_miracast)
        assertEquals("投屏需要开通vip,是否去开通", latestMessage())
    }

    @Test
    fun skipTimesAreStoredAndAppliedWhilePlaying() {
        val activity = openPlayer()
        activity.click(R.id.imgTz)
        // The first EditText's parent is the column that HitDialog.setInputView builds: intro
        // seconds first, outro seconds second.
        val inputs = latestDialog().window!!.decorView.findFirst(EditText::class.java)!!.parent as LinearLayout
        (inputs.getChildAt(0) as EditText).setText("5")
        (inputs.getChildAt(1) as EditText).setText("10")
        confirmLatestDialog()
        // The seconds are stored for video 1 as entered.
        assertEquals(listOf(5, 10), MMkvUtils.Builds().loadSkipTimes(1).toList())
        activity.nextProgress()
        // At the next progress report the player jumps past the 5-second intro, to 5000 ms.
        assertEquals(5000, activity.videoView.position)
    }

    @Test
    fun reportingAFailureSendsTheAdviceToTheServer() {
        val activity = openPlayer()
        activity.click(R.id.btError)
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The advice is filled in from the video's name, source and episode.
        val advice = "视频《山海情》播放失败\n播放源：极速线路\n视频序列：第01集"
        assertEquals(advice, feedback.findViewById<EditText>(R.id.etAdvice).text.toString())
        feedback.findViewById<View>(R.id.btSubmit).performClick()
        waitFor { feedback.isFinishing }
        // The server receives exactly the pre-filled text, once.
        assertEquals(listOf(advice), serverRule.server.feedback)
    }

    private fun danmuShown(activity: NewPlayActivity): List<String> {
        val layer = activity.findViewById<LinearLayout>(R.id.ll_av_danmu)
        // Every child of the danmu layer is read as a TextView.
        return (0 until layer.childCount).map { (layer.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun danmuAreFetchedOnlyNearTheLastFetchedTime() {
        val activity = openPlayer()
        activity.nextProgress()
        assertEquals(listOf("开播啦"), danmuShown(activity))
        // The first fetch records 30000 ms; the next report, still near the start, fetches nothing
        // new, while seeking to 25000 fetches the second danmu.
        assertEquals(30000L, activity.lastTime_getdanmu)
        activity.nextProgress()
        assertEquals(listOf("开播啦"), danmuShown(activity))
        activity.findViewById<VideoView>(R.id.av_surface).seekTo(25000)
        activity.nextProgress()
        assertEquals(listOf("开播啦", "这段好看"), danmuShown(activity))
    }

    @Test
    fun sendingDanmuNeedsLoginThenStoresAndShowsIt() {
        val activity = openPlayer()
        activity.findViewById<EditText>(R.id.et_av_danmu).setText("好看")
        activity.click(R.id.tv_av_send)
        assertEquals("发送弹幕需要登录，是否去登录", latestMessage())
        // Without a login the danmu is not shown.
        assertEquals(emptyList<String>(), danmuShown(activity))

        loginThroughScreen()
        activity.click(R.id.tv_av_send)
        waitFor { danmuShown(activity) == listOf("好看") }
        // Seeking to 0 and resetting lastTime_getdanmu makes the next report fetch from the start
        // again.
        activity.findViewById<VideoView>(R.id.av_surface).seekTo(0)
        activity.lastTime_getdanmu = 0
        activity.nextProgress()
        // "好看" shows twice: once from sending it and once more when it is fetched back from the
        // server.
        assertEquals(2, danmuShown(activity).count { it == "好看" })
    }
}

/** Keeps the result that is set when finish() runs: the one that Android hands to the caller. */
@Implements(Activity::class)
class ResultAtFinishShadowActivity : ShadowActivity() {
    /**
     * Stays null until finish() runs.
     */
    var resultAtFinish: Int? = null

    @Implementation
    override fun finish() {
        // Read before super.finish(), so the code is the one set when finish was called.
        resultAtFinish = resultCode
        super.finish()
    }
}
