/*
 * Declares the app server's endpoints for Retrofit: each method builds a Call whose answer is a
 * BaseResponse wrapping a bean. GET methods send their arguments as query parameters,
 * @FormUrlEncoded POSTs send them as form fields, and the avatar upload sends one multipart part.
 * The screens create the service through Retrofit2Utils.createByGson, so answers are parsed with
 * Gson, and pass each Call to RequestManager.execute together with a LoadingObserver.
 */
package com.obdevio.www.netservice

import com.github.StormWyrm.wanandroid.base.net.BaseResponse
import com.obdevio.www.bean.AgreementBean
import com.obdevio.www.bean.DanmuBean
import com.obdevio.www.bean.OrderBean
import com.obdevio.www.bean.StartBean
import com.obdevio.www.bean.UserInfoBean
import com.obdevio.www.bean.VodBean
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface VodService {
    @GET("api/start")
    fun startConfig(): Call<BaseResponse<StartBean>>

    /** Type 1 the user agreement, type 2 the privacy policy. */
    @GET("api/agreement")
    fun agreement(@Query("type") type: Int): Call<BaseResponse<AgreementBean>>

    /**
     * The password is sent exactly as LoginActivity read it, untrimmed.
     */
    @FormUrlEncoded
    @POST("api/login")
    fun login(@Field("user_name") userName: String, @Field("user_pwd") password: String): Call<BaseResponse<UserInfoBean>>

    @POST("api/logout")
    fun logout(): Call<BaseResponse<String>>

    /**
     * ForgetPswActivity calls this only when all three values are non-empty.
     */
    @FormUrlEncoded
    @POST("api/password/reset")
    fun resetPassword(
        @Field("user_name") userName: String,
        @Field("user_phone") phone: String,
        @Field("user_pwd") password: String,
    ): Call<BaseResponse<String>>

    /** Answers the user with the new portrait path. */
    @Multipart
    @POST("api/avatar")
    fun changeAvator(@Part file: MultipartBody.Part): Call<BaseResponse<UserInfoBean>>

    @FormUrlEncoded
    @POST("api/nickname")
    fun changeNickname(@Field("user_nick_name") nickname: String): Call<BaseResponse<UserInfoBean>>

    /**
     * Answers with every play source and its episodes; NewPlayActivity chooses among them by
     * index.
     */
    @GET("api/vod")
    fun vodDetail(@Query("vod_id") vodId: Int): Call<BaseResponse<VodBean>>

    /** The danmu from [time] (milliseconds) on. */
    @GET("api/danmu")
    fun getDanmu(@Query("vod_id") vodId: Int, @Query("time") time: Long): Call<BaseResponse<DanmuBean>>

    /**
     * time is the player position in milliseconds when the danmu is sent, taken from
     * AvVideoView.position.
     */
    @FormUrlEncoded
    @POST("api/danmu/send")
    fun sendDanmu(
        @Field("vod_id") vodId: Int,
        @Field("content") content: String,
        @Field("color") color: String,
        @Field("time") time: Int,
    ): Call<BaseResponse<String>>

    @FormUrlEncoded
    @POST("api/feedback")
    fun feedback(@Field("content") content: String): Call<BaseResponse<String>>

    /** The user's order of [type] ("vod" for one video, "vip"), made when there is none yet. */
    @FormUrlEncoded
    @POST("api/order")
    fun order(@Field("type") type: String, @Field("vod_id") vodId: Int): Call<BaseResponse<OrderBean>>
}
