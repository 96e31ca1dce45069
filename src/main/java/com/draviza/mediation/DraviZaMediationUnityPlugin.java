package com.draviza.mediation;

import com.unity3d.player.UnityPlayer;

/// The bridge to the Unity side of a Unity app. Unity answers getDataFromPlatform by calling
/// MediationSyncManager.handleUnityPrefabData with the config kept in its prefab.
public class DraviZaMediationUnityPlugin {

    private static final String UNITY_GAME_OBJECT = "DraviZaMediation";

    private static DraviZaMediationUnityPlugin instance;

    public static DraviZaMediationUnityPlugin instance() {
        if (instance == null) {
            instance = new DraviZaMediationUnityPlugin();
        }
        return instance;
    }

    public void getDataFromPlatform() {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "GetPrefabData", "");
    }

    public void sendSyncResponse(String json) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, "OnSyncResponse", json);
    }
}
