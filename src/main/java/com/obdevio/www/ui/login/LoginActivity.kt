/*
 * Logs in with account and password. On success it stores the returned user, the password under
 * pwd_login, and the VIP flag in the config preferences. It then either opens the account
 * settings, when started with EXTRA_OPEN_ACCOUNT true, or simply closes. Failures toast through
 * LoadingObserver and keep the screen open.
 */
package com.obdevio.www.ui.login

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.obdevio.www.R
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.UserInfoBean
import com.obdevio.www.download.SPUtils
import com.obdevio.www.netservice.VodService
import com.obdevio.www.ui.account.AccountSettingActivity
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.Retrofit2Utils
import com.obdevio.www.utils.UserUtils

class LoginActivity : BaseActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_login

    override fun initListener() {
        // mActivity is set in BaseActivity.onCreate before initListener runs.
        findViewById<TextView>(R.id.tvForget).setOnClickListener { ForgetPswActivity.start(mActivity) }
        findViewById<TextView>(R.id.btLogin).setOnClickListener { login() }
    }

    private fun login() {
        val name = findViewById<EditText>(R.id.etUserName).text.toString().trim()
        // Only the name is trimmed; the password is sent as typed, and the same string is what
        // gets stored.
        val pwd = findViewById<EditText>(R.id.etPassword).text.toString()
        if (name.isEmpty() || pwd.isEmpty()) {
            ToastUtils.showShort("请输入账号和密码")
            return
        }
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        if (AgainstCheatUtil.showWarn(vodService)) return
        RequestManager.execute(this, vodService.login(name, pwd), object : LoadingObserver<UserInfoBean>(this) {
            override fun onSuccess(data: UserInfoBean) {
                UserUtils.saveUserInfo(data)
                // The teen-mode switch checks this password before it turns off.
                MMkvUtils.Builds().saveString("pwd_login", pwd)
                // is_vip is copied into the config preferences under isVip, where getBoolean reads
                // it back.
                SPUtils.setBoolean(mActivity, "isVip", data.is_vip)
                ToastUtils.showShort("登录成功")
                if (intent.getBooleanExtra(EXTRA_OPEN_ACCOUNT, false)) {
                    // Starting the new screen before finish makes it take this one's place.
                    startActivity(Intent(mActivity, AccountSettingActivity::class.java))
                }
                finish()
            }
        })
    }

    companion object {
        /** Set by the start: after login the account screen opens instead of going back. */
        const val EXTRA_OPEN_ACCOUNT = "open_account"
    }
}
