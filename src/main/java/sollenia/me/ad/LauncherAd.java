/*
 * Loads and shows a splash ad in the start screen's ad container and reports once through
 * OnListener when the start screen can move on. The finish signal fires on load failure, render
 * failure, a null rendered ad or the ad closing, whichever comes first, because onFinish clears
 * the listener after calling it. setOnListener must run before load for any signal to arrive, and
 * destroy clears the listener so that no signal follows it.
 */
package sollenia.me.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import sollenia.me.ui.start.StartActivity;

public class LauncherAd {
    private StartActivity activity;
    private OnListener onListener;

    public interface OnListener {
        void onFinish();
    }

    public LauncherAd(StartActivity activity) {
        this.activity = activity;
    }

    public void load() {
        // runOnUiThread runs the call at once when already on the main thread and otherwise queues
        // it there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadImpl();
            }
        });
    }

    private void loadImpl() {
        // The slot is sized to the container's current size, which is 0 by 0 if the container has
        // not been laid out yet.
        int width = activity.adContainerLayout.getWidth();
        int height = activity.adContainerLayout.getHeight();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInstance().splashAdId())
                .setImageAcceptedSize(width, height)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        Log.d("13212300", "000:"+AdConfig.getInstance().splashAdId());
        // The third argument, 2000, is the load timeout in milliseconds.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // Nothing happens on load success; the ad is shown from the render callback.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                if (activity.getSupportFragmentManager().isDestroyed()) {
                    return;
                }

                onFinish();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (activity.getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                // Kept so that destroy can release the ad's mediation resources.
                mCsjSplashAd = ad;
                if (ad == null) {
                    onFinish();
                    return;
                }
                setListener(ad);
                ad.showSplashView(activity.adContainerLayout);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                if (activity.getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                onFinish();
            }
        }, 2000);
    }

    private void setListener(CSJSplashAd ad) {
        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                //"开屏广告开始展示"
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                //"开屏广告被点击"
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                //"开屏广告倒计时结束或用户点击了跳过"
                if (activity.getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                onFinish();
            }
        });
    }

    private CSJSplashAd mCsjSplashAd;

    /**
     * After destroy, no finish callback is delivered even if an ad callback still arrives.
     */
    public void destroy() {
        if (mCsjSplashAd != null && mCsjSplashAd.getMediationManager() != null) {
            mCsjSplashAd.getMediationManager().destroy();
        }
        onListener = null;
    }

    /**
     * Clearing the listener after the first call makes every later finish path do nothing.
     */
    private void onFinish() {
        if (onListener != null) {
            onListener.onFinish();
            onListener = null;
        }
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }
}
