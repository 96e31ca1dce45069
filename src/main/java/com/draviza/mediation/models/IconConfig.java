/*
 * A scene's icon ad: one network, no rotation or fail-over, used only when enabled.
 */
package com.draviza.mediation.models;

import com.draviza.mediation.constants.IconAdId;
import com.draviza.mediation.constants.IconSize;

public class IconConfig {
    public boolean enabled;
    public IconAdId adId;
    public IconSize size;
}
