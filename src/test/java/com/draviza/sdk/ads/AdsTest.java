/*
 * Tests how the ad SDK parses a session JSON resource and how the two campaign types it yields
 * behave. Each call to session() parses "sample-session.json" again and registers the result with
 * SdkCore for the test activity, so every test gets new campaign objects. Parsing also fills
 * static AdConfig fields, which later parses can overwrite. The banner test checks URLs built from
 * the CDN path and per-size cache flags. The image/video test checks that a queued listener is
 * told only after both the image and video outcomes are reported.
 */
package com.draviza.sdk.ads;

import android.util.JsonReader;

import com.draviza.SdkTestBase;
import com.draviza.sdk.AdConfig;
import com.draviza.sdk.SdkCore;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.callback.AdEventListener;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AdsTest extends SdkTestBase {

    /**
     * Base path that the sample resource supplies; every asset URL asserted below starts with it.
     */
    private static final String CDN = "https://cdn.example.com/ads/";

    private AdSessionResponseData session() throws IOException {
        AdSessionResponseData session = new AdSessionResponseData(new JsonReader(new StringReader(resource("sample-session.json"))));
        SdkCore.getInstance().setSession(activity, session);
        return session;
    }

    @Test
    public void parsesTheSessionResponse() throws IOException {
        AdSessionResponseData session = session();

        assertEquals(AdMode.Live, session.getMode());
        assertEquals("session-9", session.getSessionToken());
        assertEquals(CDN, session.getCdnPath());
        assertEquals("app-7", session.getAppId());
        assertEquals("45", session.getRefreshAdRate());
        assertEquals("60", session.getRefreshIconAdRate());
        assertFalse(session.getSentryLog());
        assertTrue(session.isSentryDebugging());
        assertTrue(session.isLocalLogging());

        List<AdBase> campaigns = session.getCampaigns();
        assertEquals(2, campaigns.size());
        assertTrue(campaigns.get(0) instanceof BannerAd);
        assertEquals(501, campaigns.get(0).getAppToPromote().getAppToPromoteId());
        assertEquals("com.example.promoted", campaigns.get(0).getAppToPromote().getPackageId());
        assertTrue(campaigns.get(1) instanceof ImageVideoAd);
        assertEquals("market://details?id=com.example.video", campaigns.get(1).getAppToPromote().getPackageId());

        assertTrue(AdConfig.showPreRewardDialog);
        assertFalse(AdConfig.showPostRewardDialog);
        assertEquals("Watch a video for coins?", AdConfig.preRewardedMessage);
        assertEquals("You earned coins!", AdConfig.postRewardedMessage);
        assertEquals("coins", AdConfig.rewardCurrency);
        assertEquals(50, AdConfig.rewardValue);
        assertEquals("https://example.com/privacy", AdConfig.privacyPolicyUrl);
        assertEquals("16_9", AdConfig.imageAspectRatio);
        assertEquals("9_16", AdConfig.videoAspectRatio);
        assertEquals(5 * 60000L, AdConfig.cacheTtl);
        assertEquals(10 * 60000L, AdConfig.cacheTtlRewarded);
        assertEquals(60000L, AdConfig.cacheTtlBanner);
        assertEquals(2 * 60000L, AdConfig.cacheTtlNative);
        assertEquals(3 * 60000L, AdConfig.cacheTtlIcon);
        assertTrue(AdConfig.skippable);
        assertEquals(Arrays.asList(CABannerSize.BANNER, CABannerSize.LARGEBANNER), AdConfig.bannerSizes);

        // With the extra true argument only the session token is read, so the CDN path stays null
        // and no campaigns are built.
        AdSessionResponseData tokenOnly = new AdSessionResponseData(new JsonReader(new StringReader(resource("sample-session.json"))), true);
        assertEquals("session-9", tokenOnly.getSessionToken());
        assertNull(tokenOnly.getCdnPath());
        assertTrue(tokenOnly.getCampaigns().isEmpty());

        // Because AdConfig is static, the values checked here can still be the ones set by the
        // earlier parse; the null rewardCurrency leaves "coins" in place.
        AdSessionResponseData nullValues = new AdSessionResponseData(new JsonReader(new StringReader(
                "{\"rewardCurrency\": null, \"showPreRewardDialog\": true, \"showPostRewardDialog\": null, \"sessionToken\": \"session-10\"}")));
        assertEquals("session-10", nullValues.getSessionToken());
        assertEquals("coins", AdConfig.rewardCurrency);
        assertFalse(AdConfig.showPreRewardDialog);
    }

    @Test
    public void bannerAdBuildsItsUrlsAndTracksLoadedSizes() throws IOException {
        BannerAd banner = (BannerAd) session().getCampaigns().get(0);

        // The URL joins the CDN path, the promoted app id 501, a further segment and the size's
        // width and height, so BANNER gives 320_50.
        assertEquals(CDN + "501/3/320_50_banner.png", banner.getBannerUrl(CABannerSize.BANNER));
        // The returned URL is the key that markCached takes, so a size has to be registered before
        // its load result can be recorded.
        String large = banner.registerBannerSize(CABannerSize.LARGEBANNER);
        assertEquals(CDN + "501/3/320_100_banner.png", large);
        assertFalse(banner.isCached(CABannerSize.LARGEBANNER));
        banner.markCached(true, large);
        assertTrue(banner.isCached(CABannerSize.LARGEBANNER));
        assertFalse(banner.isCached(CABannerSize.BANNER));
        // Reporting a failed load leaves the size uncached, just as a size that was never
        // reported.
        banner.markCached(false, banner.registerBannerSize(CABannerSize.BANNER));
        assertFalse(banner.isCached(CABannerSize.BANNER));
    }

    @Test
    public void imageVideoAdNotifiesOnceBothLoadsAreReported() throws IOException {
        final List<String> events = new ArrayList<>();
        AdEventListener listener = new AdEventListener() {
            @Override
            public void onSuccess(String adType) {
                events.add("success " + adType);
            }

            @Override
            public void onFailure(String adType) {
                events.add("failure " + adType);
            }

            @Override
            public void onEvent(String adType, String event) {
                events.add(adType + ": " + event);
            }
        };
        ImageVideoAd ad = (ImageVideoAd) session().getCampaigns().get(1);

        // The image key uses AdConfig.imageAspectRatio (16_9), while the video URL below uses
        // videoAspectRatio (9_16).
        assertEquals(Collections.singleton(CDN + "502/7/16_9_image.png"), ad.getRequiredImages().keySet());
        String videoUrl = ad.getVideoUrl();
        assertEquals(CDN + "502/7/9_16_video.mp4", videoUrl);

        // The listener waits in a queue until both setReady and setVideoCached have been called;
        // one report alone, as the next assertion shows, produces no event.
        ad.queueCallback(listener, "interstitial");
        ad.setReady(true);
        assertTrue(events.isEmpty());
        ad.setVideoCached(true);
        assertEquals(Collections.singletonList("success interstitial"), events);

        // session() parses again, so this is a separate ad with its own queue, and its event is
        // appended after the earlier success at index 1.
        ImageVideoAd failed = (ImageVideoAd) session().getCampaigns().get(1);
        failed.queueCallback(listener, "rewarded");
        failed.setVideoCached(true);
        // A failed image load reaches the listener through onEvent with a reason text, not through
        // onFailure.
        failed.setReady(false);
        assertEquals("rewarded: Main image not cached. ", events.get(1));

        // isVideoCached ignores the earlier setVideoCached call and looks up the image loader's
        // file cache, a file named by the URL's hash code under the cache folder, so creating that
        // file makes it true.
        assertFalse(ad.isVideoCached());
        assertTrue(new File(activity.getCacheDir(), String.valueOf(videoUrl.hashCode())).createNewFile());
        assertTrue(ad.isVideoCached());
    }
}
