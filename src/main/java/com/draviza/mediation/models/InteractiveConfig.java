/*
 * A scene's interactive networks, a first-call skip flag, and a fail-over used when adIds is
 * empty.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.InteractiveAdId;

public class InteractiveConfig {
    public boolean skipFirst;
    public InteractiveAdId failOverAdId;
    public InteractiveAdId[] adIds;
}
