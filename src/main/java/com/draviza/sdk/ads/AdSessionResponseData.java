/*
 * Reads one session-response JSON object from a streaming JsonReader into this holder, and as a
 * side effect writes many settings straight into static AdConfig fields, so building an instance
 * changes global SDK configuration. The full constructor walks every top-level key once. It hands
 * each campaigns element to CampaignParser to build an AdBase and maps banner size codes into
 * AdConfig.bannerSizes. Unknown keys are skipped so the reader stays aligned. The second
 * constructor reads only the session token, and getters expose the instance fields afterwards.
 */
package com.draviza.sdk.ads;

import android.util.JsonReader;
import android.util.Log;

import com.draviza.sdk.AdConfig;
import com.draviza.sdk.bannerads.CABannerSize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdSessionResponseData
{
    /**
     * Testing is kept when the response has no mode key; AdMode.valueOf throws
     * IllegalArgumentException for a name that matches no constant exactly.
     */
    private AdMode mode = AdMode.Testing;

    private String sessionToken  = null;
    private String cdnPath = null;
    private List<AdBase> campaigns = new ArrayList<>();
    private String aspectRatio;
    private String appId = null;
    private Boolean sentryLog = false;
    private String sentryDsn = "n/a";
    private boolean localLogging = false;
    private boolean sentryDebugging = false;

    /**
     * Kept as the raw string from the response; "30" applies only when the key is absent.
     */
    private String refreshAdRate="30";

    private String refreshIconAdRate="30";
    private long cacheTtl;
    private long cacheTtlRewarded;
    private long cacheTtlBanner;
    private long cacheTtlNative;
    private long cacheTtlIcon;

    /**
     * The reader must sit at the start of an object; on return it has consumed the whole object
     * including its closing brace, so the caller can keep reading after it.
     */
    public AdSessionResponseData(JsonReader jr) throws IOException {
        jr.beginObject();

        while (jr.hasNext()){
            String name = jr.nextName();

            // Keys match case-sensitively and in any order; a repeated key is read again, so the
            // later value wins for scalars while campaigns and bannerSizes append.
            if("mode".equals(name))
                mode = AdMode.valueOf(jr.nextString());
            else if("sentry_log".equals(name)) {
                // Only the exact text "1" gives true; JsonReader.nextString also returns a JSON
                // number in string form, so a numeric 1 counts too.
                sentryLog = jr.nextString().equals("1");
                Log.d("sentry_log", "" + sentryLog);
            }
            else if("app_id".equals(name))
                appId = jr.nextString();
            else if("sessionToken".equals(name))
                sessionToken = jr.nextString();
            else if("cdnPath".equals(name))
                cdnPath = jr.nextString();
            else if("refreshAdRate".equals(name))
                refreshAdRate = jr.nextString();
            else if("refreshIconAdRate".equals(name))
                refreshIconAdRate= jr.nextString();
            else if("aspectRatio".equals(name)) {
                aspectRatio= jr.nextString();
                // Also published globally because ImageVideoAd builds image URLs from
                // AdConfig.imageAspectRatio, not from this field.
                AdConfig.imageAspectRatio = aspectRatio;
            }
            else if("campaigns".equals(name)){
                // CampaignParser must consume exactly one array element per call for this loop to
                // stay aligned with the reader.
                jr.beginArray();
                while (jr.hasNext()){
                    campaigns.add(new CampaignParser().parse(jr));
                }
                jr.endArray();
            } else if ("sentry_dsn".equals(name)){
                sentryDsn = jr.nextString();
            }
            else if("showPreRewardDialog".equals(name))
            {
                // A token of the wrong type makes nextInt throw IllegalStateException, and
                // skipValue then consumes it so the next name can be read; val stays 0 in that
                // case, so the flag ends up false.
                int val = 0;
                try
                {
                    val = jr.nextInt();
                }
                catch (IllegalStateException ex)
                {
                    // ignore if it is not an integer
                    jr.skipValue();
                }
                if (val == 1)
                {
                    AdConfig.showPreRewardDialog = true;
                }
                else
                {
                    AdConfig.showPreRewardDialog = false;
                }
            }
            else if("showPostRewardDialog".equals(name))
            {
                // Same handling as showPreRewardDialog: only an integer 1 turns the post-reward
                // dialog on.
                int val = 0;
                try
                {
                    val = jr.nextInt();
                }
                catch (IllegalStateException ex)
                {
                    // ignore if it is not an integer
                    jr.skipValue();
                }
                if (val == 1)
                {
                    AdConfig.showPostRewardDialog = true;
                }
                else
                {
                    AdConfig.showPostRewardDialog = false;
                }
            }
            else if("postRewardedMessage".equals(name))
            {
                AdConfig.postRewardedMessage = jr.nextString();
            }
            else if("preRewardedMessage".equals(name))
            {
                AdConfig.preRewardedMessage = jr.nextString();
            }
            else if("rewardCurrency".equals(name))
            {
                // A JSON null makes nextString throw IllegalStateException; skipValue consumes it
                // and the previous AdConfig.rewardCurrency stays.
                try
                {
                    AdConfig.rewardCurrency = jr.nextString();
                }
                catch (IllegalStateException ex)
                {
                    // ignore if it is null
                    jr.skipValue();
                }
            }
            else if("privacyPolicyURL".equals(name))
            {
                AdConfig.privacyPolicyUrl = jr.nextString();
                Log.d("urlPrivacyPolicy", AdConfig.privacyPolicyUrl);
            }
            else if("rewardValue".equals(name))
            {
                // No guard here, unlike the dialog flags, so a non-numeric value throws out of the
                // constructor.
                AdConfig.rewardValue = jr.nextInt();
            }
            else if("aspectRatioVideo".equals(name))
            {
                AdConfig.videoAspectRatio = jr.nextString();
            }
            else if("cache_ttl".equals(name))
            {
                // The response gives minutes, and the long arithmetic converts them to
                // milliseconds, e.g. 15 becomes 15 * 60 * 1000 = 900000.
                cacheTtl = jr.nextInt();
                cacheTtl = cacheTtl * 60 * 1000L;
                AdConfig.cacheTtl = cacheTtl;
            }
            else if("cache_ttl_rewarded".equals(name))
            {
                // Same minutes-to-milliseconds conversion, e.g. 5 gives 300000.
                cacheTtlRewarded = jr.nextInt();
                cacheTtlRewarded = cacheTtlRewarded * 60 * 1000L;
                AdConfig.cacheTtlRewarded = cacheTtlRewarded;
            }
            else if("cache_ttl_banner".equals(name))
            {
                cacheTtlBanner = jr.nextInt();
                cacheTtlBanner = cacheTtlBanner * 60 * 1000L;
                AdConfig.cacheTtlBanner = cacheTtlBanner;
            }
            else if("cache_ttl_native".equals(name))
            {
                cacheTtlNative = jr.nextInt();
                cacheTtlNative = cacheTtlNative * 60 * 1000L;
                AdConfig.cacheTtlNative = cacheTtlNative;
            }
            else if("cache_ttl_icon".equals(name))
            {
                // Same conversion; each cache TTL key is stored both here and in its own AdConfig
                // field.
                cacheTtlIcon = jr.nextInt();
                cacheTtlIcon = cacheTtlIcon * 60 * 1000L;
                AdConfig.cacheTtlIcon = cacheTtlIcon;
            }
            else if("local_logging".equals(name))
            {
                // Anything but "1" turns local logging off, unlike the two sentry keys below,
                // which can only switch their flags on.
                String val = jr.nextString();
                if(val.equals("1"))
                    localLogging = true;
                else
                    localLogging = false;
            }
            else if("sentry_initialization".equals(name)){
                // Shares the sentryLog flag with sentry_log and can only set it true, so the
                // result depends on key order: a sentry_log read after this key can set it back to
                // false.
                String val = jr.nextString();
                if(val.equals("1")){
                    sentryLog = true;
                }
            }
            else if("sentry_debugging".equals(name)){
                String val = jr.nextString();
                if(val.equals("1")){
                    sentryDebugging = true;
                }
            }
            else if("isSkipable".equals(name))
            {
                // An integer 1 makes ads skippable; any other integer makes them unskippable.
                int val = jr.nextInt();
                if (val == 1)
                    AdConfig.skippable = true;
                else
                    AdConfig.skippable = false;
            }
            else if("bannerSizes".equals(name))
            {
                // Each element is read as a string code and mapped by parseBannerSize.
                jr.beginArray();
                while(jr != null && jr.hasNext())
                {
                    String value = jr.nextString();
                    parseBannerSize(value);
                }
                jr.endArray();
            }
            else
                jr.skipValue();
        }

        jr.endObject();
    }

    /**
     * Maps numeric size codes to CABannerSize and appends them to the shared AdConfig.bannerSizes;
     * a code outside 1, 3, 4, 5 and 6, such as "2", adds nothing.
     */
    private void parseBannerSize(String value) {
        if (value.equals("1"))
            AdConfig.bannerSizes.add(CABannerSize.BANNER);   //320x50

        else if (value.equals("3"))
            AdConfig.bannerSizes.add(CABannerSize.FULLBANNER);      //468x60

        else if (value.equals("4"))
            AdConfig.bannerSizes.add(CABannerSize.LEADERBOARDBANNER);      //728x90

        else if (value.equals("5"))
            AdConfig.bannerSizes.add(CABannerSize.SMARTBANNER);      //728x90

        else if (value.equals("6"))
            AdConfig.bannerSizes.add(CABannerSize.LARGEBANNER);



    }

    public String getRefreshAdRate() {
        return refreshAdRate;
    }

    public String getRefreshIconAdRate() {
        return refreshIconAdRate;
    }

    public boolean isSentryDebugging(){
        return sentryDebugging;
    }

    /**
     * Reads only sessionToken and skips every other value, so unlike the full constructor it
     * leaves AdConfig untouched, campaigns empty and every other field at its default.
     */
    public AdSessionResponseData(JsonReader jr,boolean tokenOnly) throws IOException
    {
        jr.beginObject();
        while(jr.hasNext())
        {
            String name = jr.nextName();
            if("sessionToken".equals(name))
                sessionToken = jr.nextString();
            else
                jr.skipValue();
        }
        jr.endObject();
    }


    public AdMode getMode() {
        return mode;
    }

    /**
     * Returns the field itself, so a caller that adds to the list changes this object's state.
     */
    public List<AdBase> getCampaigns() {
        return campaigns;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public String getCdnPath() {
        return cdnPath;
    }

    public Boolean getSentryLog() {
        return sentryLog;
    }

    public String getAppId() {
        return appId;
    }

    public String getSentryDsn() {
        return sentryDsn;
    }

    public boolean isLocalLogging() {
        return localLogging;
    }

    @Override
    public String toString() {
        return "AdSessionResponseData{" +
                ", sessionToken='" + sessionToken + '\'' +
                ", cdnPath='" + cdnPath + '\'' +
                ", aspectRatio='" + aspectRatio + '\'' +
                ", appID='" + appId + '\'' +
                ", sentryLog='" + sentryLog + '\'' +
                '}';
    }

}
