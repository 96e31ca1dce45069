package com.draviza.mediation;

import android.app.Activity;

import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.models.SceneConfig;
import com.draviza.mediation.sync.MediationSyncManager;

/// The SDK's facade: the app starts it with Init, and the mediation config fills its settings and scenes.
public class DraviZa {

    private static DraviZa instance;

    public boolean ChildDirected = false;
    public String supportEmail;
    public String gpMoreAppsURL;
    public String gpRateUsURL;
    public String bundleIdentifier;
    public String productName;
    public boolean isHideAds = false;
    public SceneConfig[] scenesArray = new SceneConfig[0];

    private Activity activity;
    private boolean nativeApp;
    private boolean autoMediation = false;
    private DraviZaShowAdMechanism showAdMechanism = DraviZaShowAdMechanism.RoundRobin;

    public static DraviZa Instance() {
        if (instance == null) {
            instance = new DraviZa();
        }
        return instance;
    }

    /// Starts the SDK: called by the app, or its Unity side, with its Activity; syncs with the DraviZa server.
    public void Init(Activity activity, boolean isNativeApp) {
        this.activity = activity;
        this.nativeApp = isNativeApp;
        this.bundleIdentifier = activity.getPackageName();
        MediationSyncManager.getInstance().sendStatsNow();
    }

    public void EnableLog(boolean enable) {
        CALogManager.Instance().setEnabled(enable);
    }

    public void setAutoMediation(boolean autoMediation) {
        this.autoMediation = autoMediation;
    }

    public boolean isAutoMediation() {
        return autoMediation;
    }

    public void setShowAdMechanism(DraviZaShowAdMechanism showAdMechanism) {
        this.showAdMechanism = showAdMechanism;
    }

    public DraviZaShowAdMechanism getShowAdMechanism() {
        return showAdMechanism;
    }

    public boolean isNativeApp() {
        return nativeApp;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getBundleIdentifier() {
        return bundleIdentifier;
    }

    /// hands the applied config to the app's platform: a Unity app gets it, a native app has nobody to take it
    public void successfulSyncUserResponseToPlatform(String json) {
        if (!nativeApp) {
            DraviZaMediationUnityPlugin.instance().sendSyncResponse(json);
        }
    }

    public void onPostFetchMediation() {
        CALogManager.Instance().Log(CALogManager.LogType.INFO, getClass().getSimpleName(), DeviceUtils.getMethodName(), "scenes after fetching the mediation config: ", scenesArray.length + "");
    }
}
