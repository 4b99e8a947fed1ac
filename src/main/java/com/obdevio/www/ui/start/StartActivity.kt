/*
 * Launches the app, asking for privacy consent first on a run where no consent flag is stored.
 * Only the dialog's confirm button stores the flag and goes on; cancel closes the screen and
 * stores nothing, so the next run asks again. Once consent is stored, each run fetches the start
 * config and stores it when the request succeeds. It then opens the account screen when a user
 * token is stored, and the login screen otherwise, and finishes itself after either.
 */
package com.obdevio.www.ui.start

import android.content.Intent
import com.app.ad.biddingsdk.Const
import com.github.StormWyrm.wanandroid.base.exception.ResponseException
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.obdevio.www.R
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.StartBean
import com.obdevio.www.netservice.VodService
import com.obdevio.www.ui.account.AccountSettingActivity
import com.obdevio.www.ui.login.LoginActivity
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.CustomPrivacyDialog
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.Retrofit2Utils
import com.obdevio.www.utils.UserUtils

/** The launcher: privacy consent on the first run, then the start config, then login or the account. */
class StartActivity : BaseActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_start

    override fun initView() {
        // The stored flag skips the dialog entirely, so the config is loaded straight away on
        // every run after the first confirm.
        if (MMkvUtils.Builds().loadBoolean(Const.PRIVACY_STATUS, false)) {
            loadStartConfig()
            return
        }
        val privacyDialog = CustomPrivacyDialog(this)
        privacyDialog.setOnItemClick(object : CustomPrivacyDialog.OnListener {
            override fun cancel() {
                privacyDialog.dismiss()
                finish()
            }

            override fun onConfirmClick() {
                // The flag is written before the request starts, so consent stays recorded even if
                // the config request fails or the app is closed meanwhile.
                MMkvUtils.Builds().saveBoolean(Const.PRIVACY_STATUS, true)
                loadStartConfig()
            }

            override fun onUser() {}

            override fun onPrivacy() {}
        })
        privacyDialog.show()
    }

    private fun loadStartConfig() {
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        // When showWarn returns true, nothing more runs here and the launcher stays open without
        // moving on.
        if (AgainstCheatUtil.showWarn(vodService)) return
        RequestManager.execute(this, vodService.startConfig(), object : LoadingObserver<StartBean>(this) {
            override fun onSuccess(data: StartBean) {
                MMkvUtils.Builds().saveStartBean(data)
                openNext()
            }

            // The config stored before stays in use.
            override fun onError(e: ResponseException) {
                openNext()
            }
        })
    }

    /**
     * Runs after both success and error, so a failed config request never blocks the way into the
     * app.
     */
    private fun openNext() {
        if (UserUtils.isLogin()) {
            startActivity(Intent(this, AccountSettingActivity::class.java))
        } else {
            // The extra asks the login screen to open the account screen after a successful login,
            // instead of simply closing.
            startActivity(Intent(this, LoginActivity::class.java).putExtra(LoginActivity.EXTRA_OPEN_ACCOUNT, true))
        }
        // Finishing removes the launcher from the back stack, so going back from the next screen
        // does not return to it.
        finish()
    }
}
