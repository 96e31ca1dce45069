/*
 * Networks a native ad can come from; fromInteger maps 2 to Admob and anything outside 1–9 to
 * None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum AdNetworkNameNative {
    None,
    Draviza,
    Admob,
    Mintegral,
    Facebook,
    Mopub,
    Inmobi,
    Mobfox,
    MyTarget,
    Atmosplay;

    public static AdNetworkNameNative fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
