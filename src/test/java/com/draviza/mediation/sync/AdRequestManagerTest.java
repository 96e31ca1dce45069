/*
 * Tests the requests MediationSyncManager sends through AdRequestManager to a local server serving
 * the sample config. Each test begins with start, so posted[0] is the startup sync and the test's
 * own request is posted[1].
 */
package com.draviza.mediation.sync;

import android.preference.PreferenceManager;

import com.draviza.SdkTestBase;
import com.draviza.mediation.StatsArrayStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.stubs.AdNetworks;
import com.draviza.stubs.MediationServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class AdRequestManagerTest extends SdkTestBase {

    @Test
    public void sendStatsPostsTheStoredStatsAndKeepsThemWhenThePostFails() throws Exception {
        MediationServer server = start(resource("sample-config.json"), true);
        StatsArrayStore.addStat(0, AdFormat.Rewarded, "Vungle");
        String stats = StatsArrayStore.getStats();
        // PrefsHelper reads the default preferences, so this token is the one the sync sends.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("sessionToken", "old-token").commit();

        MediationSyncManager.getInstance().sendStats(1);
        awaitReply();
        JSONObject posted = server.posted.get(1);
        // The bundle identifier and device id are the ones the startup sync took from the config;
        // prefJsonFlag is 0 because that config came from the server.
        assertEquals("com.example.game", posted.getString("bundleIdentifier"));
        assertEquals("old-token", posted.getString("sessionToken"));
        assertEquals("device-42", posted.getString("deviceID"));
        assertEquals(new JSONArray(stats).toString(), posted.getJSONArray("stats").toString());
        assertEquals(1, posted.getInt("adCount"));
        assertEquals(0, posted.getInt("prefJsonFlag"));
        assertEquals("[]", StatsArrayStore.getStats());
        // The answer replaced the token, and the stats it covered left the store.
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(activity).getString("sessionToken", ""));

        // With the server stopped the sync fails, and a regular sync gets no callback, so the
        // re-added stat stays; it matches the earlier one-entry text because the first sync
        // emptied the store.
        server.stop();
        StatsArrayStore.addStat(0, AdFormat.Rewarded, "Vungle");
        MediationSyncManager.getInstance().sendStats(1);
        awaitReply();
        assertEquals(stats, StatsArrayStore.getStats());
    }

    @Test
    public void withoutStatsOnlySendStatsNowPosts() throws Exception {
        MediationServer server = start(resource("sample-config.json"), true);
        // With an empty store sendStats(1) posts nothing, while sendStatsNow still posts, with
        // adCount 2.
        MediationSyncManager.getInstance().sendStats(1);
        MediationSyncManager.getInstance().sendStatsNow();
        awaitReply();
        assertEquals(2, server.posted.size());
        assertEquals(2, server.posted.get(1).getInt("adCount"));
    }

    @Test
    public void requestAdShowsThePlacementTheServerNamesOrTheSceneWhenItIsDown() throws Exception {
        MediationServer server = start(resource("sample-config.json"), true);
        MediationSyncManager.getInstance().requestAd(AdFormat.Rewarded, 1, PlaceholderName.MainMenu);
        awaitReply();
        assertEquals("MainMenu", server.posted.get(1).getString("placeholderName"));
        assertEquals(Collections.singletonList("Vungle/Rewarded"), AdNetworks.shown);

        // With the server down, requestAd falls back to scene 0's own rewarded, Vungle.
        server.stop();
        MediationSyncManager.getInstance().requestAd(AdFormat.Rewarded, 0, PlaceholderName.LevelComplete);
        awaitReply();
        assertEquals(Arrays.asList("Vungle/Rewarded", "Vungle/Rewarded"), AdNetworks.shown);
    }
}
