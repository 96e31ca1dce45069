/*
 * Rewarded networks by config number; fromInteger maps 13 to Vungle and 0, negatives or anything
 * above 13 to None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum RewardedAdId {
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
    Atmosplay,
    Vungle;

    public static RewardedAdId fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
