/*
 * Checks which network each showAd call reaches under the sample config, synced as a native app:
 * skipFirst, round robin and priority, the fail-over id, disabled formats, unknown scenes and
 * hidden ads. AdNetworks.shown records "network/format" for every ad shown.
 */
package com.draviza.mediation.display;

import com.draviza.SdkTestBase;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsArrayStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.sync.MediationSyncManager;
import com.draviza.stubs.AdNetworks;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AdDisplayManagerTest extends SdkTestBase {

    @Before
    public void startWithTheSampleConfig() throws Exception {
        start(resource("sample-config.json"), true);
    }

    @Test
    public void syncedSceneShowsItsAdAndRecordsTheStat() {
        MediationSyncManager.getInstance().showAd(AdFormat.Rewarded, 0);
        assertEquals(Collections.singletonList("Vungle/Rewarded"), AdNetworks.shown);
        // One stat is stored per shown ad, keyed by sequence id, format and network.
        assertEquals("[{\"sequenceId\":0,\"adFormat\":\"Rewarded\",\"adNetwork\":\"Vungle\"}]", StatsArrayStore.getStats());

        // The placement names scene 1, whose interstitial has no ids, so its fail-over AdColony
        // shows even though the sequence id passed is 0.
        MediationSyncManager.getInstance().showPlacementAd("LevelComplete", AdFormat.Interstitial, 0);
        assertEquals("AdColony/Interstitial", AdNetworks.shown.get(1));
    }

    @Test
    public void skipFirstThenRoundRobinOrPriority() {
        AdDisplayManager manager = AdDisplayManager.getInstance();
        manager.showAd(AdFormat.Interstitial, 0);
        assertTrue(AdNetworks.shown.isEmpty());
        manager.showAd(AdFormat.Interstitial, 0);
        manager.showAd(AdFormat.Interstitial, 0);
        manager.showAd(AdFormat.Interstitial, 0);
        // After the skipped first call, round robin cycles the two ids: Admob, Facebook, then
        // Admob again.
        assertEquals(Arrays.asList("Admob/Interstitial", "Facebook/Interstitial", "Admob/Interstitial"), AdNetworks.shown);

        DraviZa.Instance().setShowAdMechanism(DraviZaShowAdMechanism.Priority);
        manager.showAd(AdFormat.Interstitial, 0);
        // Priority picks Admob again, where round robin would have moved on to Facebook.
        assertEquals("Admob/Interstitial", AdNetworks.shown.get(3));
    }

    @Test
    public void failOverDisabledFormatsHiddenAdsAndMissingScenes() {
        AdDisplayManager manager = AdDisplayManager.getInstance();
        // Of scene 1's formats only the interstitial shows, through its fail-over; the others show
        // nothing.
        manager.showAd(AdFormat.Interstitial, 1);
        manager.showAd(AdFormat.Banner, 1);
        manager.showAd(AdFormat.Native, 1);
        manager.showAd(AdFormat.Icon, 1);
        manager.showAd(AdFormat.Rewarded, 1);
        manager.showAd(AdFormat.Banner, 0);
        manager.showAd(AdFormat.Native, 0);
        manager.showAd(AdFormat.Icon, 0);
        // No scene has sequence 5, so nothing shows.
        manager.showAd(AdFormat.Banner, 5);
        // Hidden ads block even scene 0's rewarded, which shows in the other test.
        DraviZa.Instance().isHideAds = true;
        manager.showAd(AdFormat.Rewarded, 0);
        assertEquals(Arrays.asList("AdColony/Interstitial", "Admob/Banner", "Facebook/Native", "Draviza/Icon"), AdNetworks.shown);
    }
}
