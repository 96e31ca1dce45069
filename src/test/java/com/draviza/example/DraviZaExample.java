/*
 * Walks through the SDK the way an app uses it and prints what each step yields: the synced
 * scenes, interstitials in scene 0, a server-chosen rewarded ad, a stats sync, and a banner URL
 * from a session. Each server round trip is followed by awaitReply, since the answer only runs
 * once the main looper is idled.
 */
package com.draviza.example;

import android.util.JsonReader;

import com.draviza.SdkTestBase;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsArrayStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.models.SceneConfig;
import com.draviza.mediation.sync.MediationSyncManager;
import com.draviza.sdk.SdkCore;
import com.draviza.sdk.ads.AdSessionResponseData;
import com.draviza.sdk.ads.BannerAd;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.stubs.AdNetworks;
import com.draviza.stubs.MediationServer;

import org.junit.Test;

import java.io.StringReader;
import java.util.Arrays;

/// The app's part, run under Robolectric by the README's example command (not one of the tests).
public class DraviZaExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        MediationServer server = serve(resource("sample-config.json"));
        System.out.println("mediation server's stand-in at " + server.getUrl());

        // true marks a native app, so the applied config is not handed to Unity.
        DraviZa.Instance().Init(activity, true);
        awaitReply();
        SceneConfig[] scenes = DraviZa.Instance().scenesArray;
        for (int i = 0; i < scenes.length; i++) {
            System.out.println("scene " + i + " " + scenes[i].placeholderName
                    + ": interstitial " + Arrays.toString(scenes[i].interstitial.adIds) + " skip first " + scenes[i].interstitial.skipFirst
                    + ", rewarded " + Arrays.toString(scenes[i].rewarded.adIds)
                    + ", banner " + Arrays.toString(scenes[i].banner.adIds) + " enabled " + scenes[i].banner.enabled);
        }

        // Scene 0's interstitial has skipFirst set, so the first call shows nothing and the second
        // shows Admob, as AdDisplayManagerTest checks.
        MediationSyncManager.getInstance().showAd(AdFormat.Interstitial, 0);
        System.out.println("interstitial in scene 0, first call: shown " + AdNetworks.shown);
        MediationSyncManager.getInstance().showAd(AdFormat.Interstitial, 0);
        System.out.println("interstitial in scene 0, second call: shown " + AdNetworks.shown);

        MediationSyncManager.getInstance().requestAd(AdFormat.Rewarded, 1, PlaceholderName.MainMenu);
        awaitReply();
        System.out.println("rewarded requested for MainMenu: shown " + AdNetworks.shown);

        System.out.println("stats to send: " + StatsArrayStore.getStats());
        // 1 makes this a regular sync; once it is answered, the stats it carried leave the store.
        MediationSyncManager.getInstance().sendStats(1);
        awaitReply();
        // posted holds each request body the server got; the last one is this stats sync.
        System.out.println("server received: " + server.posted.get(server.posted.size() - 1));
        System.out.println("stats left: " + StatsArrayStore.getStats());

        AdSessionResponseData session = new AdSessionResponseData(new JsonReader(new StringReader(resource("sample-session.json"))));
        SdkCore.getInstance().setSession(activity, session);
        // The cast holds only if the sample session's first campaign is a banner.
        BannerAd banner = (BannerAd) session.getCampaigns().get(0);
        System.out.println("banner URL: " + banner.getBannerUrl(CABannerSize.BANNER));
    }
}
