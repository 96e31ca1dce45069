/*
 * Banner sizes by config number; fromInteger maps 2 to MediumRectangle and anything outside 1–6 to
 * None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum BannerSize {
    None,
    Banner,
    MediumRectangle,
    FullBanner,
    Leaderboard,
    SmartBanner,
    LargeBanner;

    public static BannerSize fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
