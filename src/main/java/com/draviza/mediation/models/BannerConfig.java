/*
 * A scene's banner: whether it shows, the networks chosen from, the fail-over for an empty list,
 * size and position.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.BannerAdId;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;

public class BannerConfig {
    public boolean enabled;
    public BannerAdId failOverAdId;
    public BannerAdId[] adIds;
    public BannerSize size;
    public BannerPosition position;
}
