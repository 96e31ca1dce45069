/*
 * Banner sizes kept in AdConfig.bannerSizes for the current session.
 */
package com.draviza.sdk.bannerads;

public enum CABannerSize
{
    BANNER,
    FULLBANNER,
    LEADERBOARDBANNER,
    SMARTBANNER,
    LARGEBANNER
}
