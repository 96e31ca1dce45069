/*
 * A scene's native ad networks and size; a network is chosen only when enabled, with no first-call
 * skip.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.AdNetworkNameNative;

public class NativeConfig {
    public boolean enabled;
    public AdNetworkNameNative failOverAdId;
    public AdNetworkNameNative[] adIds;
    public int width;
    public int height;
}
