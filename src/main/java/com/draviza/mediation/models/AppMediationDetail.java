/*
 * Holds one server reply: app-level settings, the scenes under sequences and ad unit IDs under
 * adIDsDetail. Nearly every value, including flags such as childDirected, isHideAds or isFirstSkip
 * and sizes such as bannerSize, arrives as a string that its reader has to convert; only
 * nativeEnabled, bannerEnabled and IconAdsDetail.enabled are real booleans. Each scene lists its
 * networks per format as AdsDetail entries with a separate fail-over ID per format, while the icon
 * has one IconAdsDetail instead of a list.
 */
package com.draviza.mediation.models;

import java.util.List;

/// The mediation config as the DraviZa server sends it; read by Gson, so the field names are the JSON's.
public class AppMediationDetail {
    public String message;
    public String mediationMode;
    public String childDirected;
    public String isRtb;
    public String supportURL;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    public String deviceID;
    public String appID;
    public String region;
    public String sessionToken;
    public String packageName;
    public String title;
    public String adsQueueType;
    public String isHideAds;
    public List<Sequences> sequences;
    public List<ADIDS> adIDsDetail;

    public static class Sequences {
        public String seqTitleID;
        public String isFirstSkip;
        public String isFirstSkipRewardedVideo;
        public String isFirstSkipInteractive;
        public String failOverAdID;
        public String failOverAdIDRewardedVideo;
        public String failOverAdIDInteractive;
        public String failOverAdIDBanner;
        public String failOverAdIDNative;
        public List<AdsDetail> interstitialAdsDetail;
        public List<AdsDetail> rewardedVideoAdsDetail;
        public List<AdsDetail> interactiveAdsDetail;
        public List<AdsDetail> nativeAdsDetail;
        public String nativeWidth;
        public String nativeHeight;
        /**
         * Gson leaves an absent boolean false, so a scene without this key has native ads off.
         */
        public boolean nativeEnabled;
        public IconAdsDetail iconAdsDetail;
        public List<AdsDetail> bannerAdsDetail;
        public String bannerSize;
        public String bannerPosition;
        public boolean bannerEnabled;
    }

    public static class AdsDetail {
        public String adID;
    }

    public static class IconAdsDetail {
        public String adID;
        public boolean enabled;
        public String size;
    }

    public static class ADIDS {
        public String adValueType;
        public String OS;
        public String adValue;
    }
}
