/*
 * Keeps these settings in static fields shared across the process, so whatever writes them last
 * wins. context is set by SdkCore.setSession; the booleans start false and bannerSizes empty,
 * while strings start null and numbers zero until written.
 */
package com.draviza.sdk;

import android.content.Context;

import com.draviza.sdk.bannerads.CABannerSize;

import java.util.ArrayList;
import java.util.List;

/// Settings of the current ad session, written while its response is parsed.
public class AdConfig
{
    public static Context context;

    public static boolean showPreRewardDialog = false;
    public static boolean showPostRewardDialog = false;
    public static String preRewardedMessage;
    public static String postRewardedMessage;
    public static String rewardCurrency;
    public static int rewardValue;
    public static String privacyPolicyUrl;

    public static String imageAspectRatio;
    public static String videoAspectRatio;

    public static long cacheTtl;
    public static long cacheTtlRewarded;
    public static long cacheTtlBanner;
    public static long cacheTtlNative;
    public static long cacheTtlIcon;

    public static boolean skippable = false;
    public static List<CABannerSize> bannerSizes = new ArrayList<>();
}
