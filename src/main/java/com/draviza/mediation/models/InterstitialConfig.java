/*
 * A scene's interstitial networks, a first-call skip flag, and a fail-over used when adIds is
 * empty.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InterstitialAdId;

public class InterstitialConfig {
    public boolean skipFirst;
    public InterstitialAdId failOverAdId;
    public InterstitialAdId[] adIds;
}
