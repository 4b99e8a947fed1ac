/*
 * A feedback screen opened through start with a prefilled text. initView fills the field from the
 * intent extra, and initListener wires the submit button. The trimmed text, if not empty, is
 * posted to the feedback endpoint, and the screen closes only after the server accepts it. Errors
 * show as a toast through LoadingObserver and leave the screen open with the text kept.
 */
package com.obdevio.www.ui.feedback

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
import com.obdevio.www.utils.Retrofit2Utils

/** Shows the advice text, editable, and sends it to the server. */
class FeedbackActivity : BaseActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_feedback

    override fun initView() {
        // getStringExtra gives null when the extra is absent, and setText(null) leaves the field
        // empty.
        findViewById<EditText>(R.id.etAdvice).setText(intent.getStringExtra(EXTRA_ADVICE))
    }

    override fun initListener() {
        findViewById<TextView>(R.id.btSubmit).setOnClickListener {
            val advice = findViewById<EditText>(R.id.etAdvice).text.toString().trim()
            if (advice.isEmpty()) {
                ToastUtils.showShort("请输入反馈内容")
                return@setOnClickListener
            }
            val vodService = Retrofit2Utils.createByGson(VodService::class.java)
            // When showWarn returns true, nothing is sent and the screen stays open.
            if (AgainstCheatUtil.showWarn(vodService)) return@setOnClickListener
            RequestManager.execute(this, vodService.feedback(advice), object : LoadingObserver<String>(this) {
                override fun onSuccess(data: String) {
                    ToastUtils.showShort("反馈成功，感谢您的支持")
                    finish()
                }
            })
        }
    }

    companion object {
        private const val EXTRA_ADVICE = "advice"

        @JvmStatic
        fun start(context: Context, advice: String) {
            context.startActivity(Intent(context, FeedbackActivity::class.java).putExtra(EXTRA_ADVICE, advice))
        }
    }
}
