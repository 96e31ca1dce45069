/*
 * Base for a parsed campaign ad, holding the values a campaign carries, while subclasses decide
 * readiness and which images must be present. Only getAppToPromote and computeVersion read the
 * fields here, and computeVersion returns the stored version unchanged; AdCallback declares
 * nothing.
 */
package com.draviza.sdk.ads;

import com.draviza.sdk.helper.AttributionName;

import java.util.HashMap;
import java.util.List;

public abstract class AdBase
{
    protected long adId;
    protected AppToPromote appToPromote;
    protected long version;
    protected int viewType;
    protected int displayType;
    protected List<String> campaignIds;
    protected HashMap<String, AdSource> adSources;
    protected HashMap<String, Object> imageUrls;
    protected String placementId;
    protected AttributionName attributionName;
    protected String adTag;
    protected AdCallback adCallback;
    protected boolean ready;

    public interface AdCallback
    {
    }

    public AppToPromote getAppToPromote() {
        return appToPromote;
    }

    /// the version of the campaign's creatives, as their URLs carry it
    public long computeVersion() {
        return version;
    }

    public abstract void setReady(boolean ready);

    public abstract boolean isReady();

    public abstract HashMap<String, Object> getRequiredImages();
}
