package com.obdevio.www

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import appserver.AppServer
import com.obdevio.www.ui.login.LoginActivity
import com.obdevio.www.utils.UserUtils
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the app server stand-in in-process and points the app at it. */
class AppServerRule : ExternalResource() {
    lateinit var server: AppServer

    override fun before() {
        server = AppServer()
        ApiConfig.MOGAI_BASE_URL = server.start()
    }

    override fun after() = server.stop()
}

/** Logs the seed user in through the login screen and waits for the answer. */
fun loginThroughScreen(password: String = "123456", openAccount: Boolean = false): LoginActivity {
    val intent = Intent().putExtra(LoginActivity.EXTRA_OPEN_ACCOUNT, openAccount)
    val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    activity.findViewById<EditText>(R.id.etUserName).setText("demo")
    activity.findViewById<EditText>(R.id.etPassword).setText(password)
    activity.findViewById<TextView>(R.id.btLogin).performClick()
    waitFor { UserUtils.isLogin() || latestToast() != null }
    return activity
}

/** Runs the main looper until [condition] holds, while OkHttp's threads answer. */
fun waitFor(condition: () -> Boolean) {
    val until = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("condition not met in 10 s")
}

/** The latest toast's text, from Toast.makeText or from utilcodex's ToastUtils. */
fun latestToast(): String? {
    shadowOf(Looper.getMainLooper()).idle()
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
}

/** The first view of [type] in this tree, depth first. */
fun <T : View> View.findFirst(type: Class<T>): T? {
    if (type.isInstance(this)) return type.cast(this)
    if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findFirst(type)?.let { return it }
    return null
}
