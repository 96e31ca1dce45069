/*
 * Placement names of scenes; showPlacementAd matches a name such as "MainMenu" exactly against
 * these constants' names.
 */
package com.draviza.mediation.constants;

import com.draviza.mediation.helper.CAUtils;

public enum PlaceholderName {
    None,
    Default,
    MainMenu,
    LevelComplete,
    LevelFailed,
    Pause;

    public static PlaceholderName fromInteger(int value) {
        return CAUtils.valueAt(values(), value);
    }
}
