package com.obdevio.www.ui.play

import android.content.Intent
import com.obdevio.www.ui.login.LoginActivity
import com.obdevio.www.ui.widget.HitDialog
import com.obdevio.www.utils.MMkvUtils

/** Opens the login screen from a "确定登录" prompt. */
class loginListener : HitDialog.OnHitDialogClickListener {
    override fun onOkClick(dialog: HitDialog) {
        dialog.context.startActivity(Intent(dialog.context, LoginActivity::class.java))
    }
}

typealias pipLoginListener = loginListener
typealias castLoginListener = loginListener

/** Stores the skip times entered for the playing video and applies them. */
class skipIntroListener(private val controller: PlayControllerClickListener) : HitDialog.OnHitDialogClickListener {
    override fun onOkClick(dialog: HitDialog) {
        val activity = controller.activity
        MMkvUtils.Builds().saveSkipTimes(activity.mVodBean.vod_id, dialog.introSeconds(), dialog.outroSeconds())
        activity.videoView.setSkipTimes(dialog.introSeconds(), dialog.outroSeconds())
    }
}

/** Enters picture in picture once it is allowed. */
class pipPermissionCallback(private val controller: PlayControllerClickListener) : NewPlayActivity.PermissionCallback {
    override fun onGranted() = controller.activity.enterPip()
}

typealias pipVipPermissionCallback = pipPermissionCallback
