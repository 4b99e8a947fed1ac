/*
 * Checks through Robolectric's ShadowLog that onClickImg writes the URL it receives into at least
 * one log message.
 */
package sollenia.me.ad

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AdJavascriptInterfaceTest {
    @Test
    fun onClickImgLogsWhatThePagePasses() {
        AdJavascriptInterface().onClickImg("https://example.com/ad.png")
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("https://example.com/ad.png") })
    }
}
