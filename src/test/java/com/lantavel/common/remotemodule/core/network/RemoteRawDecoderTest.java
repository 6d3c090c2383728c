/*
 * Feeds JSON objects to RemoteRawDecoder's static decoders and checks the lists they fill. The
 * test expects true only when every item decodes, and false for a partial list, a non-array data
 * value, a missing data key or a null object. When the list cannot be read, out keeps its old
 * contents; a list that is read, even an empty one, replaces them. The tests also check the
 * installed flag against the Robolectric package manager, the used flag against the
 * current-package argument, lenient rank parsing, wallpaper package objects, and
 * RemotePkgInfo.copyFrom.
 */
package com.lantavel.common.remotemodule.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;

import com.lantavel.common.remotemodule.core.data.RemoteAdsInfo;
import com.lantavel.common.remotemodule.core.data.RemotePkgInfo;
import com.lantavel.common.remotemodule.core.data.ThemeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RemoteRawDecoderTest {

    @Test
    public void themeListKeepsTheWholeItemsAndMarksInstalledAndCurrent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "a.installed";
        // Only a.installed is installed, so only the first theme gets mInstalled.
        shadowOf(context.getPackageManager()).installPackage(installed);

        ArrayList<ThemeInfo> out = new ArrayList<ThemeInfo>();
        // Of the four entries, the one without smallpreview and the plain string are dropped, and
        // C's extra field is ignored. That leaves two themes and a false result.
        JSONObject raw = new JSONObject("{\"data\":["
                + "{\"title\":\"A\",\"package\":\"a.installed\",\"smallpreview\":\"http://127.0.0.1/a.png\"},"
                + "{\"title\":\"No preview\",\"package\":\"b.b\"},"
                + "\"not an object\","
                + "{\"title\":\"C\",\"package\":\"c.c\",\"smallpreview\":\"http://127.0.0.1/c.png\",\"extra\":1}]}");
        // "c.c" is passed as the current package, so theme C is the one marked mUsed.
        assertFalse("a partial answer reports failure", RemoteRawDecoder.decodeThemeListRaw(out, raw, context, "c.c"));
        assertEquals(2, out.size());
        assertEquals("A", out.get(0).mName);
        assertTrue(out.get(0).mInstalled);
        assertFalse(out.get(0).mUsed);
        assertEquals("http://127.0.0.1/c.png", out.get(1).mPreviewSUrl);
        assertFalse(out.get(1).mInstalled);
        assertTrue(out.get(1).mUsed);

        // no list: failure, and the last good list stays
        assertFalse(RemoteRawDecoder.decodeThemeListRaw(out, new JSONObject("{\"data\":{}}"), context, null));
        assertFalse(RemoteRawDecoder.decodeThemeListRaw(out, null, context, null));
        assertEquals(2, out.size());
        // an empty page is a good answer with no themes
        assertTrue(RemoteRawDecoder.decodeThemeListRaw(out, new JSONObject("{\"data\":[]}"), context, null));
        assertEquals(0, out.size());
    }

    @Test
    public void suggestListReadsTheRankLeniently() throws Exception {
        ArrayList<RemotePkgInfo> out = new ArrayList<RemotePkgInfo>();
        // Ranks "3", "0x10", "high" and "" become 3, 16, 0 and 0. The item with no rank key is
        // dropped, giving four items and a false result.
        JSONObject raw = new JSONObject("{\"data\":["
                + item("p1", "\"3\"") + "," + item("p2", "\"0x10\"") + "," + item("p3", "\"high\"") + ","
                + item("p4", "\"\"") + "," + item("p5", null) + "]}");
        assertFalse("the item without a rank is dropped", RemoteRawDecoder.decodeRemoteListRaw(out, raw));
        assertEquals(4, out.size());
        assertEquals(3, out.get(0).mRank);
        assertEquals(16, out.get(1).mRank);
        assertEquals(0, out.get(2).mRank);
        assertEquals(0, out.get(3).mRank);
        assertEquals("p2", out.get(1).mData);
        assertEquals("http://127.0.0.1/p2.png", out.get(1).mImgUrl);

        // With no data key, out keeps the four items from the earlier call.
        assertFalse(RemoteRawDecoder.decodeRemoteListRaw(out, new JSONObject("{}")));
        assertEquals(4, out.size());
    }

    @Test
    public void wallpaperListReadsThePackageObjectWithOnlyTheExtrasItHas() throws Exception {
        ArrayList<ThemeInfo> out = new ArrayList<ThemeInfo>();
        // A has only iconcolor, and B has color and style. The extras a package object lacks stay
        // at their zero or default values.
        JSONObject raw = new JSONObject("{\"data\":["
                + "{\"title\":\"A\",\"smallpreview\":\"p\",\"package\":{\"pkg\":\"w.a\",\"iconcolor\":\"#ff0000\"}},"
                + "{\"title\":\"B\",\"smallpreview\":\"p\",\"package\":{\"pkg\":\"w.b\",\"color\":\"#00ff00\",\"style\":\"flat\"}}]}");
        assertTrue(RemoteRawDecoder.decodeWallpaperRaw(out, raw, RuntimeEnvironment.getApplication(), "w.a"));
        assertEquals(2, out.size());
        assertEquals("w.a", out.get(0).mPkgName);
        // "#ff0000" is read as Color.RED. A's missing key text colour stays 0.
        assertEquals(Color.RED, out.get(0).mIconColor);
        assertEquals(0, out.get(0).mKeyTextColor);
        assertTrue(out.get(0).mUsed);
        assertEquals(Color.GREEN, out.get(1).mKeyTextColor);
        assertEquals("flat", out.get(1).mKeyBgStyle);
    }

    @Test
    public void aCopiedSuggestKeepsItsAdsPosition() {
        // The third constructor argument is read back as mData.
        RemotePkgInfo ad = new RemotePkgInfo("img", "T", "d.d");
        ad.mRemoteAdsInfo = new RemoteAdsInfo();
        ad.mRemoteAdsInfo.mPosition = 4;
        RemotePkgInfo copy = new RemotePkgInfo();
        copy.copyFrom(ad);
        assertTrue(copy.hasAds());
        assertEquals(4, copy.mRemoteAdsInfo.mPosition);
        assertEquals("d.d", copy.mData);
    }

    private static String item(String data, String rank) {
        // rank is inserted into the JSON as given, so callers pass a quoted string. A null rank
        // leaves the key out altogether, and ad_url is always empty.
        return "{\"title\":\"T\",\"desc\":\"D\",\"data\":\"" + data + "\",\"ad_img\":\"http://127.0.0.1/" + data
                + ".png\",\"ad_url\":\"\"" + (rank == null ? "" : ",\"rank\":" + rank) + "}";
    }
}
