/*
 * Interactive ad networks; fromInteger gives Mintegral for 1 and None for any other number.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum InteractiveAdId {
    None,
    Mintegral;

    public static InteractiveAdId fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
