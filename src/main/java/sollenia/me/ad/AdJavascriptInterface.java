/*
 * Bridge object whose onClickImg method WebView JavaScript can call; it only prints a marker and
 * logs the content it receives.
 */
package sollenia.me.ad;

import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;

public class AdJavascriptInterface {
    @JavascriptInterface
    public void onClickImg(String content) {
        System.out.println("KEY_START_BEAN ==onClickImg");
        LogUtils.e(content);
    }
}
