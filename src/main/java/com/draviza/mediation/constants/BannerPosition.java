/*
 * Where a banner sits; fromInteger maps 1 to Top, 2 to Bottom, anything else to None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum BannerPosition {
    None,
    Top,
    Bottom;

    public static BannerPosition fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
