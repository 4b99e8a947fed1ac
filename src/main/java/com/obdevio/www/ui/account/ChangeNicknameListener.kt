/*
 * Handles a click on a view whose context is an AppCompatActivity: a dialog whose EditText is
 * prefilled with the stored nickname asks for a new one. On confirm, the trimmed text, if not
 * empty, is posted to the nickname endpoint. On success, only the nickname of the stored user is
 * replaced and saved. Being an object, it keeps no state between clicks.
 */
package com.obdevio.www.ui.account

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.ToastUtils
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.UserInfoBean
import com.obdevio.www.netservice.VodService
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.Retrofit2Utils
import com.obdevio.www.utils.UserUtils

/** Asks for a new nickname, sends it to the server and stores it. */
object ChangeNicknameListener : View.OnClickListener {
    override fun onClick(v: View) {
        // The view's context must be the activity itself; any other context makes this cast throw.
        val activity = v.context as AppCompatActivity
        val editText = EditText(activity)
        editText.setText(UserUtils.getUserInfo()?.user_nick_name)
        AlertDialog.Builder(activity)
            .setTitle("修改昵称")
            .setView(editText)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val nickname = editText.text.toString().trim()
                if (nickname.isEmpty()) {
                    ToastUtils.showShort("请输入昵称")
                    return@setPositiveButton
                }
                val vodService = Retrofit2Utils.createByGson(VodService::class.java)
                // When showWarn returns true, no request is made and the dialog just closes.
                if (AgainstCheatUtil.showWarn(vodService)) return@setPositiveButton
                RequestManager.execute(activity, vodService.changeNickname(nickname), object : LoadingObserver<UserInfoBean>(activity) {
                    override fun onSuccess(data: UserInfoBean) {
                        // With no stored user, the answer is dropped and nothing is saved, though
                        // the success toast still shows.
                        UserUtils.getUserInfo()?.let {
                            it.user_nick_name = data.user_nick_name
                            UserUtils.saveUserInfo(it)
                        }
                        ToastUtils.showShort("昵称修改成功")
                    }
                })
            }
            .show()
    }
}
