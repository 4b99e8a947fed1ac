/*
 * Public, non-final static strings shared across the package. The tt_-prefixed values are the SDK
 * app id and ad slot code ids that PangleAdUtils reads each time it makes a request; the rest are
 * further string constants.
 */
package com.app.ad.biddingsdk;

public class Const {

    /**
     * Any code can reassign these fields. PangleAdUtils reads them at call time and skips the
     * matching request when a value is empty.
     */
    public static String tt_splashAdId = "103018789";
    public static String tt_interstAdId = "103054088";
    public static String tt_rewardAdId = "959725755";
    public static String tt_nativeAdId = "103017333";
    /**
     * Passed to TTAdConfig.Builder.appId in PangleAdUtils.init. An empty value makes init return
     * without starting the SDK.
     */
    public static String tt_appId = "YOUR_PANGLE_APP_ID";
    public static String tt_fullAdId = "103168561";
    public static String DrawFeedAdId = "1811331980166696961";


    public static String splashAdId = "1811330256521662465";
    public static String interstAdId = "1811330349874286594";
    public static String rewardAdId = "1811330303053271042";
    public static String nativeAdId = "1811330504325337089";
    public static String appId = "YOUR_APP_ID";
    public static String fullAdId = "1811330391045574658";
    public static String BLACK_CITY = "black_city";
    public static String BLACK_CITY2 = "black_city2";
    public static String BLACK_STATUS = "black_list_status";

    public static String PRIVACY_STATUS = "privacy_status";


    public static String adolescent = "adolescent_status";

    public static String push = "push";

}
