/*
 * Checks the login, account settings and password reset screens against the in-process server.
 * Most tests log the seed user in through the login screen and then build the account screen
 * directly. They drive views and dialogs, then assert on the stored preferences, the latest toast
 * and the server's own record of the user. Switch taps are imitated by setting the state and
 * moving the clock on, since the switch reports a change only after its animation.
 */
package com.obdevio.www.ui.account

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.app.ad.biddingsdk.Const
import com.obdevio.www.AppServerRule
import com.obdevio.www.R
import com.obdevio.www.bean.LogoutBean
import com.obdevio.www.bean.StartBean
import com.obdevio.www.download.SPUtils
import com.obdevio.www.findFirst
import com.obdevio.www.latestToast
import com.obdevio.www.loginThroughScreen
import com.obdevio.www.ui.login.ForgetPswActivity
import com.obdevio.www.utils.CustomPwdDialog
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.UserUtils
import com.obdevio.www.waitFor
import com.suke.widget.SwitchButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AccountSettingActivityTest {
    /**
     * Each test gets a fresh server, and with it a seed user "demo" whose password is "123456".
     */
    @get:Rule
    val serverRule = AppServerRule()

    /** Sets a switch as a tap would; it tells its listener when its animation has run. */
    private fun switchTo(activity: Activity, id: Int, checked: Boolean) {
        activity.findViewById<SwitchButton>(id).isChecked = checked
        // Moving the clock one second lets the switch animation end, so its listener fires and the
        // screen reacts before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun openAccount(): AccountSettingActivity {
        // The login result is read from stored preferences, so the account screen built next finds
        // the user without the login screen's intent.
        loginThroughScreen()
        return Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
    }

    @Test
    fun loginStoresTheUserAndPasswordAndOpensTheAccount() {
        val activity = loginThroughScreen(openAccount = true)
        assertTrue(activity.isFinishing)
        assertEquals("新剧用户", UserUtils.getUserInfo()!!.user_nick_name)
        // The login screen keeps the typed password under "pwd_login"; the teen-mode tests compare
        // against it.
        assertEquals("123456", MMkvUtils.Builds().loadString("pwd_login", ""))
        // The default true makes this prove the flag was written false at login, not just left
        // missing.
        assertFalse(SPUtils.getBoolean(activity, "isVip", true))
        assertEquals(AccountSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun wrongPasswordDoesNotLogIn() {
        val activity = loginThroughScreen("654321")
        // The server rejects the password, and its message reaches the user as a toast.
        assertEquals("账号或密码错误", latestToast())
        assertFalse(UserUtils.isLogin())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun opensWithTheStoredSwitchesAndNoAvatarAndBackCloses() {
        // Stored before the screen is built, because the switches take their state from storage
        // when the screen opens.
        MMkvUtils.Builds().saveBoolean(Const.adolescent, true)
        val activity = openAccount()
        assertTrue(activity.findViewById<SwitchButton>(R.id.teen_bt).isChecked)
        assertFalse(activity.findViewById<SwitchButton>(R.id.push_bt).isChecked)
        // The seed user has no portrait, so the avatar stays hidden.
        assertEquals(View.GONE, activity.findViewById<ImageView>(R.id.ivAvatar).visibility)
        activity.findViewById<View>(R.id.rlBack).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pushSwitchIsStoredWithItsToast() {
        val activity = openAccount()
        switchTo(activity, R.id.push_bt, true)
        assertTrue(MMkvUtils.Builds().loadBoolean(Const.push, false))
        assertEquals("开启推送", latestToast())
        switchTo(activity, R.id.push_bt, false)
        // A default of true here, and false at 611, shows the stored value itself changed each
        // time.
        assertFalse(MMkvUtils.Builds().loadBoolean(Const.push, true))
        assertEquals("关闭推送", latestToast())
    }

    private fun turnTeenModeOff(activity: AccountSettingActivity, password: String): CustomPwdDialog {
        // Turning teen mode off does not store anything yet; it opens a password dialog, which is
        // the latest dialog.
        switchTo(activity, R.id.teen_bt, false)
        val dialog = ShadowDialog.getLatestDialog() as CustomPwdDialog
        dialog.findViewById<EditText>(R.id.nameEditText).setText(password)
        dialog.findViewById<TextView>(R.id.confirm).performClick()
        // The clock moves so that any switch animation started by the answer can finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return dialog
    }

    @Test
    fun teenModeTurnsOffOnlyWithTheLoginPassword() {
        val activity = openAccount()
        val teen = activity.findViewById<SwitchButton>(R.id.teen_bt)
        switchTo(activity, R.id.teen_bt, true)
        assertTrue(MMkvUtils.Builds().loadBoolean(Const.adolescent, false))

        turnTeenModeOff(activity, "000000")
        // A wrong password puts the switch back on and keeps the stored flag on, with the toast
        // asserted after.
        assertTrue(teen.isChecked)
        assertTrue(MMkvUtils.Builds().loadBoolean(Const.adolescent, false))
        assertEquals("密码不对无法关闭", latestToast())

        // "123456" matches the stored "pwd_login", so the switch goes off and the flag is cleared.
        turnTeenModeOff(activity, "123456")
        assertFalse(teen.isChecked)
        assertFalse(MMkvUtils.Builds().loadBoolean(Const.adolescent, true))
    }

    @Test
    fun teenModePasswordDialogRefusesEmptyOrClearedInputAndCloseKeepsItOn() {
        val activity = openAccount()
        switchTo(activity, R.id.teen_bt, true)
        // An empty password keeps the dialog open and only shows the prompt toast.
        val dialog = turnTeenModeOff(activity, "")
        assertTrue(dialog.isShowing)
        assertEquals("请输入密码验证", latestToast())
        dialog.findViewById<EditText>(R.id.nameEditText).setText("123456")
        // The delete icon clears the field, so confirming right after sees empty input again.
        dialog.findViewById<ImageView>(R.id.delete_image).performClick()
        dialog.findViewById<TextView>(R.id.confirm).performClick()
        assertTrue(dialog.isShowing)
        assertEquals("请输入密码验证", latestToast())
        // Cancel closes the dialog and leaves teen mode on, both on screen and in storage.
        dialog.findViewById<TextView>(R.id.cancel).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.findViewById<SwitchButton>(R.id.teen_bt).isChecked)
        assertTrue(MMkvUtils.Builds().loadBoolean(Const.adolescent, false))
    }

    @Test
    fun pickedAvatarIsUploadedStoredAndShown() {
        val activity = openAccount()
        activity.findViewById<View>(R.id.tvChangeAvator).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        // The screen asks for an image with request code 188 through ACTION_GET_CONTENT.
        assertEquals(188, pick.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val image = File.createTempFile("avatar", ".png").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // The result is delivered as the picker would, pointing at a temporary four-byte file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        // The upload runs on OkHttp's thread, so the test polls until the new portrait path is
        // stored.
        waitFor { !UserUtils.getUserInfo()!!.user_portrait.isNullOrEmpty() }
        val portrait = UserUtils.getUserInfo()!!.user_portrait
        // Fetching the path from the server checks that it holds exactly the bytes that were
        // picked.
        assertArrayEquals(image.readBytes(), URL(serverRule.server.baseUrl + "/" + portrait).readBytes())
        assertEquals(View.VISIBLE, activity.findViewById<ImageView>(R.id.ivAvatar).visibility)
        assertEquals("头像修改成功", latestToast())
        // A newly built screen also shows the avatar, so it comes from the stored user and not
        // only from the upload's answer.
        Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get().let {
            assertEquals(View.VISIBLE, it.findViewById<ImageView>(R.id.ivAvatar).visibility)
        }
    }

    @Test
    fun nicknameIsSentAndStored() {
        val activity = openAccount()
        activity.findViewById<View>(R.id.tvChangeNickname).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The nickname dialog's input is found by walking its views, since the test looks it up
        // without an id.
        dialog.window!!.decorView.findFirst(EditText::class.java)!!.setText("追剧达人")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { UserUtils.getUserInfo()!!.user_nick_name == "追剧达人" }
        // The server's record is checked too, so the new name was sent and not only stored
        // locally.
        assertEquals("追剧达人", serverRule.server.user("demo")["user_nick_name"].asString)
    }

    @Test
    fun forgotPasswordResetsItAtTheServerOnlyWithTheRightPhone() {
        val activity = openAccount()
        activity.findViewById<View>(R.id.findpass).performClick()
        // The reset screen is built from the intent that the account screen started.
        val forget = Robolectric.buildActivity(ForgetPswActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        forget.findViewById<EditText>(R.id.etUserName).setText("demo")
        forget.findViewById<EditText>(R.id.etPhone).setText("13900000000")
        forget.findViewById<EditText>(R.id.etPassword).setText("abcdef")
        forget.findViewById<View>(R.id.btReset).performClick()
        waitFor { latestToast() == "账号与手机号不符" }
        // The wrong phone leaves the server's password unchanged after the refusal toast.
        assertEquals("123456", serverRule.server.user("demo")["user_pwd"].asString)

        forget.findViewById<EditText>(R.id.etPhone).setText("13800000000")
        forget.findViewById<View>(R.id.btReset).performClick()
        waitFor { forget.isFinishing }
        assertEquals("abcdef", serverRule.server.user("demo")["user_pwd"].asString)
        // A successful reset also replaces "pwd_login", so later teen-mode checks expect the new
        // password.
        assertEquals("abcdef", MMkvUtils.Builds().loadString("pwd_login", ""))
    }

    @Test
    fun themeOfTheStartConfigRestylesThePage() {
        // Only the stored start config decides the page colours; each screen reads it when built,
        // so the second screen below shows the other theme.
        MMkvUtils.Builds().saveStartBean(StartBean().apply { qq = "暗夜紫" })
        val dark = openAccount()
        assertEquals(dark.getColor(R.color.xkh), (dark.findViewById<LinearLayout>(R.id.uuyyhh).background as ColorDrawable).color)
        MMkvUtils.Builds().saveStartBean(StartBean().apply { qq = "原始蓝" })
        val blue = Robolectric.buildActivity(AccountSettingActivity::class.java).setup().get()
        assertEquals(blue.getColor(R.color.ivory), (blue.findViewById<LinearLayout>(R.id.zhanghubj).background as ColorDrawable).color)
    }

    /**
     * Counts the LogoutBean events posted on EventBus's default bus.
     */
    class LogoutSubscriber {
        var events = 0

        @Subscribe
        fun onLogout(event: LogoutBean) {
            events++
        }
    }

    @Test
    fun logoutClearsTheUserAndPostsTheEvent() {
        val activity = openAccount()
        val token = UserUtils.getUserInfo()!!.token
        // The VIP flag is set first so that clearing it at logout can be seen.
        SPUtils.setBoolean(activity, "isVip", true)
        val subscriber = LogoutSubscriber()
        EventBus.getDefault().register(subscriber)
        try {
            activity.findViewById<View>(R.id.tvLogout).performClick()
            waitFor { activity.isFinishing }
        } finally {
            // The default bus is shared by the whole process, so the subscriber is removed even if
            // the wait fails.
            EventBus.getDefault().unregister(subscriber)
        }
        assertFalse(UserUtils.isLogin())
        assertFalse(SPUtils.getBoolean(activity, "isVip", true))
        // Exactly one event, so logout posts once per click.
        assertEquals(1, subscriber.events)
        // the server no longer takes the token
        val connection = URL(serverRule.server.baseUrl + "/api/logout").openConnection()
        // The old token goes in the same "token" header that Retrofit2Utils adds to the app's
        // requests.
        connection.setRequestProperty("token", token)
        assertTrue(String(connection.getInputStream().readBytes()).contains("请先登录"))
    }

    @Test
    fun logoutErrorKeepsTheUserLoggedIn() {
        val activity = openAccount()
        // With the server stopped, the logout request fails.
        serverRule.server.stop()
        activity.findViewById<View>(R.id.LogoutLayout).performClick()
        // The sleep gives OkHttp's thread time to fail, and waitFor { true } idles the looper once
        // so the error callback runs before the asserts.
        Thread.sleep(300)
        waitFor { true }
        assertTrue(UserUtils.isLogin())
        assertFalse(activity.isFinishing)
    }
}
