// Stand-in for the ad networks' SDKs (AdMob, Chartboost, Facebook and the rest), which are ad services and are
// not rebuilt here: it is asked to show a network's ad of a format, and keeps what it showed.
package com.draviza.stubs;

import java.util.ArrayList;
import java.util.List;

public class AdNetworks {

    /// each ad shown, as "network/format"
    public static final List<String> shown = new ArrayList<>();

    public static void show(String network, String adFormat) {
        shown.add(network + "/" + adFormat);
    }
}
