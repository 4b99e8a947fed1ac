/*
 * Reports completion to an OnListener for any FragmentActivity. load() calls callFinish(), which
 * notifies the listener and then runs destroy(). destroy() dismisses the progress dialog made in
 * the constructor, clears the listener, and releases the ad's mediation manager when an ad is
 * held.
 */
package sollenia.me.ad;

import android.app.ProgressDialog;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public class VideoDetailSwitchEpisodesAd {

    /**
     * Typed as FragmentActivity, which is enough for both the dialog and
     * getSupportFragmentManager().
     */
    private FragmentActivity activity;
    /**
     * Built once in the constructor with cancelable set to false, so the user cannot dismiss it.
     * destroy() is what dismisses it.
     */
    private ProgressDialog progressDialog;
    private TTFullScreenVideoAd ad;

    public VideoDetailSwitchEpisodesAd(FragmentActivity activity) {
        this.activity = activity;
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("加载中");
        progressDialog.setCancelable(false);
    }

    public void load() {
        // The ad is not loaded; finish right away.
        this.callFinish();
    }

    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInstance().interstitialAdId())
                .setOrientation(1)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isActivityDestroy()) return;
                callFinish();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (isActivityDestroy()) return;
                if (VideoDetailSwitchEpisodesAd.this.ad != null) return;
                VideoDetailSwitchEpisodesAd.this.ad = ad;
                showAd();
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                if (isActivityDestroy()) return;
                if (VideoDetailSwitchEpisodesAd.this.ad != null) return;
                VideoDetailSwitchEpisodesAd.this.ad = ad;
                showAd();
            }
        });
    }

    private void showAd() {
        this.ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                if (isActivityDestroy()) return;
                callFinish();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onSkippedVideo() {

            }
        });
        this.ad.showFullScreenVideoAd(activity);
    }

    private OnListener listener;

    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener {
        void onFinish();
    }

    private void callFinish() {
        // The local copy is needed because destroy() below clears the field. A second callFinish()
        // then finds no listener and does not report finish again.
        OnListener listener = this.listener;
        if (listener != null) {
            listener.onFinish();
        }
        destroy();
    }

    public void destroy() {
        // Dismissal comes first, so the dialog is taken down even when no ad or listener is held.
        this.progressDialog.dismiss();
        this.listener = null;
        // The ad stays null unless a load callback sets it, so this check lets destroy() run
        // safely on an instance that never got an ad.
        if (this.ad != null) {
            if (this.ad.getMediationManager() != null) {
                this.ad.getMediationManager().destroy();
            }
        }
    }

    private boolean isActivityDestroy() {
        // Treats a destroyed fragment manager as a destroyed activity, so late callbacks can be
        // ignored.
        return activity.getSupportFragmentManager().isDestroyed();
    }
}
