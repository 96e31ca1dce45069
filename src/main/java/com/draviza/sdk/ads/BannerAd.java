/*
 * Banner campaign that serves one PNG per banner size from the CDN, at cdnPath +
 * appToPromoteId/version/WIDTH_HEIGHT_banner.png. registerBannerSize adds a size's URL to
 * loadedBanners as not yet loaded, markCached records the outcome of loading it, and isCached
 * reads it back. All three derive the URL through getBannerUrl, so the keys match. The overall
 * ready flag is kept apart from these per-size states.
 */
package com.draviza.sdk.ads;

import com.draviza.sdk.SdkCore;
import com.draviza.sdk.bannerads.CABannerSize;
import com.draviza.sdk.helper.AttributionName;

import java.util.HashMap;
import java.util.List;

public class BannerAd extends AdBase {

    public BannerAd(long adId, AppToPromote appToPromote, long version, int viewType, int displayType, List<String> campaignIds,
                    HashMap<String, AdSource> adSources, HashMap<String, Object> imageUrls, String uid, AdCallback adCallback
                    , int provider, String messageTAG){
        this.adId = adId;
        this.appToPromote = appToPromote;
        this.version = version;
        this.viewType = viewType;
        this.displayType = displayType;
        this.campaignIds = campaignIds;
        this.adSources = adSources;
        this.imageUrls = imageUrls;
        this.placementId = uid;
        this.attributionName = AttributionName.fromInteger(provider);
        this.adTag = messageTAG;

        this.adCallback = adCallback;
    }

    /**
     * e.g. BANNER gives "320_50", so with cdnPath "c/", id 7 and version 3 the URL is
     * "c/7/3/320_50_banner.png". SMARTBANNER and LEADERBOARDBANNER share a key, so they share one
     * URL and one cache entry; a null size throws NullPointerException at the switch.
     */
    public static String getBannerSizeKey(CABannerSize size)
    {
        switch(size)
        {
            case BANNER:
                return "320_50";
            case LARGEBANNER:
                return "320_100";
            case FULLBANNER:
                return "468_60";
            case LEADERBOARDBANNER:
                return "728_90";
            case SMARTBANNER:
                return "728_90";
        }
        // unknown sizes fall back to 320_50
        return "320_50";
    }

    public String buildBannerUrl(String size)
    {
        // The path uses the result of AdBase.computeVersion rather than the version field.
        long version = computeVersion();

        // Spaces are stripped from the whole URL, including any in the CDN path.
        return new StringBuilder().append(SdkCore.getInstance().getCdnPath())
                .append(getAppToPromote().getAppToPromoteId()).append("/")
                .append(version).append("/")
                .append(size)
                .append("_banner.png")
                .toString().replace(" ", "");
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Keyed by full banner URL; false means registered but not yet loaded, and true means loaded.
     */
    HashMap<String, Boolean> loadedBanners = new HashMap<>();
    public void markCached(boolean ready, String bannerUrl)
    {
        loadedBanners.put(bannerUrl, ready);
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public boolean isCached(CABannerSize size)
    {
        String bannerUrl = this.getBannerUrl(size);
        // containsKey comes first so an unregistered size returns false instead of unboxing a null
        // Boolean.
        return loadedBanners.containsKey(bannerUrl) && loadedBanners.get(bannerUrl);
    }

    public String getBannerUrl(CABannerSize size)
    {
        String bannerSizeKey = getBannerSizeKey(size);
        return buildBannerUrl(bannerSizeKey);
    }

    @Override
    public HashMap<String, Object> getRequiredImages() {
        // Always an empty map; banner images are reached through getBannerUrl instead.
        HashMap<String, Object> result = new HashMap<>();
        return result;
    }

    /**
     * Returns the URL so the caller can fetch it and later report the result through markCached
     * with the same key.
     */
    public String registerBannerSize(CABannerSize size)
    {
        String bannerUrl = getBannerUrl(size);
        //if the banner is already preloaded, we won't change its value
        //else we add it to the list of preloaded/preloading banners
        if(!loadedBanners.containsKey(bannerUrl))
            loadedBanners.put(bannerUrl, false);
        return bannerUrl;
    }
}
