package com.obdevio.www.utils;

import com.obdevio.www.ApiConfig;
import com.obdevio.www.bean.UserInfoBean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Retrofit2Utils {
    /** Sends the logged-in user's token with every request. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request.Builder request = chain.request().newBuilder();
        UserInfoBean user = UserUtils.getUserInfo();
        if (user != null && user.token != null) {
            request.header("token", user.token);
        }
        return chain.proceed(request.build());
    }).build();

    /**
     * The service at ApiConfig.MOGAI_BASE_URL, or null when the device goes through a proxy, so that
     * AgainstCheatUtil.showWarn closes the app.
     */
    public static <T> T createByGson(Class<T> service) {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty()) {
            return null;
        }
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.MOGAI_BASE_URL + "/")
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
