/*
 * Holds the current ad session in one lazily created instance; setSession also stores the Context
 * in AdConfig, and getCdnPath returns null until a session is set.
 */
package com.draviza.sdk;

import android.content.Context;

import com.draviza.sdk.ads.AdSessionResponseData;

public class SdkCore
{
    private static SdkCore instance;

    private AdSessionResponseData session;

    public static SdkCore getInstance() {
        if (instance == null)
            instance = new SdkCore();
        return instance;
    }

    public void setSession(Context context, AdSessionResponseData session) {
        AdConfig.context = context;
        this.session = session;
    }

    public String getCdnPath() {
        return session == null ? null : session.getCdnPath();
    }
}
