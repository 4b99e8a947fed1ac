/*
 * Resets a password by account name and phone: reset reads the three fields and refuses when any
 * is empty, then posts them. On success, if the reset account is the user stored as logged in, the
 * stored login password under pwd_login is replaced too, so later checks against it see the new
 * one. The screen then closes; errors toast and keep it open.
 */
package com.obdevio.www.ui.login

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.obdevio.www.R
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.netservice.VodService
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.Retrofit2Utils
import com.obdevio.www.utils.UserUtils

/** Resets the password at the server for an account and the phone number it was registered with. */
class ForgetPswActivity : BaseActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_forget_psw

    override fun initListener() {
        findViewById<TextView>(R.id.btReset).setOnClickListener { reset() }
    }

    private fun reset() {
        val name = findViewById<EditText>(R.id.etUserName).text.toString().trim()
        val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim()
        // The password is not trimmed, so spaces typed in it are part of it.
        val pwd = findViewById<EditText>(R.id.etPassword).text.toString()
        if (name.isEmpty() || phone.isEmpty() || pwd.isEmpty()) {
            ToastUtils.showShort("请填写完整")
            return
        }
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        // When showWarn returns true, nothing is sent and the fields stay filled.
        if (AgainstCheatUtil.showWarn(vodService)) return
        RequestManager.execute(this, vodService.resetPassword(name, phone, pwd), object : LoadingObserver<String>(this) {
            override fun onSuccess(data: String) {
                // Only the stored user's name is compared; resetting any other account leaves the
                // stored password alone.
                if (UserUtils.getUserInfo()?.user_name == name) {
                    MMkvUtils.Builds().saveString("pwd_login", pwd)
                }
                ToastUtils.showShort("密码已重置")
                finish()
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, ForgetPswActivity::class.java))
        }
    }
}
