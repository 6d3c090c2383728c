/*
 * Checks how a JSON ad answer decodes into ZeroAdsInfo. A well-formed answer with ret true, an id
 * and one data entry gives an ad to show. After markAdsInfoShowFlag changes that same JSONObject,
 * decoding it again reports the ad as no longer to show. A null or data-less answer gives no ad,
 * and decodeUpdateTime returns -1 when there is no time key.
 */
package com.lantavel.common.remotemodule.core.zero.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZeroRawDecoderTest {

    @Test
    public void decodesAnAdAndMarksItShown() throws Exception {
        JSONObject raw = new JSONObject("{\"ret\":true,\"id\":\"7\",\"data\":[{\"title\":\"Pig\",\"desc\":\"Pink\","
                + "\"img_url\":\"http://127.0.0.1/p.png\",\"url\":\"market://details?id=a.b\",\"pkg\":\"a.b\"}]}");
        ZeroAdsInfo info = ZeroRawDecoder.decodeAdsInfo(raw);
        assertTrue(info.mNeedShow);
        assertEquals("7", info.mAdsId);
        assertEquals("a.b", info.mAdsPkg);
        assertNull("confirm is optional", info.mConfirm);

        // The flag is written into raw itself, so decoding the same object again picks it up.
        ZeroRawDecoder.markAdsInfoShowFlag(raw);
        assertFalse(ZeroRawDecoder.decodeAdsInfo(raw).mNeedShow);
    }

    @Test
    public void malformedAnswersGiveNoAd() throws Exception {
        assertNull(ZeroRawDecoder.decodeAdsInfo(null));
        assertNull(ZeroRawDecoder.decodeAdsInfo(new JSONObject("{\"ret\":true}")));
        assertEquals(-1, ZeroRawDecoder.decodeUpdateTime(new JSONObject("{}")));
        assertEquals(42L, ZeroRawDecoder.decodeUpdateTime(new JSONObject("{\"time\":42}")));
    }
}
