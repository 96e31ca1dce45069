/*
 * Keeps undelivered ad stats as one JSON array string under a single preference key: addStat
 * appends an entry for each shown ad, getStats returns that array or "[]" when nothing is stored,
 * and updateStats removes what a sync reports as delivered. All three methods are static
 * synchronized on the class, so their read-modify-write steps don't interleave within the process.
 */
package com.draviza.mediation;

import android.text.TextUtils;

import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/// The ad stats not yet delivered to the DraviZa server, a JSON array kept in the preferences.
public class StatsArrayStore {

    private static final String STATS_KEY = "draviza_stats";

    public static synchronized String getStats() {
        return PrefsHelper.getString(STATS_KEY, "[]");
    }

    /// drops the entries that syncStats delivered
    public static synchronized void updateStats(String syncStats) {
        try {
            JSONArray stored = new JSONArray(getStats());
            JSONArray delivered = new JSONArray(syncStats);
            List<String> left = new ArrayList<>();
            for (int i = 0; i < stored.length(); i++) {
                left.add(stored.get(i).toString());
            }
            for (int i = 0; i < delivered.length(); i++) {
                // remove drops only the first equal text, so one delivered entry removes one
                // stored copy, and entries match only when their JSON text is identical.
                left.remove(delivered.get(i).toString());
            }
            // With nothing left the join is empty, so "[]" is written.
            PrefsHelper.putString(STATS_KEY, "[" + TextUtils.join(",", left) + "]");
        } catch (JSONException e) {
            // A malformed stored or delivered array leaves the store unchanged.
            CALogManager.Instance().Log(CALogManager.LogType.DEV, StatsArrayStore.class.getSimpleName(), DeviceUtils.getMethodName(), "stats are not a JSON array", syncStats);
        }
    }

    public static synchronized void addStat(int sequenceId, AdFormat adFormat, String adNetwork) {
        try {
            JSONArray stored = new JSONArray(getStats());
            stored.put(new JSONObject().put("sequenceId", sequenceId).put("adFormat", adFormat.name()).put("adNetwork", adNetwork));
            PrefsHelper.putString(STATS_KEY, stored.toString());
        } catch (JSONException e) {
            CALogManager.Instance().Log(CALogManager.LogType.DEV, StatsArrayStore.class.getSimpleName(), DeviceUtils.getMethodName(), "stats are not a JSON array", e.getMessage());
        }
    }
}
