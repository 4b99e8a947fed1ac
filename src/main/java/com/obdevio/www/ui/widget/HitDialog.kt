package com.obdevio.www.ui.widget

import android.content.Context
import android.text.InputType
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.obdevio.www.utils.MMkvUtils

/** A prompt with an OK button and, with [setInputView], the intro and outro seconds of a video. */
class HitDialog(val context: Context) {
    private val builder = AlertDialog.Builder(context)
    private var okTitle = "确定"
    private var listener: OnHitDialogClickListener? = null
    private var introInput: EditText? = null
    private var outroInput: EditText? = null

    fun setTitle(title: String) = apply { builder.setTitle(title) }

    fun setMessage(message: String) = apply { builder.setMessage(message) }

    fun setOkTitle(okTitle: String) = apply { this.okTitle = okTitle }

    /** Asks for the seconds to skip at the start and the end of video [vodId], filled with the stored ones. */
    fun setInputView(vodId: Int) = apply {
        val stored = MMkvUtils.Builds().loadSkipTimes(vodId)
        introInput = secondsInput("片头秒数", stored[0])
        outroInput = secondsInput("片尾秒数", stored[1])
        builder.setView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(introInput)
            addView(outroInput)
        })
    }

    private fun secondsInput(hint: String, seconds: Int) = EditText(context).apply {
        this.hint = hint
        inputType = InputType.TYPE_CLASS_NUMBER
        if (seconds > 0) setText(seconds.toString())
    }

    /** The entered intro seconds, 0 when empty. */
    fun introSeconds(): Int = introInput?.text?.toString()?.toIntOrNull() ?: 0

    fun outroSeconds(): Int = outroInput?.text?.toString()?.toIntOrNull() ?: 0

    fun setOnHitDialogClickListener(listener: OnHitDialogClickListener) = apply { this.listener = listener }

    fun show() {
        builder.setNegativeButton("取消", null)
            .setPositiveButton(okTitle) { _, _ -> listener?.onOkClick(this) }
            .show()
    }

    interface OnHitDialogClickListener {
        fun onOkClick(dialog: HitDialog)
    }
}
