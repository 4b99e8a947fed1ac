/*
 * Holds the single shared ad configuration and starts the ad SDK once. Callers set the config
 * object first, because the ad id getters and the app id handed to the SDK at init all read it,
 * and they fall back to empty strings while it is unset. initAd may be called repeatedly: each
 * call replaces the stored listener, but only the first call starts the SDK. Whichever listener is
 * stored when the SDK answers gets the result.
 */
package sollenia.me.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import sollenia.me.App;
import sollenia.me.bean.AdConfigObj;
import sollenia.me.utils.OnGetListener;

public class AdConfig {
    private boolean isInitFinish = false;
    private AdConfigObj adConfig;
    private OnGetListener<Boolean> onInitListener;
    private static AdConfig manager;

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        if (manager == null) {
            manager = new AdConfig();
        }
        return manager;
    }

    public String interstitialAdId() {
        return adConfig != null ? adConfig.getGg4() : "";
    }

    public String informationAdId() {
        return adConfig != null ? adConfig.getGg3() : "";
    }

    public String splashAdId() {
        return adConfig != null ? adConfig.getGg1() : "";
    }

    public String appId() {
        return adConfig != null ? adConfig.getAppid() : "";
    }

    public boolean isInitFinish() {
        return isInitFinish;
    }

    public void setAdConfig(AdConfigObj adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Set on the first initAd call and never cleared, so later calls only swap the listener.
     */
    private boolean isCallInit = false;

    public void initAd(OnGetListener<Boolean> onInitListener) {
        this.onInitListener = onInitListener;
        if (isCallInit) {
            return;
        }
        isCallInit = true;
        TTAdSdk.init(App.getInstance(), new TTAdConfig.Builder()
                .appId(AdConfig.getInstance().appId())
                .debug(false)
                .useMediation(true)
                .build());
        //启动pangle sdk
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // Set on both success and failure, so it means the start attempt has ended, not
                // that it succeeded.
                isInitFinish = true;
                if (AdConfig.this.onInitListener != null) {
                    AdConfig.this.onInitListener.onSuccess(true);
                }
            }

            @Override
            public void fail(int i, String s) {
                isInitFinish = true;
                if (AdConfig.this.onInitListener != null) {
                    // Failure reports null rather than the SDK's error code and message.
                    AdConfig.this.onInitListener.onFail(null);
                }
            }
        });
    }
}
