/*
 * Runs the app's main path in one Robolectric test against the in-process server. Each later
 * screen is built from the intent that the screen before it started, through next. Between steps,
 * waitFor runs the main looper until network answers have arrived. Every screen is printed by
 * walking its view tree depth first and writing one line per visible view that has something to
 * show.
 */
package com.obdevio.www

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.obdevio.www.ui.play.NewPlayActivity
import com.obdevio.www.ui.start.StartActivity
import com.suke.widget.SwitchButton
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (not a test: the test command does not run it): starts the app server
 * stand-in, runs the launcher as a first run does, logs in, opens the player on the seed video, and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    /**
     * The rule starts the server and sets MOGAI_BASE_URL before run, then stops the server
     * afterwards.
     */
    @get:Rule
    val serverRule = AppServerRule()

    @Test
    fun run() {
        println("App server stand-in at ${ApiConfig.MOGAI_BASE_URL}")
        // Robolectric starts with empty preferences, so the consent flag is unset and initView
        // shows the privacy dialog instead of loading the config.
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        show("StartActivity", start.window.decorView)
        val privacy = ShadowDialog.getLatestDialog()
        show("Privacy dialog (first run)", privacy.window!!.decorView)

        // Confirming stores the flag and starts the config request; the launcher finishes once
        // openNext runs, whether the request succeeds or fails.
        privacy.findViewById<View>(R.id.confirm).performClick()
        waitFor { start.isFinishing }
        // No user is stored yet, so the launcher has started LoginActivity with the open-account
        // extra set.
        val login = next(start)
        show("LoginActivity", login.window.decorView)

        login.findViewById<EditText>(R.id.etUserName).setText("demo")
        login.findViewById<EditText>(R.id.etPassword).setText("123456")
        login.findViewById<View>(R.id.btLogin).performClick()
        // The login screen finishes after starting the account screen, which next then builds.
        waitFor { login.isFinishing }
        show("AccountSettingActivity (after logging in as demo)", next(login).window.decorView)

        val intent = Intent().putExtra(NewPlayActivity.EXTRA_VOD_ID, 1)
        val player = Robolectric.buildActivity(NewPlayActivity::class.java, intent).setup().get()
        // The player fetches its play list asynchronously, so isPlay is polled rather than checked
        // once.
        waitFor { player.isPlay }
        show("NewPlayActivity (video 1), playing ${player.videoView.url}", player.window.decorView)
    }

    /** Starts the screen that [activity] started, as the host would. */
    private fun next(activity: Activity): Activity {
        // nextStartedActivity takes the intent off the shadow's queue, so each started screen is
        // handed out once.
        val intent = shadowOf(activity).nextStartedActivity
        // Only explicit intents work here; an intent without a component fails on the !!.
        val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    private fun show(title: String, root: View) {
        println("\n== $title")
        describe(root)
    }

    private fun describe(view: View) {
        // Returning before the recursion skips a hidden view's whole subtree, not just its own
        // line.
        if (view.visibility != View.VISIBLE) return
        // Views without an id are skipped by the > 0 test, and runCatching covers ids that have no
        // resource entry name.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // EditText and CompoundButton are both TextViews, so they must be matched before the
        // TextView branch or they would print as plain text.
        val line = when (view) {
            is SwitchButton -> "switch ${if (view.isChecked) "on" else "off"}"
            is EditText -> "input: ${view.text.ifEmpty { view.hint ?: "" }}"
            is CompoundButton -> "${if (view.isChecked) "[x]" else "[ ]"} ${view.text}"
            is TextView -> view.text.takeIf { it.isNotEmpty() }?.toString()
            is ImageView -> "image ${view.contentDescription ?: ""}".trim()
            else -> null
        }
        // A view with an entry name is printed with that name in brackets before its text.
        if (line != null) println("  " + (id?.let { "[$it] " } ?: "") + line)
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i))
    }
}
