/*
 * The ad formats that are shown, switched on and recorded by name.
 */
package com.draviza.mediation.constants;

public enum AdFormat {
    Interstitial,
    Rewarded,
    Interactive,
    Native,
    Banner,
    Icon
}
