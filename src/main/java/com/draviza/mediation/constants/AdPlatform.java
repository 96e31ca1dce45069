/*
 * Store platforms; fromInteger gives None for 0 or any out-of-range number.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum AdPlatform {
    None,
    Google,
    Amazon;

    public static AdPlatform fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
