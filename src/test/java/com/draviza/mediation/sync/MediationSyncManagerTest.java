/*
 * Tests how MediationSyncManager applies a sync: the config's settings landing on DraviZa,
 * AdIdList and the preferences, the stored "appJson" used when the server fails or answers with an
 * unusable config, Unity's prefab data as the last source, and how a stats answer trims the store.
 * The server and preferences are real, so each test reads back what the SDK wrote.
 */
package com.draviza.mediation.sync;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draviza.SdkTestBase;
import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.StatsArrayStore;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.BannerAdId;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.IconAdId;
import com.draviza.mediation.constants.IconSize;
import com.draviza.mediation.constants.InterstitialAdId;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RewardedAdId;
import com.draviza.mediation.models.AdIdList;
import com.draviza.mediation.models.SceneConfig;
import com.draviza.stubs.MediationServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MediationSyncManagerTest extends SdkTestBase {

    /**
     * A sync answer that is never applied; the variant with "failed" and one empty sequence is
     * rejected as well.
     */
    private static final String INVALID = "{\"message\":\"Sync completed\",\"sequences\":[]}";

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Test
    public void startSyncsAndAppliesTheConfig() throws Exception {
        MediationServer server = start(resource("sample-config.json"), true);
        DraviZa draviZa = DraviZa.Instance();

        // Init's own sync is a forced one (adCount 2) and sends the package name, since the config
        // has not been applied yet.
        JSONObject sync = server.posted.get(0);
        assertEquals(activity.getPackageName(), sync.getString("bundleIdentifier"));
        assertEquals(2, sync.getInt("adCount"));
        // The answer is kept verbatim as appJson, the fallback for later failed syncs.
        assertEquals(resource("sample-config.json"), prefs().getString("appJson", ""));

        assertTrue(draviZa.ChildDirected);
        assertEquals("support@example.com", draviZa.supportEmail);
        assertEquals("https://play.example.com/more", draviZa.gpMoreAppsURL);
        assertEquals("https://play.example.com/rate", draviZa.gpRateUsURL);
        // The config's bundle identifier replaces the package name that Init set.
        assertEquals("com.example.game", draviZa.getBundleIdentifier());
        assertEquals("Example Game", draviZa.productName);
        // Logging follows mediationMode: "test" turns it on, and "live" turns it off in the next
        // test.
        assertTrue(CALogManager.Instance().isEnabled());
        assertTrue(draviZa.isAutoMediation());
        assertEquals(DraviZaShowAdMechanism.RoundRobin, draviZa.getShowAdMechanism());
        assertFalse(draviZa.isHideAds);

        assertEquals(2, draviZa.scenesArray.length);
        SceneConfig menu = draviZa.scenesArray[0];
        assertEquals(PlaceholderName.MainMenu, menu.placeholderName);
        assertTrue(menu.interstitial.skipFirst);
        assertArrayEquals(new InterstitialAdId[]{InterstitialAdId.Admob, InterstitialAdId.Facebook}, menu.interstitial.adIds);
        assertEquals(InterstitialAdId.Admob, menu.interstitial.failOverAdId);
        assertFalse(menu.rewarded.skipFirst);
        assertArrayEquals(new RewardedAdId[]{RewardedAdId.Vungle}, menu.rewarded.adIds);
        assertArrayEquals(new AdNetworkNameNative[]{AdNetworkNameNative.Facebook}, menu.nativeAd.adIds);
        assertEquals(320, menu.nativeAd.width);
        assertEquals(250, menu.nativeAd.height);
        assertTrue(menu.nativeAd.enabled);
        assertEquals(IconAdId.Draviza, menu.icon.adId);
        assertEquals(IconSize.Medium, menu.icon.size);
        assertTrue(menu.icon.enabled);
        assertArrayEquals(new BannerAdId[]{BannerAdId.Admob}, menu.banner.adIds);
        assertEquals(BannerSize.Banner, menu.banner.size);
        assertEquals(BannerPosition.Bottom, menu.banner.position);
        assertTrue(menu.banner.enabled);

        SceneConfig level = draviZa.scenesArray[1];
        assertEquals(PlaceholderName.LevelComplete, level.placeholderName);
        assertEquals(InterstitialAdId.AdColony, level.interstitial.failOverAdId);
        // An empty interstitial list still parses to an empty array, and the fail-over id covers
        // it.
        assertEquals(0, level.interstitial.adIds.length);
        // Native ids are null here, not empty, so code reading them has to allow for null.
        assertNull(level.nativeAd.adIds);
        assertFalse(level.nativeAd.enabled);
        assertFalse(level.banner.enabled);
        // The size is parsed even for a disabled banner.
        assertEquals(BannerSize.Leaderboard, level.banner.size);
        assertFalse(level.icon.enabled);

        // the unknown key before them does not stop the rest
        assertEquals("draviza-key-google", AdIdList.dravizaAppKeyGoogle);
        assertEquals("admob-app-amazon", AdIdList.admobAppIdAmazon);
        assertEquals("admob-interstitial-google", AdIdList.admobInterstitialAdUnitIdGoogle);

        // Ids and the session token from the answer are stored under these preference keys; every
        // later sync sends the token.
        assertEquals("device-42", prefs().getString("DraviZa_DeviceID", ""));
        assertEquals("app-7", prefs().getString("DraviZa_AppID", ""));
        assertEquals("EU", prefs().getString("DraviZa_Region", ""));
        assertEquals("token-1", prefs().getString("sessionToken", ""));
    }

    @Test
    public void hiddenAdsAndPriorityComeFromTheConfigOrThePreference() throws Exception {
        // "priority" and "live" in the config give the Priority mechanism and logging off.
        start(resource("sample-config.json").replace("roundrobin", "priority").replace("\"mediationMode\": \"test\"", "\"mediationMode\": \"live\""), true);
        assertEquals(DraviZaShowAdMechanism.Priority, DraviZa.Instance().getShowAdMechanism());
        assertFalse(CALogManager.Instance().isEnabled());
        assertFalse(DraviZa.Instance().isHideAds);

        // The preference hides ads even though the config says "0".
        prefs().edit().putInt("draviza_hide_all_ads", 1).commit();
        MediationSyncManager.getInstance().showAdsFromJson(resource("sample-config.json"));
        assertTrue(DraviZa.Instance().isHideAds);

        prefs().edit().putInt("draviza_hide_all_ads", 0).commit();
        // The config's "1" hides them even with the preference at 0, so either one is enough.
        MediationSyncManager.getInstance().showAdsFromJson(resource("sample-config.json").replace("\"isHideAds\": \"0\"", "\"isHideAds\": \"1\""));
        assertTrue(DraviZa.Instance().isHideAds);
    }

    @Test
    public void failedOrInvalidSyncFallsBackToTheStoredConfig() throws Exception {
        // The server is stopped before Init, so the sync fails and the stored appJson is applied,
        // with prefJsonFlag 1.
        prefs().edit().putString("appJson", resource("sample-config.json")).commit();
        MediationServer down = serve(INVALID);
        down.stop();
        DraviZa.Instance().Init(activity, true);
        awaitReply();
        assertEquals(1, MediationSyncManager.getInstance().getPrefJsonFlag());
        assertEquals(2, DraviZa.Instance().scenesArray.length);

        // Cleared so the next assertion shows the stored config was applied again after an
        // unusable answer, which does not overwrite appJson.
        DraviZa.Instance().scenesArray = new SceneConfig[0];
        start(INVALID.replace("completed", "failed").replace("[]", "[{}]"), true);
        assertEquals(2, DraviZa.Instance().scenesArray.length);
        assertEquals(resource("sample-config.json"), prefs().getString("appJson", ""));
    }

    @Test
    public void withNothingStoredOnlyAUnityAppAsksUnityForItsPrefabData() throws Exception {
        // A native app with nothing stored has no other source, so no scenes are set.
        start(INVALID, true);
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        assertEquals(0, DraviZa.Instance().scenesArray.length);

        // A second Init, as a Unity app, asks Unity once for its prefab data; each entry holds the
        // object, method and message of one UnitySendMessage.
        start(INVALID, false);
        assertEquals(1, UnityPlayer.sentMessages.size());
        assertEquals("GetPrefabData", UnityPlayer.sentMessages.get(0)[1]);
        assertEquals(0, MediationSyncManager.getInstance().getPrefJsonFlag());
    }

    @Test
    public void unityPrefabDataIsAppliedOnlyWhenValid() throws Exception {
        start(INVALID, false);
        // Text that is not JSON and an unusable config both leave the scenes and the flag
        // untouched.
        MediationSyncManager.getInstance().handleUnityPrefabData("not json");
        MediationSyncManager.getInstance().handleUnityPrefabData(INVALID);
        assertEquals(0, DraviZa.Instance().scenesArray.length);
        assertEquals(0, MediationSyncManager.getInstance().getPrefJsonFlag());

        MediationSyncManager.getInstance().handleUnityPrefabData(resource("sample-config.json"));
        assertEquals(2, DraviZa.Instance().scenesArray.length);
        assertEquals(1, MediationSyncManager.getInstance().getPrefJsonFlag());
        // Applied prefab data goes back to Unity, unchanged, through OnSyncResponse.
        String[] handedBack = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("OnSyncResponse", handedBack[1]);
        assertEquals(resource("sample-config.json"), handedBack[2]);
    }

    @Test
    public void sessionResponseDropsDeliveredStatsAndStoresTheToken() throws Exception {
        start(resource("sample-config.json"), true);
        StatsArrayStore.addStat(0, AdFormat.Interstitial, "Admob");
        String delivered = StatsArrayStore.getStats();
        StatsArrayStore.addStat(1, AdFormat.Banner, "Admob");

        // Called directly as if the server had answered: a message other than "Stats completed"
        // keeps all stats, but the token is still stored.
        MediationSyncManager.getInstance().onSyncResponse("{\"message\":\"failed\",\"sessionToken\":\"token-2\"}", delivered);
        assertEquals(2, new org.json.JSONArray(StatsArrayStore.getStats()).length());
        assertEquals("token-2", prefs().getString("sessionToken", ""));

        // Now only the delivered Interstitial stat is removed; the Banner stat added after it
        // stays.
        MediationSyncManager.getInstance().onSyncResponse("{\"message\":\"Stats completed\",\"sessionToken\":\"token-3\"}", delivered);
        assertEquals("[{\"sequenceId\":1,\"adFormat\":\"Banner\",\"adNetwork\":\"Admob\"}]", StatsArrayStore.getStats());
        assertEquals("token-3", prefs().getString("sessionToken", ""));
    }
}
