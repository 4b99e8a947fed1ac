/*
 * Drives the account settings screen: it shows the stored avatar and the saved teen-mode and push
 * flags, then wires taps to back, avatar change, nickname change, password recovery and logout.
 * Switch changes are written straight to MMkvUtils, except that turning teen mode off must first
 * pass showPwd, which returns the dialog's outcome through PasswordCallback. Changing the avatar
 * is a round trip: openAlbum starts the picker under request code 188, onActivityResult takes the
 * first result and hands its path to uploadImage, which posts it through VodService. initListener
 * also recolors a fixed set of views for two named themes read from Data.getQQ().
 */
package com.obdevio.www.ui.account

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.app.ad.biddingsdk.Const
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.github.StormWyrm.wanandroid.base.exception.ResponseException
import com.github.StormWyrm.wanandroid.base.net.RequestManager
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.obdevio.www.ApiConfig
import com.obdevio.www.R
import com.obdevio.www.banner.Data
import com.obdevio.www.base.BaseActivity
import com.obdevio.www.base.observer.LoadingObserver
import com.obdevio.www.bean.LogoutBean
import com.obdevio.www.download.SPUtils
import com.obdevio.www.netservice.VodService
import com.obdevio.www.ui.login.ForgetPswActivity
import com.obdevio.www.utils.AgainstCheatUtil
import com.obdevio.www.utils.CustomPwdDialog
import com.obdevio.www.utils.MMkvUtils
import com.obdevio.www.utils.Retrofit2Utils
import com.obdevio.www.utils.UserUtils
import com.suke.widget.SwitchButton

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus

/**
 * Views are looked up by id from activity_account_setting each time they are used rather than kept
 * in fields, so every id used here must exist in that layout.
 */
class AccountSettingActivity : BaseActivity() {
    override fun getLayoutResID(): Int = R.layout.activity_account_setting


    override fun initView() {
        super.initView()
        // 获取用户信息
        val userPortrait = UserUtils.getUserInfo()?.user_portrait
        // A missing user, a null portrait and an empty portrait all hide the avatar view instead
        // of loading anything into it.
        if (userPortrait.isNullOrEmpty()) {
            findViewById<ImageView>(R.id.ivAvatar).visibility=View.GONE
        } else {
            findViewById<ImageView>(R.id.ivAvatar).visibility=View.VISIBLE
            // The portrait is a relative path joined to MOGAI_BASE_URL with a slash, so a portrait
            // of upload/a.png is loaded from the base URL plus /upload/a.png, and CircleCrop
            // renders it as a circle.
            Glide.with(mActivity)
                .load(ApiConfig.MOGAI_BASE_URL+"/"+userPortrait)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(findViewById<ImageView>(R.id.ivAvatar))
        }
        // Both flags default to false when never saved, so on a fresh install both switches start
        // off.
        val teenBoolean =  MMkvUtils.Builds().loadBoolean(Const.adolescent,false)
        val pushBoolean =  MMkvUtils.Builds().loadBoolean(Const.push,false)
        findViewById<SwitchButton>(R.id.teen_bt).isChecked = teenBoolean
        findViewById<SwitchButton>(R.id.push_bt).isChecked = pushBoolean
    }

