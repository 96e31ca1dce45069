/*
 * parse consumes exactly one JSON object, so the reader must sit at its start, and leaves the
 * reader just past it, which lets a caller call it once per array element. Known keys are read
 * into locals and unknown ones are skipped with their whole value; missing keys keep 0, null or an
 * empty list. viewType then picks BannerAd or ImageVideoAd, both built from the same arguments,
 * with the same three positions passed as null.
 */
package com.draviza.sdk.ads;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/// Reads one campaign of the session response into the ad it describes.
public class CampaignParser
{
    /// the viewType of a banner campaign; any other is an image/video one
    public static final int VIEW_TYPE_BANNER = 3;

    public AdBase parse(JsonReader jr) throws IOException
    {
        long adId = 0;
        AppToPromote appToPromote = null;
        long version = 0;
        int viewType = 0;
        int displayType = 0;
        // Repeated keys overwrite earlier values, except campaignIDs, whose entries accumulate
        // across repeats.
        List<String> campaignIds = new ArrayList<>();
        String uid = null;
        int provider = 0;
        String messageTAG = null;

        jr.beginObject();
        while (jr.hasNext())
        {
            String name = jr.nextName();
            // Keys match case-sensitively, so "adId" would be skipped.
            if ("adID".equals(name))
                adId = jr.nextLong();
            else if ("appToPromote".equals(name))
                appToPromote = new AppToPromote(jr);
            else if ("version".equals(name))
                version = jr.nextLong();
            else if ("viewType".equals(name))
                viewType = jr.nextInt();
            else if ("displayType".equals(name))
                displayType = jr.nextInt();
            else if ("campaignIDs".equals(name))
            {
                // Android's nextString also accepts a number and returns its text.
                jr.beginArray();
                while (jr.hasNext())
                    campaignIds.add(jr.nextString());
                jr.endArray();
            }
            else if ("uid".equals(name))
                uid = jr.nextString();
            else if ("provider".equals(name))
                provider = jr.nextInt();
            else if ("messageTAG".equals(name))
                messageTAG = jr.nextString();
            else
                jr.skipValue();
        }
        jr.endObject();

        // Only viewType 3 builds a banner; a missing viewType stays 0 and gives an ImageVideoAd.
        if (viewType == VIEW_TYPE_BANNER)
            return new BannerAd(adId, appToPromote, version, viewType, displayType, campaignIds, null, null, uid, null, provider, messageTAG);
        return new ImageVideoAd(adId, appToPromote, version, viewType, displayType, campaignIds, null, null, uid, null, provider, messageTAG);
    }
}
