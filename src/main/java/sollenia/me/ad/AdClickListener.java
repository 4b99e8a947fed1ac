/*
 * Callback contract that receives the URL of a clicked ad.
 */
package sollenia.me.ad;

public interface AdClickListener {
    void onAdClick(String url);
}
