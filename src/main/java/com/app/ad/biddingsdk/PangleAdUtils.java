/*
 * Static helpers that start TTAdSdk and then load and show splash, rewarded video, feed and
 * full-screen video ads. load() must first be given a JSON string: every public method returns
 * early while parse is null, or while its Const.tt_ id is empty. Each ad method builds an AdSlot,
 * loads through a fresh TTAdNative, and shows or attaches the ad from inside the load callback.
 * Results reach the caller only through AdListener.onShow and onClose. Feed ads report nothing
 * back; they put their view into the given container, and a dislike selection clears it. No ad
 * object is stored in a field after its callbacks run.
 */
package com.app.ad.biddingsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PangleAdUtils {

    /**
     * Within this class it is only checked for null, as a gate that every public method tests
     * before doing anything. Its content is not read here.
     */
    static JSONObject parse;

    /**
     * Must run before init or any ad method, or they all do nothing.
     */
    public static void load(String s) {
        try {
            parse = new JSONObject(s);
        } catch (JSONException e) {
            // On malformed JSON the exception is thrown before the assignment. parse keeps its
            // previous value (null on a first call), so later ad calls stay no-ops.
            throw new RuntimeException(e);
        }
    }

    /**
     * Shared log tag for the SDK start-up, reward, feed and full-screen callbacks. The splash path
     * logs under its own literal tags.
     */
    static String TAG = "--- pangle_ad_init";

    /**
     * listener.onShow() is used here as a start-up success signal, not as an ad display. Nothing
     * is reported to the listener on failure.
     */
    public static void init(Context context, AdListener listener) {
        if (null == parse) return;
        if (TextUtils.isEmpty(Const.tt_appId)) return;
        // Configures the SDK with a fixed app name, debug logging off and mediation on. The feed
        // path later reads ad.getMediationManager(). The custom controller overrides only alist(),
        // returning false.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId(Const.tt_appId)
                        .appName("新剧影视大全")
                        .debug(false)
                        .useMediation(true)
                        .customController(new TTCustomController() {
                            @Override
                            public boolean alist() {
                                return false;
                            }
                        })
                        .build());


        // start() is asynchronous: init returns before either callback runs. The ad methods below
        // do not check TTAdSdk.isSdkReady(), so call them after success has fired.
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                listener.onShow();
                Log.i(TAG, "穿山甲SDK init success: " + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String msg) {
                // Failure is only logged. The listener receives neither onShow nor onClose, so a
                // caller waiting on it gets no signal.
                Log.i(TAG, "穿山甲SDK init fail:  code = " + code + " msg = " + msg);
            }
        });
    }

    /**
     * Requests a splash sized to the full screen in pixels. The trailing 3500 is the load timeout
     * handed to the SDK. A load or render failure calls onClose() so the caller can move past the
     * splash.
     */
    public static void loadSplashAd(Context context, ViewGroup mSplashContainer, AdListener adListener) {
        // Both guards return silently, and adListener is not called. A caller that waits for
        // onClose to leave the splash must handle this case itself.
        if (null == parse) return;
        if (TextUtils.isEmpty(Const.tt_splashAdId)) return;
        TTAdSdk.getAdManager().createAdNative(context)
                .loadSplashAd(new AdSlot.Builder().setCodeId(Const.tt_splashAdId).
                                setImageAcceptedSize(UIUtils.getScreenWidthInPx(context), UIUtils.getScreenHeightInPx(context)).build(),
                        new TTAdNative.CSJSplashAdListener() {

                            @Override
                            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                                // Loading alone shows nothing. The view is attached only in
                                // onSplashRenderSuccess.
                                Log.d("--- loadSplashAd", "onSplashLoadSuccess");
                            }

                            @Override
                            public void onSplashLoadFail(CSJAdError csjAdError) {
                                adListener.onClose();
                                Log.d("--- loadSplashAd", "splash load fail, errCode: " +
                                        csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                            }

                            @Override
                            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                                // The listener is set before the view is added, so the show and
                                // close events that follow reach adListener as onShow and onClose.
                                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                                    @Override
                                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                                        Log.d("--- SplashAdListener", "splash show");
                                        adListener.onShow();
                                    }

                                    @Override
                                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                                        Log.d("--- SplashAdListener", "splash close");
                                        adListener.onClose();
                                    }

                                    @Override
                                    public void onSplashAdClick(CSJSplashAd ad) {
                                    }
                                });

                                View splashView = csjSplashAd.getSplashView();
                                // A View may have only one parent, and addView on a view that
                                // already has one throws IllegalStateException. Detaching first
                                // avoids that; clearing the container keeps a single splash in it.
                                UIUtils.removeFromParent(splashView);
                                mSplashContainer.removeAllViews();
                                mSplashContainer.addView(splashView);
                                Log.d("--- loadSplashAd", "onSplashRenderSuccess");
                            }

                            @Override
                            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                                // Render failure is treated like load failure, so the caller gets
                                // onClose either way.
                                adListener.onClose();
                                Log.d("--- loadSplashAd", "splash render fail, errCode: " +
                                        csjAdError.getCode() + ", errMsg: " + csjAdError.getMsg());
                            }
                        }, 3500);
    }


    public static void rewardVideo(Activity context, AdListener listener) {
        if (null == parse) return;
        // The slot asks for an immediate load (TTAdLoadType.LOAD) with reward amount 123 and
        // reward name "金币". The ad is shown as soon as it loads, not later from a cache.
        if (TextUtils.isEmpty(Const.tt_rewardAdId)) return;
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(new AdSlot.Builder()
                        .setCodeId(Const.tt_rewardAdId)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .setRewardAmount(123)
                        .setRewardName("金币").build(),
                new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.d("--- loadRewardVideoAd", "Reward load fail, errCode: " + code + ", errMsg: " + message);
                        // A load error is reported as onClose, the same signal a caller would use
                        // to continue after the ad.
                        listener.onClose();
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                        Log.d("--- loadRewardVideoAd", "onRewardVideoAdLoad");
                        // The interaction listener must be set before showRewardVideoAd, so that
                        // onRewardArrived is delivered to it.
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.d(TAG, "Callback --> rewardVideoAd show");
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                Log.d(TAG, "Callback --> rewardVideoAd bar click");

                            }

                            @Override
                            public void onAdClose() {
                                // Closing only logs. After a successful reward video the caller
                                // receives no onClose, only the onShow from onRewardArrived.
                                Log.d(TAG, "Callback --> rewardVideoAd close");

                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d(TAG, "Callback --> rewardVideoAd complete");

                            }

                            @Override
                            public void onVideoError() {

                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }


                            @Override
                            public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                                // onShow here marks reward arrival, not the start of playback.
                                // isRewardValid, rewardType and extraInfo are not examined, so
                                // onShow fires for any arrival.
                                listener.onShow();
                            }
                        });
                        // Shown from inside the load callback, using the Activity passed to
                        // rewardVideo.
                        ttRewardVideoAd.showRewardVideoAd(context);
                    }

                    // Both cached overloads are left empty. Showing happens in onRewardVideoAdLoad
                    // instead.
                    @Override
                    public void onRewardVideoCached() {

                    }


                    @Override
                    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {

                    }
                });
    }

    public static void nativeExpressAd(Activity activity, ViewGroup container) {
        if (null == parse) return;
        if (TextUtils.isEmpty(Const.tt_nativeAdId)) return;
        // Requests one feed ad sized to the screen width in pixels, with a height of 0 for both
        // the express and image sizes, loaded as PRELOAD. Only the first item of the result is
        // used.
        TTAdSdk.getAdManager().createAdNative(activity).loadFeedAd(new AdSlot.Builder()
                        .setCodeId(Const.tt_nativeAdId)
                        .setExpressViewAcceptedSize(UIUtils.getScreenWidthInPx(activity), 0)
                        .setImageAcceptedSize(UIUtils.getScreenWidthInPx(activity), 0)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .setAdCount(1).build(),
                new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int error, String message) {
                        // Load errors are only logged. Nothing is signalled to the caller and the
                        // container is left as it was.
                        Log.d(TAG, "feed load fail, errCode: " + error + ", errMsg: " + message);
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        // A null or empty list only logs, so the container keeps its previous
                        // content.
                        if (list != null && list.size() > 0) {
                            Log.d(TAG, "信息流 load success");
                            TTFeedAd ad = list.get(0);
                            MediationNativeManager manager = ad.getMediationManager();

                            Log.d("--- manager", "managerisExpress:" + (manager != null && manager.isExpress()));

                            // When the mediation manager is null, no view is placed. Only the log
                            // line above records that case.
                            if (manager != null) {
                                if (manager.isExpress()) {
                                    // The render listener must be bound before render(), because
                                    // the view is attached in its onRenderSuccess callback rather
                                    // than here.
                                    bindExpressRenderListener(ad, container, activity);
                                    ad.render();
                                } else {
                                    // Non-express ads already have their view at load time, so it
                                    // is attached at once. The dislike and download listeners are
                                    // bound afterwards.
                                    View adView = ad.getAdView();
                                    if (adView != null) {
                                        UIUtils.removeFromParent(adView);
                                        container.removeAllViews();
                                        container.addView(adView);
                                    }
                                    bindAdListener(ad, container, activity);
                                }
                            }
                        } else {
                            Log.d(TAG, "feed load success, but list is null");
                        }
                    }
                });
    }

    private static void bindExpressRenderListener(TTFeedAd ttFeedAd, ViewGroup container, Activity activity) {
        // The dialog is set to null before the callback is bound. Dislike selections still clear
        // the container through onSelected below.
        ttFeedAd.setDislikeDialog(null);
        ttFeedAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String option, boolean enforce) {
                // Any dislike selection clears the whole container, forced by the SDK or not. The
                // enforce flag only changes the log.
                container.removeAllViews();
                if (enforce) {
                    Log.d(TAG, "信息流sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "信息流模板广告关闭弹窗点击取消");
            }
        });
        ttFeedAd.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failure only logs. The container keeps whatever it held before.
                Log.d(TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "feed express click");

            }

            @Override
            public void onAdShow() {
                Log.d(TAG, "feed express show");

            }

            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                Log.d(TAG, "feed express render success");
                if (ttFeedAd != null) {
                    // The view is fetched from the ad rather than taken from the callback's view
                    // argument. It is then detached from any old parent and becomes the
                    // container's only child, as in the splash path.
                    View adView = ttFeedAd.getAdView();
                    UIUtils.removeFromParent(adView);
                    container.removeAllViews();
                    container.addView(adView);

                }


            }
        });


    }

    private static void bindAdListener(TTFeedAd ad, ViewGroup container, Activity activity) {
        // Dislike handling is bound for every non-express ad. The download listener below is added
        // only for download-type interactions; all other types return right after this call.
        bindDislike(activity, ad, false, container);
        //绑定广告行为交互事件
        int interactionType = ad.getInteractionType();
        if (interactionType != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        // Every callback only logs, or does nothing. Download progress is not reported to the
        // caller.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "安装完成，点击图片打开");
            }
        });
    }

    /**
     * Same container-clearing behaviour as the express dislike callback. Here the SDK dialog is
     * not replaced, and customize is not read.
     */
    private static void bindDislike(Activity activity, TTFeedAd ad, boolean customize, ViewGroup container) {
        ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {

            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Clearing the container removes the feed view whatever option was picked.
                container.removeAllViews();
                if (enforce) {
                    Log.d(TAG, "sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {

            }

        });
    }

    public static void fullScreenAd(Activity activity, AdListener listener) {
        if (null == parse) return;
        // The slot asks for an immediate load. Like the reward path, the ad is shown from the load
        // callback instead of waiting for onFullScreenVideoCached.
        if (TextUtils.isEmpty(Const.tt_fullAdId)) return;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(Const.tt_fullAdId)
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error is reported as onClose, so the caller can continue without the ad.
                listener.onClose();
                Log.e(TAG, "Callback --> onError: " + code + ", " + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.e(TAG, "Callback --> onFullScreenVideoAdLoad");
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // Unlike the reward path, onShow fires when the ad appears. onAdClose
                        // below only logs, so no onClose follows a shown ad.
                        listener.onShow();
                        Log.d(TAG, "Callback --> FullVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });
                // Shown with the CUSTOMIZE_SCENES scene and the literal tag "scenes_test", right
                // after the interaction listener is set.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                // Only logs. Caching does not trigger a second show, because the ad was already
                // shown on load.
                Log.e(TAG, "Callback --> onFullScreenVideoCached");

            }
        });
    }
}
