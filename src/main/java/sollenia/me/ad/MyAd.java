/*
 * Shows one template feed ad inside a container that belongs to a fragment, with a close button on
 * top. load posts to the container, and loadAd then requests one ad sized to the container's
 * width. The load callback keeps the first returned ad and destroys any earlier one. For
 * template-rendered ads it installs the render and dislike listeners, then calls render. The
 * render callback puts the ad view and the shared close button into a fresh frame in the
 * container. Every callback first checks that the fragment still has an activity, and destroy
 * releases the ad and the close button.
 */
package sollenia.me.ad;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.jaldera.vod.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

import java.util.List;

public class MyAd {
    private Fragment fragment;
    /**
     * Latest loaded ad, read by the render and dislike callbacks; an ad it replaces is destroyed
     * first.
     */
    private TTFeedAd ad;
    private ViewGroup adContainerLayout;
    /**
     * Created on the first successful render and reused by later renders until destroy clears it.
     */
    private ImageView closeButton;

    public MyAd(Fragment fragment, ViewGroup adContainerLayout) {
        this.fragment = fragment;
        this.adContainerLayout = adContainerLayout;
    }

    public void load() {
        // Posting defers the request to a later main-thread message, so the width read in loadAd
        // comes after layout work already queued for the container.
        adContainerLayout.post(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        });
    }

    private void loadAd() {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(fragment.getActivity());
        // The accepted image width is the container's width in pixels, 0 if it has not been laid
        // out, with the height passed as 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getInstance().informationAdId())
                .setImageAcceptedSize(adContainerLayout.getWidth(), 0)
                //请求普通feed广告的个数
                .setAdCount(1)
                .build();
        //请求广告
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int i, String s) {
                // Callbacks stop once the fragment has no activity; errors otherwise leave the
                // container as it was.
                if (isActivityDestroy()) {
                    return;
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (isActivityDestroy()) {
                    return;
                }
                // A null or empty result leaves the previous ad and the container untouched.
                if (list == null || list.size() <= 0) {
                    return;
                }
                if (ad != null) {
                    ad.destroy();
                }
                ad = list.get(0);
                /**
                 * 显示广告前，上报广告dislike数据，做模板广告反馈
                 */
                ad.uploadDislikeEvent("mediation_dislike_event");
                //虽然是模板广告，但是仍然有可能是自渲染广告
                MediationNativeManager mediationManager = ad.getMediationManager();
                // Only template-rendered ads reach the container; a self-rendered ad is kept in
                // the field but never shown.
                if (mediationManager != null && mediationManager.isExpress()) {
                    // 模板渲染广告
                    setListener();
                    // The listeners are installed before this call so that the render result
                    // reaches onRenderSuccess.
                    ad.render();
                }
            }
        });
    }

    private void setListener() {
        ad.setExpressRenderListener(new MediationExpressRenderListener() {
            @Override
            public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                if (isActivityDestroy()) {
                    return;
                }
                View ad_view = ad.getAdView();
                // A view can have only one parent, so the ad view is detached from any earlier
                // frame before it is added again.
                if (ad_view.getParent() != null) {
                    ((ViewGroup) ad_view.getParent()).removeView(ad_view);
                }

                // Clearing first keeps a single ad frame in the container after repeated renders.
                adContainerLayout.removeAllViews();
                // The fragment's activity is the context for the new views; the check above
                // ensures it is not null here.
                FrameLayout frameLayout = new FrameLayout(fragment.getActivity());
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adContainerLayout.addView(frameLayout, p);

                // The frame stacks the close button over the top-left corner of the ad view, which
                // fills the width and wraps its height.
                frameLayout.addView(ad_view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The close button is built once and reused across renders, leaving the old frame
                // first; closing clears the whole container.
                if (closeButton == null) {
                    closeButton = new ImageView(fragment.getActivity());
                    closeButton.setImageResource(R.drawable.guanbi);
                    // Padding of 15 pixels left and right and 5 pixels top and bottom enlarges the
                    // clickable area around the image.
                    closeButton.setPadding(15, 5, 15, 5);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            adContainerLayout.removeAllViews();
                        }
                    });
                } else if (closeButton.getParent() != null) {
                    ((ViewGroup) closeButton.getParent()).removeView(closeButton);
                }
                FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p2.gravity = Gravity.TOP | Gravity.START;
                // Places the button 15 pixels from the left and top edges of the frame.
                p2.setMargins(15, 15, 0, 0);
                frameLayout.addView(closeButton, p2);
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
            public void onShow() {
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                if (isActivityDestroy()) {
                    return;
                }
                // Choosing a dislike reason hides the ad the same way the close button does.
                adContainerLayout.removeAllViews();
            }

            @Override
            public void onCancel() {
                //可以不处理该回调，用户取消就保持广告不动。
            }
        });
    }

    /**
     * A fragment returns no activity once it is detached, so this guards every callback that needs
     * a context or the views.
     */
    private boolean isActivityDestroy() {
        return fragment.getActivity() == null;
    }

    /**
     * Releases the current ad and detaches the close button; nulling the button makes a later
     * render build a new one.
     */
    public void destroy() {
        if (ad != null) {
            ad.destroy();
        }
        if (closeButton != null) {
            if (closeButton.getParent() != null) {
                ((ViewGroup) closeButton.getParent()).removeView(closeButton);
            }
            closeButton = null;
        }
    }
}
