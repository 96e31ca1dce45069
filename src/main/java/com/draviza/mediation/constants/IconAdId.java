/*
 * Icon ad networks; fromInteger gives Draviza only for 1, None otherwise.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum IconAdId {
    None,
    Draviza;

    public static IconAdId fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
