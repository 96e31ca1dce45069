/*
 * Banner networks by config number; fromInteger maps 3 to UnityAds and anything outside 1–11 to
 * None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum BannerAdId {
    None,
    Draviza,
    Admob,
    UnityAds,
    AdColony,
    Vungle,
    Mintegral,
    Facebook,
    Mopub,
    Inmobi,
    Mobfox,
    MyTarget;

    public static BannerAdId fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
