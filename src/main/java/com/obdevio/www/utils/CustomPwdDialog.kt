/*
 * Shows a centered dialog with a text field for a password. Confirm passes non-empty text to the
 * listener's onChangeNameClick and dismisses. Cancel calls onClose and dismisses. The delete image
 * clears the field. The listener comes from setOnItemClick, and if it is absent the buttons still
 * dismiss without any callback.
 */
package com.obdevio.www.utils

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.obdevio.www.R

class CustomPwdDialog(context: Context) : Dialog(context,R.style.PromptCustomDialog),View.OnClickListener{

    private var onListener: OnListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_change_name)
        //设置窗口大小和位置
        val dialogWindow = window!!
        val layoutParams = dialogWindow.attributes
        val d = window?.windowManager?.defaultDisplay
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The width is 85% of the default display width, so 1000 pixels gives 850.
        layoutParams.width = (d!!.width * 0.85f).toInt()
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL)
        dialogWindow.attributes = layoutParams

        // The views are held as nullable, so a layout without one of them leaves that control
        // without a click handler instead of failing.
        val confirm: TextView? = findViewById(R.id.confirm)
        val cancel: TextView? = findViewById(R.id.cancel)
        val delImg: ImageView? = findViewById(R.id.delete_image)
        confirm?.setOnClickListener(this)
        cancel?.setOnClickListener(this)
        delImg?.setOnClickListener(this)

    }
    override fun onClick(v: View?){
        when (v?.id) {
            R.id.cancel -> {
                onListener?.onClose()
                dismiss()
            }
            R.id.confirm -> {
                val editText: EditText = findViewById(R.id.nameEditText)
                val newName:String = editText.text.toString()
                // Empty input shows a toast and returns before dismiss, which keeps the dialog
                // open for another try. Text made only of spaces is not empty and passes.
                if (newName.isEmpty()){
                    ToastUtils.showShort("请输入密码验证")
                    return
                }
                onListener?.onChangeNameClick(newName = newName)
                dismiss()
            }
            R.id.delete_image -> {
                // This clears the same nameEditText that confirm reads.
                findViewById<EditText>(R.id.nameEditText).setText("", TextView.BufferType.EDITABLE)
            }
        }
    }
    public fun setOnItemClick(onListener:OnListener){
        this.onListener = onListener
    }

    interface OnListener{
        fun onChangeNameClick(newName:String)
        fun onClose()
    }
}
