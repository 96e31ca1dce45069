package com.draviza;

import android.app.Activity;
import android.os.Looper;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.DraviZaMediationUnityPlugin;
import com.draviza.mediation.display.AdDisplayManager;
import com.draviza.mediation.sync.AdRequestManager;
import com.draviza.mediation.sync.MediationSyncManager;
import com.draviza.sdk.AdConfig;
import com.draviza.sdk.SdkCore;
import com.draviza.stubs.AdNetworks;
import com.draviza.stubs.MediationServer;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/// A fresh SDK for each test: its singletons and static settings dropped, a new Activity, and the servers stopped.
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected Activity activity;
    private final List<MediationServer> servers = new ArrayList<>();

    @Before
    public void freshSdk() throws Exception {
        // Each listed class must have a static field named "instance", or getDeclaredField throws
        // and every test fails. AdRequestManager is not reset, so its executor and server URL
        // carry over between tests.
        for (Class<?> singleton : new Class<?>[]{DraviZa.class, MediationSyncManager.class, AdDisplayManager.class,
                SdkCore.class, CALogManager.class, DraviZaMediationUnityPlugin.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Static collections that would otherwise keep entries from earlier tests.
        AdConfig.bannerSizes.clear();
        UnityPlayer.sentMessages.clear();
        AdNetworks.shown.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServers() {
        for (MediationServer server : servers) {
            server.stop();
        }
    }

    /// a mediation server's stand-in serving the config, with AdRequestManager pointed at it
    protected MediationServer serve(String configJson) throws IOException {
        MediationServer server = new MediationServer(configJson);
        servers.add(server);
        // Set here each time because the AdRequestManager instance outlives each test.
        AdRequestManager.getInstance().setServerUrl(server.getUrl());
        return server;
    }

    /// starts DraviZa as the app does, against a server serving the config, and waits for the sync to be applied
    protected MediationServer start(String configJson, boolean nativeApp) throws IOException, InterruptedException {
        MediationServer server = serve(configJson);
        DraviZa.Instance().Init(activity, nativeApp);
        awaitReply();
        return server;
    }

    /// waits for the server's answer to reach the UI thread, and runs it there
    protected static void awaitReply() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        // The main looper stays idle until the background thread posts a reply; idle() then runs
        // everything posted. A reply that sends another request needs another call.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            if (System.currentTimeMillis() > deadline) {
                fail("no reply from the server in time");
            }
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String resource(String name) {
        // The "\\A" delimiter makes the whole resource one token; a missing resource throws a
        // NullPointerException, an empty one a NoSuchElementException.
        return new Scanner(SdkTestBase.class.getResourceAsStream("/" + name), "UTF-8").useDelimiter("\\A").next();
    }
}
