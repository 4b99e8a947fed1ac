/*
 * Guards paid features. checkVIP reads the local VIP flag and, when it is unset, offers a purchase
 * that goes through pay. pay first needs a stored user token and otherwise shows a login prompt
 * whose OK opens the login screen. With a token, it asks the server for an order of the given type
 * and runs the caller's callback only when the returned order is marked paid. Only buyVip's
 * callback sets the VIP flag, so the flag changes only after the server reports a paid order.
 */
package com.obdevio.www.utils

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.OrderBean
import com.obdevio.www.download.SPUtils
import com.obdevio.www.netservice.VodService
import com.obdevio.www.ui.play.loginListener
import com.obdevio.www.ui.widget.HitDialog

object LoginUtils {
    /**
     * The context is not used; the answer comes from the stored token alone.
     */
    @JvmStatic
    fun checkLogin2(context: Context): Boolean = UserUtils.isLogin()

    /** True for a VIP; otherwise [message] offers the VIP purchase. */
    @JvmStatic
    fun checkVIP(activity: BaseActivity, message: String): Boolean {
        // Only the local flag is checked here; the server is not asked.
        if (SPUtils.getBoolean(activity, "isVip", false)) return true
        HitDialog(activity)
            .setTitle("提示")
            .setMessage(message)
            .setOkTitle("去开通")
            .setOnHitDialogClickListener(object : HitDialog.OnHitDialogClickListener {
                override fun onOkClick(dialog: HitDialog) = buyVip(activity)
            })
            .show()
        // Returns false at once, before the user answers the dialog; any purchase finishes later
        // through the dialog's callback.
        return false
    }

    @JvmStatic
    fun buyVip(activity: BaseActivity) = pay(activity, "vip", 0) {
        SPUtils.setBoolean(activity, "isVip", true)
        ToastUtils.showShort("VIP开通成功")
    }

    /**
     * Pays the order of [type] at the server after a login prompt; [onPaid] runs once the server has
     * it paid, else the user is told that it is not.
     */
    @JvmStatic
    fun pay(activity: BaseActivity, type: String, vodId: Int, onPaid: () -> Unit) {
        if (!UserUtils.isLogin()) {
            HitDialog(activity)
                .setTitle("提示")
                .setMessage("需登录后才可购买，确定登录。")
                .setOnHitDialogClickListener(loginListener())
                .show()
            return
        }
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        // When showWarn returns true, no order is requested and neither callback nor toast
        // follows.
        if (AgainstCheatUtil.showWarn(vodService)) return
        RequestManager.execute(activity, vodService.order(type, vodId), object : LoadingObserver<OrderBean>(activity) {
            override fun onSuccess(data: OrderBean) {
                // An unpaid order only shows its id, so order NO1 gives the toast "订单NO1未支付，请完成支付"
                // and onPaid does not run.
                if (data.paid) onPaid() else ToastUtils.showShort("订单${data.order_id}未支付，请完成支付")
            }
        })
    }
}
