/*
 * Icon sizes by config number; fromInteger maps 1–3 to Small–Large, others to None.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum IconSize {
    None,
    Small,
    Medium,
    Large;

    public static IconSize fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
