/*
 * Interstitial networks by config number; fromInteger maps 5 to Mintegral and 0, negatives or
 * anything above 12 to None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum InterstitialAdId {
    None,
    Draviza,
    Admob,
    AdColony,
    TapJoy,
    Mintegral,
    Facebook,
    Mopub,
    Inmobi,
    Mobfox,
    MyTarget,
    Ogury,
    Atmosplay;

    public static InterstitialAdId fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
