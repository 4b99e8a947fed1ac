/*
 * Handles the server's answer to an avatar upload: the stored user keeps its other fields and
 * takes only the new portrait path. The local file, not the server path, is then loaded into
 * host's ivAvatar, cropped to a circle. Errors are shown as a toast by LoadingObserver.
 */
package com.obdevio.www.ui.account

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.obdevio.www.R
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.UserInfoBean
import com.obdevio.www.utils.UserUtils
import java.io.File

/** Stores the portrait path that the server gave the uploaded [file] and shows the file on [host]'s avatar. */
class UploadImageObserver(activity: Activity, private val file: File, private val host: Activity) :
    LoadingObserver<UserInfoBean>(activity) {
    override fun onSuccess(data: UserInfoBean) {
        UserUtils.getUserInfo()?.let {
            it.user_portrait = data.user_portrait
            UserUtils.saveUserInfo(it)
        }
        // host must contain ivAvatar, since the lookup is used without a null check.
        val ivAvatar = host.findViewById<ImageView>(R.id.ivAvatar)
        ivAvatar.visibility = View.VISIBLE
        Glide.with(host).load(file).apply(RequestOptions.bitmapTransform(CircleCrop())).into(ivAvatar)
        ToastUtils.showShort("头像修改成功")
    }
}
