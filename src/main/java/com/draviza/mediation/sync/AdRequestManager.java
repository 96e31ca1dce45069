/*
 * Posts JSON to the mediation server on one background thread and hands each answer back on the UI
 * thread of the Activity the request came with. sendStats builds the sync body from the bundle
 * identifier, the stored session token and device id, a stats array, the adCount and
 * MediationSyncManager's prefJsonFlag, then routes the answer to SyncCallback. requestAd asks
 * which placement to show and falls back to the scene's own ad when there is none. setServerUrl
 * has to come first, since each URL is serverUrl followed by "sync" or "ad".
 */
package com.draviza.mediation.sync;

import android.app.Activity;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/// The SDK's client of the DraviZa mediation server: requests go out off the UI thread,
/// and their answers come back on it, through the Activity they were sent with.
public class AdRequestManager {

    /// the adCount of a sync that is sent, and answered, even with no stats
    static final int FORCED_SYNC = 2;
    /**
     * Serves as both the connect and the read timeout, so an unreachable or silent server becomes
     * an IOException, and an error reply, after at most 15 seconds per phase.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    private static AdRequestManager instance;

    /**
     * One worker thread runs the requests in the order they were sent, so their replies reach the
     * UI thread in that order too.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private String serverUrl;

    /**
     * The body is null whenever an error is reported.
     */
    private interface Reply {
        void onReply(String body, String error);
    }

    public static AdRequestManager getInstance() {
        if (instance == null) {
            instance = new AdRequestManager();
        }
        return instance;
    }

    /// the base URL of the DraviZa mediation server, ending in "/"
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    /**
     * jsonStats must be JSON array text; otherwise the reply fires at once, on the caller's
     * thread, with the parse error. Only a forced sync (adCount 2) reports failures; any other
     * adCount gets no callback at all when the request fails.
     */
    public void sendStats(Activity activity, final String tag, final SyncCallback callback, final int adCount, final String jsonStats) {
        Reply reply = new Reply() {
            @Override
            public void onReply(String body, String error) {
                if (adCount == FORCED_SYNC) {
                    if (error == null) {
                        // The stats text that was sent goes back with the answer, so the receiver
                        // knows which stats the server has taken.
                        callback.onSyncSuccess(body, jsonStats);
                    } else {
                        callback.onSyncError(error);
                    }
                } else if (error == null) {
                    callback.onSyncResponse(body, jsonStats);
                }
            }
        };
        JSONObject request = new JSONObject();
        try {
            // The token and device id come from PrefsHelper, "" when none is stored.
            request.put("bundleIdentifier", DraviZa.Instance().getBundleIdentifier())
                    .put("sessionToken", PrefsHelper.getString("sessionToken", ""))
                    .put("deviceID", PrefsHelper.getString("DraviZa_DeviceID", ""))
                    .put("stats", new JSONArray(jsonStats))
                    .put("adCount", adCount)
                    .put("prefJsonFlag", MediationSyncManager.getInstance().getPrefJsonFlag());
        } catch (JSONException e) {
            reply.onReply(null, e.getMessage());
            return;
        }
        post(activity, tag, "sync", request, reply);
    }

    public void requestAd(Activity activity, String tag, final SyncCallback callback, String bundleIdentifier,
                          final AdFormat adFormat, final int sequenceId, PlaceholderName placeholderName) {
        // A failure, a body that is not JSON, or a missing or empty "placement" all end in showAd
        // for the same format and sequence; only a named placement goes to showPlacementAd.
        // Example: with the server down, Rewarded with sequence 0 gives showAd(Rewarded, 0).
        Reply reply = new Reply() {
            @Override
            public void onReply(String body, String error) {
                String placement = "";
                if (error == null) {
                    try {
                        placement = new JSONObject(body).optString("placement");
                    } catch (JSONException e) {
                        placement = "";
                    }
                }
                if (placement.isEmpty()) {
                    callback.showAd(adFormat, sequenceId);
                } else {
                    callback.showPlacementAd(placement, adFormat, sequenceId);
                }
            }
        };
        JSONObject request = new JSONObject();
        try {
            request.put("bundleIdentifier", bundleIdentifier)
                    .put("adFormat", adFormat.name())
                    .put("sequenceId", sequenceId)
                    .put("placeholderName", placeholderName.name());
        } catch (JSONException e) {
            // A request that cannot be built is treated like a server failure: the scene's ad is
            // shown at once, on the calling thread.
            reply.onReply(null, e.getMessage());
            return;
        }
        post(activity, tag, "ad", request, reply);
    }

    /**
     * The network call and its failure logging run on the executor; the reply goes through
     * activity.runOnUiThread on failure as well, so a posted request's callback never runs on the
     * worker thread.
     */
    private void post(final Activity activity, final String tag, final String path, final JSONObject request, final Reply reply) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    body = postNow(path, request.toString());
                } catch (IOException e) {
                    error = e.toString();
                    // getMethodName reports "run" here, the Runnable's method, not post.
                    CALogManager.Instance().Log(CALogManager.LogType.DEV, tag, DeviceUtils.getMethodName(), "request to " + path + " failed: ", error);
                }
                final String replyBody = body;
                final String replyError = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(replyBody, replyError);
                    }
                });
            }
        });
    }

    /**
     * Sends the body as UTF-8 and turns any status but 200, even another 2xx, into an IOException
     * such as "HTTP 503". The answer is read in 4096-byte chunks until end of stream and decoded
     * as UTF-8; disconnect sits in finally, so the connection is released on every path.
     */
    private String postNow(String path, String request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
