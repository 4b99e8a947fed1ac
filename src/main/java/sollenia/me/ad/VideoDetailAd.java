/*
 * Loads a single feed ad into the fragment's adContainerLayout and overlays a close button on it.
 * load() defers loadAd() until the container can report its width, and loadAd() requests one ad of
 * that width. onFeedAdLoad keeps the first result and, for an express ad, registers the render and
 * dislike callbacks before calling render(). On render success, the ad view is placed in a new
 * FrameLayout inside the container, with the shared close button at its top-left. Tapping close or
 * choosing a dislike option empties the container, and destroy() releases the ad and drops the
 * button.
 */
package sollenia.me.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jaldera.vod.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

import sollenia.me.ui.play.VideoDetailFragment;

public class VideoDetailAd {

    private VideoDetailFragment fragment;
    /**
     * Holds the most recently loaded ad. A new load destroys the previous one before replacing it.
     */
    private TTFeedAd ad;

    public VideoDetailAd(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void load() {
        // Posting to the container's queue runs loadAd() after the view has had a chance to lay
        // out. Without it, getWidth() in loadAd() could read 0 and the ad would be requested with
        // no width.
        this.fragment.adContainerLayout.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    private void loadAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInstance().informationAdId())
                .setImageAcceptedSize(fragment.adContainerLayout.getWidth(), 0)
                .setAdCount(1)
                .build();

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(fragment.getActivity());
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (isActivityDestroy()) return;
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                if (isActivityDestroy()) return;
                if (ads != null && ads.size() > 0) {
                    // Destroying the old ad first keeps a repeated load from holding two live ads.
                    if (ad != null) {
                        ad.destroy();
                    }
                    ad = ads.get(0);
                    ad.uploadDislikeEvent("mediation_dislike_event");
                    MediationNativeManager mediationManager = ad.getMediationManager();
                    if (mediationManager != null) {
                        // Only an express (template) ad gets the render callbacks and render().
                        // Any other kind is stored in the field but not rendered here.
                        if (mediationManager.isExpress()) { // 此列表中有模板广告
                            setListener();
                            ad.render();
                        }
                    }
                }
            }
        });
    }

    /**
     * Created on the first successful render and reused on later ones. destroy() nulls it so the
     * next render builds a new one.
     */
    private ImageView closeButton;

    private void setListener() {
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean b) {
                if (isActivityDestroy()) return;
                View newAdView = ad.getAdView();
                // A View can have only one parent, and addView throws if it already has one.
                // Detaching the ad view first lets a re-render place it in the new wrapper.
                if (newAdView.getParent() != null) {
                    ((ViewGroup) newAdView.getParent()).removeView(newAdView);
                }

                // Clears any earlier wrapper, so repeated renders never stack two ads in the
                // container.
                fragment.adContainerLayout.removeAllViews();
                FrameLayout adContainer = new FrameLayout(fragment.getActivity());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                fragment.adContainerLayout.addView(adContainer, layoutParams);

                // The ad view is added before the close button, so the button is drawn on top of
                // it.
                adContainer.addView(newAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                if (closeButton == null) {
                    closeButton = new ImageView(fragment.getActivity());
                    closeButton.setImageResource(R.drawable.guanbi);
                    closeButton.setPadding(15, 5, 15, 5);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Removes the ad from the screen only. The ad object stays in the
                            // field until destroy().
                            fragment.adContainerLayout.removeAllViews();
                        }
                    });
                } else if (closeButton.getParent() != null) {
                    ((ViewGroup) closeButton.getParent()).removeView(closeButton);
                }
                FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                closeButtonParams.gravity = Gravity.TOP | Gravity.START;
                // Padding and margins are raw pixel values, so their visible size varies with
                // screen density.
                closeButtonParams.setMargins(15, 15, 0, 0);
                adContainer.addView(closeButton, closeButtonParams);
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {
            }
        });
        ad.setDislikeCallback(fragment.getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (isActivityDestroy()) return;
                // Choosing a dislike option hides the ad the same way the close button does.
                fragment.adContainerLayout.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    private boolean isActivityDestroy() {
        // A fragment that is no longer attached returns null from getActivity(), which also makes
        // the later view and context calls unusable.
        return fragment.getActivity() == null;
    }

    public void destroy() {
        if (this.ad != null) {
            this.ad.destroy();
        }
        if (this.closeButton != null) {
            if (this.closeButton.getParent() != null) {
                ((ViewGroup) this.closeButton.getParent()).removeView(this.closeButton);
            }
            this.closeButton = null;
        }
    }
}
