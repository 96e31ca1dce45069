/*
 * A scene's rewarded networks, skip-first flag and empty-list fail-over.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.RewardedAdId;

public class RewardedConfig {
    public boolean skipFirst;
    public RewardedAdId failOverAdId;
    public RewardedAdId[] adIds;
}
