/*
 * Fetches a text page from the agreement endpoint while the screen is built, and fills the title
 * and content once the answer arrives. The type comes from the intent set by
 * startAgreementActivity; without that extra it is 1. If the request is skipped or fails, the
 * views keep what the layout gives them.
 */
package com.obdevio.www.ui.login

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.obdevio.www.R
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.AgreementBean
import com.obdevio.www.netservice.VodService
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.Retrofit2Utils

/** Shows the user agreement (type 1) or the privacy policy (type 2) from the app server. */
class AgreementActivity : BaseActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_agreement

    override fun initView() {
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        if (AgainstCheatUtil.showWarn(vodService)) return
        // The type is sent to the server unchecked, so any number the caller passes goes through.
        RequestManager.execute(this, vodService.agreement(intent.getIntExtra(EXTRA_TYPE, 1)), object : LoadingObserver<AgreementBean>(this) {
            override fun onSuccess(data: AgreementBean) {
                findViewById<TextView>(R.id.tvTitle).text = data.title
                findViewById<TextView>(R.id.tvContent).text = data.content
            }
        })
    }

    companion object {
        private const val EXTRA_TYPE = "type"

        @JvmStatic
        fun startAgreementActivity(context: Context, type: Int) {
            context.startActivity(Intent(context, AgreementActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