    override fun initListener() {
        super.initListener()
        findViewById<RelativeLayout>(R.id.rlBack).setOnClickListener { finish() }
        findViewById<LinearLayout>(R.id.tvChangeAvator).setOnClickListener { openAlbum() }
        findViewById<TextView>(R.id.tvChangeNickname).setOnClickListener(ChangeNicknameListener)
        findViewById<TextView>(R.id.findpass).setOnClickListener { ForgetPswActivity.start(mActivity) }    //忘记密码
        // Each toggle is saved under Const.push straight away and confirmed with a short toast
        // naming the new state.
        findViewById<SwitchButton>(R.id.push_bt).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                if (isChecked){
                    MMkvUtils.Builds().saveBoolean(Const.push,true)
                    ToastUtils.showShort("开启推送")
                }else {
                    MMkvUtils.Builds().saveBoolean(Const.push,false)
                    ToastUtils.showShort("关闭推送")
                }
            }

        })
        findViewById<SwitchButton>(R.id.teen_bt).setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: SwitchButton?, isChecked: Boolean) {
                // Turning teen mode on needs no check and is saved at once.
                if (isChecked){
                    MMkvUtils.Builds().saveBoolean(Const.adolescent,true)
                }else{
                    // 青少年模式关闭需要密码验证
                    showPwd(object : PasswordCallback{
                        // Turning it off is not saved until the dialog answers: a match stores
                        // false, while a wrong password or closing the dialog sets the switch back
                        // on, stores true again and shows a toast.
                        override fun onPasswordCheck(success: Boolean) {
                            if (success){
                                MMkvUtils.Builds().saveBoolean(Const.adolescent,false)
                            }else{
                                findViewById<SwitchButton>(R.id.teen_bt).isChecked = true
                                MMkvUtils.Builds().saveBoolean(Const.adolescent,true)
                                ToastUtils.showShort("密码不对无法关闭")
                            }
                        }
                    })
                }
            }
        })
        // Colors are chosen by exact match on the name from Data.getQQ(), and any other value
        // leaves the layout's own colors. Both theme blocks recolor the same set of views, so a
        // view added to one block usually needs a matching line in the other.
        if (Data.getQQ() == "暗夜紫") {
            findViewById<LinearLayout>(R.id.uuyyhh).setBackgroundResource(R.color.xkh)
            findViewById<LinearLayout>(R.id.zhanghubj).setBackgroundResource(R.color.xkh)
            findViewById<LinearLayout>(R.id.tvChangeAvator).setBackgroundResource(R.color.xkh2)
            findViewById<TextView>(R.id.genghuan1).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<View>(R.id.line4).setBackgroundResource(R.color.xkh)
            findViewById<View>(R.id.line5).setBackgroundResource(R.color.xkh)
            findViewById<View>(R.id.line6).setBackgroundResource(R.color.xkh)
            findViewById<View>(R.id.line7).setBackgroundResource(R.color.xkh)
            findViewById<TextView>(R.id.tvChangeNickname).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.findpass).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.tvLogout).setBackgroundResource(R.color.xkh2)
            findViewById<TextView>(R.id.Logout).setBackgroundResource(R.color.xkh2)
            findViewById<LinearLayout>(R.id.LogoutLayout).setBackgroundResource(R.color.xkh2)
            findViewById<LinearLayout>(R.id.nichengbj).setBackgroundResource(R.color.xkh2)
            findViewById<LinearLayout>(R.id.xiugaibj).setBackgroundResource(R.color.xkh2)
            findViewById<ConstraintLayout>(R.id.Teen).setBackgroundResource(R.color.xkh2)
            findViewById<TextView>(R.id.teen_title).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.push_title).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<TextView>(R.id.Logout).setTextColor(ColorUtils.getColor(R.color.white))
            findViewById<ConstraintLayout>(R.id.Targeted).setBackgroundResource(R.color.xkh2)
        }
        if (Data.getQQ() == "原始蓝") {
            findViewById<LinearLayout>(R.id.uuyyhh).setBackgroundResource(R.color.ls)
            findViewById<LinearLayout>(R.id.zhanghubj).setBackgroundResource(R.color.ivory)
            findViewById<LinearLayout>(R.id.tvChangeAvator).setBackgroundResource(R.color.white)
            findViewById<TextView>(R.id.genghuan1).setTextColor(ColorUtils.getColor(R.color.textColor))
            findViewById<TextView>(R.id.teen_title).setTextColor(ColorUtils.getColor(R.color.textColor))
            findViewById<TextView>(R.id.push_title).setTextColor(ColorUtils.getColor(R.color.textColor))
            findViewById<View>(R.id.line4).setBackgroundResource(R.color.lineColor)
            findViewById<View>(R.id.line5).setBackgroundResource(R.color.lineColor)
            findViewById<View>(R.id.line6).setBackgroundResource(R.color.lineColor)
            findViewById<View>(R.id.line7).setBackgroundResource(R.color.lineColor)
            findViewById<TextView>(R.id.tvChangeNickname).setTextColor(ColorUtils.getColor(R.color.textColor))
            findViewById<TextView>(R.id.findpass).setTextColor(ColorUtils.getColor(R.color.textColor))
            findViewById<TextView>(R.id.Logout).setTextColor(ColorUtils.getColor(R.color.textColor))
            findViewById<TextView>(R.id.tvLogout).setBackgroundResource(R.color.white)
            findViewById<LinearLayout>(R.id.LogoutLayout).setBackgroundResource(R.color.white)
            findViewById<TextView>(R.id.Logout).setBackgroundResource(R.color.white)
            findViewById<LinearLayout>(R.id.nichengbj).setBackgroundResource(R.color.white)
            findViewById<LinearLayout>(R.id.xiugaibj).setBackgroundResource(R.color.white)
            findViewById<ConstraintLayout>(R.id.Teen).setBackgroundResource(R.color.white)
            findViewById<ConstraintLayout>(R.id.Targeted).setBackgroundResource(R.color.white)
        }
        // The text and its surrounding row both start logout, so a tap on either one sends the
        // request.
        findViewById<TextView>(R.id.tvLogout).setOnClickListener { logout() }
        findViewById<LinearLayout>(R.id.LogoutLayout).setOnClickListener { logout() }

    }

    /**
     * Carries the outcome of showPwd back to its caller; success is true only when the typed
     * password equals the stored one.
     */
    interface PasswordCallback{
        fun onPasswordCheck(success : Boolean)
    }

    /**
     * The dialog is shown before its listener is attached. Closing it reports failure, and each
     * submit compares the typed text with the string saved under pwd_login, reporting true on an
     * exact match and false otherwise.
     */
    fun showPwd(passwordCallback: PasswordCallback){
        val customPwdDialog = CustomPwdDialog(this)
        customPwdDialog.show()
        customPwdDialog.setOnItemClick(object : CustomPwdDialog.OnListener{
            override fun onClose() {
                passwordCallback.onPasswordCheck(false)
            }

            override fun onChangeNameClick(pwd: String) {
                val pwdLogin = MMkvUtils.Builds().loadString("pwd_login","")
                if (pwdLogin == pwd){
                    passwordCallback.onPasswordCheck(true)
                }else{
                    passwordCallback.onPasswordCheck(false)
                }
            }

        })
    }
    // 上传图片
    @SuppressLint("CheckResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 188 matches the code passed to forResult in openAlbum; a cancelled picker or any other
        // request code is ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            PictureSelector.obtainMultipleResult(data).apply {
                if(isNotEmpty()){
                    // Only the first selected item is used, and its crop path takes priority over
                    // the original path when the item was cropped.
                    getOrNull(0)?.apply {
                        var imagePath = ""
                        if(isCut){
                            // 裁剪
                            imagePath = cutPath
                        }else{
                            imagePath =path
                        }
                        uploadImage(imagePath)
                    }
                }
            }
        }
    }

    /**
     * 调用图片选择器.
     */
    private fun openAlbum() {
        // The picker lets the user choose exactly one image, offers the camera, and always goes
        // through a crop step that starts at a 1:1 ratio but that freeStyleCropEnabled lets the
        // user reshape. Compression is off, so the uploaded file is either the crop output or the
        // original image, and the result comes back under request code 188.
        PictureSelector.create(mActivity)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_my_style)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .isCamera(true)
            .isZoomAnim(true)
            .enableCrop(true)
            .compress(false)
            .synOrAsy(true)
            .glideOverride(160, 160)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(true)
            .showCropFrame(true)
            .showCropGrid(false)
            .openClickSound(false)
            .previewEggs(false)
            .minimumCompressSize(100)
            .forResult(188)
    }

    /**
     * 退出登录.
     */
    private fun logout() {
        // A new VodService is built on every call, and when AgainstCheatUtil.showWarn returns true
        // the request is never sent.
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        if (AgainstCheatUtil.showWarn(vodService))return
        RequestManager.execute(this, vodService.logout(), object : LoadingObserver<String>(this) {
            // On success the local login state is cleared, isVip is reset to false, and LogoutBean
            // is posted so EventBus subscribers can react before this screen closes.
            override fun onSuccess(data: String) {
                UserUtils.logout()
                SPUtils.setBoolean(mActivity,"isVip",false)
                // 发送退出登录的事件.
                EventBus.getDefault().post(LogoutBean())
                finish()
            }

            override fun onError(e: ResponseException) {
            }
        })
    }

    /**
     * 上传图片.
     */
    private fun uploadImage(imagePath: String) {
        var file = File(imagePath)
        val requestBody: RequestBody = RequestBody.create("image/*".toMediaTypeOrNull(), file)
        val imgPart: MultipartBody.Part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        val vodService = Retrofit2Utils.createByGson(VodService::class.java)
        // The same showWarn guard as in logout stops the upload before any request goes out.
        if (AgainstCheatUtil.showWarn(vodService))return
        // The observer receives this activity twice and the uploaded file, and the request is run
        // through RequestManager in the same way as logout.
        RequestManager.execute(
            this,
            vodService.changeAvator(imgPart),
            UploadImageObserver(this, file, this)
        )
    }
}
