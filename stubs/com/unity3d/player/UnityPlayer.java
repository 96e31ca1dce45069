// Stand-in for Unity's player, which no registry here serves: it keeps the messages sent to the Unity side
// instead of delivering them to a game object.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {

    /// each message sent, as {gameObject, method, message}
    public static final List<String[]> sentMessages = new ArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
