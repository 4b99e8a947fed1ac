/*
 * Shows a consent dialog whose message carries two clickable spans, each opening AgreementActivity
 * with its own type number. Confirm and cancel taps go through onClick to the listener set by
 * setOnItemClick. Confirm also dismisses the dialog, while cancel only notifies the listener.
 * Window sizing and span setup happen once in onCreate.
 */
package com.obdevio.www.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.obdevio.www.R
import com.obdevio.www.ui.login.AgreementActivity

class CustomPrivacyDialog(context: Context) : Dialog(context, R.style.PromptCustomDialog),
    View.OnClickListener {

    private var onListener: OnListener? = null
    private var index:Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_selector)
        //设置窗口大小和位置
        val dialogWindow = window!!
        val layoutParams = dialogWindow.attributes
        val d = window?.windowManager?.defaultDisplay
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The width is 80% of the default display width, so a 1080-pixel display gives 864, and
        // the height wraps the layout.
        layoutParams.width = (d!!.width * 0.8f).toInt()
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL)
        dialogWindow.attributes = layoutParams
        // Taps outside the window do not dismiss it, so the user has to answer with a button.
        setCanceledOnTouchOutside(false)

        //取消按钮点击事件
        val cancel = findViewById<TextView>(R.id.cancel)
        cancel.setOnClickListener(this)
        //提交按钮点击事件
        val confirm = findViewById<TextView>(R.id.confirm)
        confirm.setOnClickListener(this)

        val webView = findViewById<WebView>(R.id.webView)
        val textView = findViewById<TextView>(R.id.textView)


        val spannableString = SpannableString("欢迎使用新剧影视大全APP，在您使用前，请您认真阅读《用户服务协议》和《隐私政策》，以了解我们的服务内容和我们在收集和使用您相关个人信息的处理流程。")
        // Each span runs from the title's indexOf offset to that offset plus the title's length.
        // If a title is missing from the message, indexOf returns -1 and setSpan throws.
        val start_user = spannableString.indexOf("《用户服务协议》")
        val start_private = spannableString.indexOf("《隐私政策》")

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The span over the user agreement title passes 1, and the privacy policy span
                // below passes 2.
                AgreementActivity.startAgreementActivity(context, 1)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false//是否有下划线
                ds.color = Color.BLUE //设置超链接颜色
                ds.bgColor = Color.TRANSPARENT
            }
        }, start_user, start_user + "《用户服务协议》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AgreementActivity.startAgreementActivity(context, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false//是否有下划线
                ds.color = Color.BLUE //设置超链接颜色
                ds.bgColor = Color.TRANSPARENT
            }
        }, start_private, start_private + "《隐私政策》".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.text = spannableString
        // A transparent highlight hides the color LinkMovementMethod paints over a tapped span.
        // Without the movement method, the spans never receive clicks.
        textView.highlightColor = Color.TRANSPARENT
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onClick(v:View?){
        when (v?.id) {
            R.id.confirm ->{
                onListener?.onConfirmClick()
                // Only confirm dismisses. Cancel leaves the dialog open, so closing it is up to
                // the listener.
                dismiss()
            }
            R.id.cancel ->{
                onListener?.cancel()
            }
        }
    }
    /**
     * If no listener is set, confirm still dismisses and cancel does nothing.
     */
    public fun setOnItemClick(onListener:OnListener){
        this.onListener = onListener
    }

    interface OnListener{
        //取消
        fun  cancel()
        //同意,并继续
        fun onConfirmClick()
        //查看用户协议
        fun onUser()
        //查看隐私政策
        fun onPrivacy()
    }
}
