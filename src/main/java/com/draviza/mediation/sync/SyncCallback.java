/*
 * Receives the results of a sync with the DraviZa server, as app JSON and stats strings, an
 * ignored sync, or an error message, plus requests to show ads by scene index or placement name.
 */
package com.draviza.mediation.sync;

import com.draviza.mediation.constants.AdFormat;

/// What the DraviZa server's answers are handed to.
public interface SyncCallback {

    void showAd(AdFormat adFormat, int sequenceId);

    void showPlacementAd(String placementName, AdFormat adFormat, int sequenceId);

    void onSyncResponse(String appJSON, String syncStats);

    void onSyncIgnored(String appJson);

    void onSyncSuccess(String appJson, String syncStats);

    void onSyncError(String error);
}
