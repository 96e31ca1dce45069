/*
 * Picks a network for a scene and format from the scenes DraviZa holds, shows it through
 * AdNetworks and records each shown ad with StatsArrayStore. showPlacementAd turns a placement
 * name into a scene index and hands off to showAd, which checks the hide flag and the index, bumps
 * the counter for that scene and format, then lets chooseNetwork apply skip-first and pick by
 * round robin or, under Priority, the first network. The counters live only in the one instance's
 * memory, so they start from zero in each process.
 */
package com.draviza.mediation.display;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsArrayStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.models.SceneConfig;
import com.draviza.stubs.AdNetworks;

import java.util.HashMap;

/// Shows the ads of a scene by the mediation config: which network, on which call.
public class AdDisplayManager {

    private static AdDisplayManager instance;

    /// how often each scene was asked for each format, by "sequenceId/format"
    private final HashMap<String, Integer> calls = new HashMap<>();

    public static AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }
        return instance;
    }

    public void showPlacementAd(String placementName, AdFormat adFormat, int sequenceId) {
        // Scenes are read at call time, so a config fetched later applies to the next call.
        SceneConfig[] scenes = DraviZa.Instance().scenesArray;
        for (int i = 0; i < scenes.length; i++) {
            // The first scene whose placeholder name equals placementName is used by its index,
            // e.g. "Pause" on scenes[2] shows scene 2, and sequenceId is then ignored.
            if (scenes[i].placeholderName.name().equals(placementName)) {
                showAd(adFormat, i);
                return;
            }
        }
        showAd(adFormat, sequenceId);
    }

    public void showAd(AdFormat adFormat, int sequenceId) {
        DraviZa draviZa = DraviZa.Instance();
        // Returns before counting, so requests made while ads are hidden don't move the rotation.
        if (draviZa.isHideAds) {
            log("ads are hidden, not shown: ", adFormat + "");
            return;
        }
        if (sequenceId < 0 || sequenceId >= draviZa.scenesArray.length) {
            log("no such scene: ", sequenceId + "");
            return;
        }
        SceneConfig scene = draviZa.scenesArray[sequenceId];
        String key = sequenceId + "/" + adFormat;
        // call is the number of earlier requests for this key, counted even when nothing was
        // shown; the third request sees 2.
        int call = calls.containsKey(key) ? calls.get(key) : 0;
        calls.put(key, call + 1);

        Enum<?> network;
        switch (adFormat) {
            case Interstitial:
                network = chooseNetwork(scene.interstitial.skipFirst, call, scene.interstitial.adIds, scene.interstitial.failOverAdId);
                break;
            case Rewarded:
                network = chooseNetwork(scene.rewarded.skipFirst, call, scene.rewarded.adIds, scene.rewarded.failOverAdId);
                break;
            case Interactive:
                network = chooseNetwork(scene.interactive.skipFirst, call, scene.interactive.adIds, scene.interactive.failOverAdId);
                break;
            case Banner:
                // Banner and native have no skip-first and choose nothing when disabled.
                network = scene.banner.enabled ? chooseNetwork(false, call, scene.banner.adIds, scene.banner.failOverAdId) : null;
                break;
            case Native:
                network = scene.nativeAd.enabled ? chooseNetwork(false, call, scene.nativeAd.adIds, scene.nativeAd.failOverAdId) : null;
                break;
            default:
                // Icons use their single network, with no rotation or fail-over.
                network = scene.icon.enabled ? scene.icon.adId : null;
                break;
        }
        if (network == null || network.name().equals("None")) {
            log("nothing to show in scene " + sequenceId + " for ", adFormat + "");
            return;
        }
        AdNetworks.show(network.name(), adFormat.name());
        StatsArrayStore.addStat(sequenceId, adFormat, network.name());
        log("shown in scene " + sequenceId + ": ", network.name() + "/" + adFormat);
    }

    /// null for a skipped first call; the fail-over network when the scene has none for the format
    private Enum<?> chooseNetwork(boolean skipFirst, int call, Enum<?>[] adIds, Enum<?> failOverAdId) {
        // With skip-first, call 0 shows nothing and later calls shift down by one.
        if (skipFirst) {
            if (call == 0) {
                return null;
            }
            call--;
        }
        if (adIds == null || adIds.length == 0) {
            return failOverAdId;
        }
        if (DraviZa.Instance().getShowAdMechanism() == DraviZaShowAdMechanism.Priority) {
            return adIds[0];
        }
        // E.g. three networks at call 4 give adIds[1], or adIds[0] with skip-first.
        return adIds[call % adIds.length];
    }

    private void log(String message, String value) {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), "showAd", message, value);
    }
}
