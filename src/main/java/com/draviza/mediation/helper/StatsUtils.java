package com.draviza.mediation.helper;

import org.json.JSONArray;
import org.json.JSONException;

public class StatsUtils {

    /// true for a JSON array with at least one entry
    public static boolean hasStats(String json) {
        try {
            return json != null && new JSONArray(json).length() > 0;
        } catch (JSONException e) {
            return false;
        }
    }
}
