/*
 * Robolectric tests of StartActivity's launch path, each against the local server that
 * AppServerRule runs. A run without consent shows a CustomPrivacyDialog: its links open
 * AgreementActivity, cancel finishes the activity, and confirm stores the consent flag and the
 * start config and then leads to login. A run with consent already stored routes by saved user
 * info instead, and a set proxy shuts the app down. State passes between steps through MMkvUtils
 * (Const.PRIVACY_STATUS and the start bean) and Data.getQQ. Steps that wait on a fetch poll with
 * waitFor.
 */
package com.obdevio.www.ui.start

import android.app.ActivityManager
import android.content.Context
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.app.ad.biddingsdk.Const
import com.obdevio.www.AppServerRule
import com.obdevio.www.R
import com.obdevio.www.banner.Data
import com.obdevio.www.bean.UserInfoBean
import com.obdevio.www.latestToast
import com.obdevio.www.ui.account.AccountSettingActivity
import com.obdevio.www.ui.login.AgreementActivity
import com.obdevio.www.ui.login.LoginActivity
import com.obdevio.www.utils.CustomPrivacyDialog
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.UserUtils
import com.obdevio.www.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @get:Rule
    val serverRule = AppServerRule()

    /**
     * Takes Robolectric's most recently shown dialog and casts it. The cast throws if no dialog
     * was shown or the latest one is of another type.
     */
    private fun privacyDialog() = ShadowDialog.getLatestDialog() as CustomPrivacyDialog

    @Test
    fun firstRunShowsPrivacyDialogWhoseLinksOpenTheAgreements() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val text = privacyDialog().findViewById<TextView>(R.id.textView)
        // Collects every ClickableSpan in the dialog text. getSpans does not promise text order,
        // so the next line sorts the spans by start offset; that way index i matches the order of
        // the expected titles.
        val spans = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans.sortedBy { (text.text as Spanned).getSpanStart(it) }.forEachIndexed { i, span ->
            span.onClick(text)
            // Each click should start one activity. nextStartedActivity removes it from the queue,
            // so the loop handles the started intents one at a time.
            val intent = shadowOf(activity).nextStartedActivity
            val agreement = Robolectric.buildActivity(AgreementActivity::class.java, intent).setup().get()
            val title = agreement.findViewById<TextView>(R.id.tvTitle)
            // The agreement title is set after the activity starts rather than during setup, so
            // this polls until it is filled.
            waitFor { title.text.isNotEmpty() }
            // The first span in the text must open the agreement with the first title and the
            // second span the one with the second title.
            assertEquals(listOf("用户服务协议", "隐私政策")[i], title.text.toString())
        }
        // Checked after the loop, so a dialog with no links fails here rather than passing an
        // empty loop.
        assertEquals(2, spans.size)
        // Every intent the links started was already removed above, so an empty queue shows that
        // showing the dialog launched nothing else.
        assertNull("nothing goes on before consent", shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun cancelLeavesTheAppAndConsentIsAskedAgain() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        privacyDialog().findViewById<TextView>(R.id.cancel).performClick()
        assertTrue(activity.isFinishing)
        // The default of false also covers a flag that was never written, so this holds whether
        // cancel wrote false or wrote nothing.
        assertFalse(MMkvUtils.Builds().loadBoolean(Const.PRIVACY_STATUS, false))
        // A second launch must ask again, since cancel left no consent behind.
        Robolectric.buildActivity(StartActivity::class.java).setup()
        assertTrue(privacyDialog().isShowing)
    }

    @Test
    fun confirmStoresConsentAndTheStartConfigThenOpensLogin() {
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        privacyDialog().findViewById<TextView>(R.id.confirm).performClick()
        // Consent is stored at once on confirm, before the start config request returns.
        assertTrue(MMkvUtils.Builds().loadBoolean(Const.PRIVACY_STATUS, false))
        // The activity finishes only after the start config request completes, so this waits for
        // that point.
        waitFor { activity.isFinishing }
        assertEquals("原始蓝", Data.getQQ())
        // The start bean fetched from the server is now stored, and its ads.projection.status
        // reads 1.
        assertEquals(1, MMkvUtils.Builds().loadStartBean("")!!.ads.projection.status)
        // This test saves no user info, so the route goes to LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun loggedInUserGoesToTheAccountAndAFailedFetchKeepsTheStoredConfig() {
        MMkvUtils.Builds().saveBoolean(Const.PRIVACY_STATUS, true)
        // Preloads a stored start bean that holds only the qq field, so a failed fetch has
        // something to fall back on.
        MMkvUtils.Builds().saveString("KEY_START_BEAN", """{"qq":"暗夜紫"}""")
        UserUtils.saveUserInfo(UserInfoBean().apply { token = "t" })
        // Stopping the server makes the start config request fail.
        serverRule.server.stop()
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        waitFor { activity.isFinishing }
        // The stored value survives the failed fetch.
        assertEquals("暗夜紫", Data.getQQ())
        // The saved token "t" sends the user to AccountSettingActivity instead of login.
        assertEquals(AccountSettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aProxyClosesTheAppWithItsToast() {
        MMkvUtils.Builds().saveBoolean(Const.PRIVACY_STATUS, true)
        val task = ShadowAppTask.newInstance()
        val activityManager = RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Registers one app task so that the activity's shutdown has a task to finish and remove.
        shadowOf(activityManager).setAppTasks(listOf(task))
        // A set http.proxyHost system property is what makes the activity treat the device as
        // using a proxy.
        System.setProperty("http.proxyHost", "localhost")
        try {
            val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            assertEquals("请关闭代理或者VPN，APP已自动退出", latestToast())
            assertTrue(shadowOf(task).isFinishedAndRemoved)
            assertNull(shadowOf(activity).nextStartedActivity)
            // No start bean was stored, so the proxy check stops the launch before the start
            // config is saved.
            assertNull(MMkvUtils.Builds().loadStartBean(""))
        } finally {
            // The property is JVM-wide, so it is cleared even when an assertion fails, to keep it
            // from affecting later tests.
            System.clearProperty("http.proxyHost")
        }
    }
}
