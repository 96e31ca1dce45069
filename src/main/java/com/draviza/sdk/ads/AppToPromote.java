/*
 * Reads one JSON object describing a promoted app into its numeric id and package identifier,
 * skipping unknown keys so the reader ends just after the object's closing brace.
 */
package com.draviza.sdk.ads;

import android.util.JsonReader;

import java.io.IOException;

public class AppToPromote   {

    private long appToPromoteId;
    private String packageId;

    private Boolean usesDefaultFrameImage = false;
    private Boolean usesDefaultCloseImage = false;

    /**
     * Package-private; the reader must be positioned at an object start. Either marketURL or
     * packageID fills packageId, and whichever comes later in the object wins.
     */
    AppToPromote(JsonReader jr) throws IOException
    {
        jr.beginObject();
        while(jr.hasNext())
        {
            String name = jr.nextName();
            if("appToPromoteID".equals(name))
                appToPromoteId = jr.nextLong();
            else if("marketURL".equals(name) || "packageID".equals(name))
                packageId = jr.nextString();
            else if("usesDefaultFrameImage".equals(name))
                usesDefaultFrameImage = "1".equals(jr.nextString());
            else if("usesDefaultCloseImage".equals(name))
                usesDefaultCloseImage = "1".equals(jr.nextString());
            else
                jr.skipValue();
        }
        jr.endObject();
    }

    /**
     * Stays 0 when the object has no appToPromoteID key; BannerAd and ImageVideoAd put this number
     * into their CDN paths.
     */
    public long getAppToPromoteId() {
        return appToPromoteId;
    }

    public String getPackageId() {
        return packageId;
    }


    @Override
    public String toString() {
        return "AppToPromote{" +
                "appToPromoteID=" + appToPromoteId +
                ", packageId='" + packageId + '\'' +
                '}';
    }
}
