/*
 * Image-plus-video ad that reports an outcome only after both of its loads have reported: the main
 * image through setReady and the video through setVideoCached. Callers queue placement strings
 * with queueCallback. notifyIfReady runs after each load report and drains the queue, with
 * onSuccess when both loads succeeded, or with onEvent and a reason once both have reported and
 * one failed. loadState tracks which loads have reported, and callbackCounts counts queued
 * requests per placement, apart from the queue. Image and video URLs combine the CDN path, the
 * promoted app id, a version and the aspect ratios in AdConfig.
 */
package com.draviza.sdk.ads;

import com.draviza.sdk.AdConfig;
import com.draviza.sdk.SdkCore;
import com.draviza.sdk.callback.AdEventListener;
import com.draviza.sdk.helper.AttributionName;
import com.guardanis.imageloader.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/// <summary>
/// Holds all the necessary data for displaying an image/video ad for mobile applications.
/// </summary>
public class ImageVideoAd extends AdBase {

    public ImageVideoAd(long adId, AppToPromote appToPromote, long version, int viewType, int displayType, List<String> campaignIds,
                        HashMap<String, AdSource> adSources, HashMap<String, Object> imageUrls, String uid, AdCallback adCallback
                        , int provider, String messageTAG){
        this.adId = adId;
        this.appToPromote = appToPromote;
        this.version = version;
        this.viewType = viewType;
        this.displayType = displayType;
        this.campaignIds = campaignIds;
        this.adSources = adSources;
        this.imageUrls = imageUrls;
        this.placementId = uid;
        this.adCallback = adCallback;
        this.lock = new Object();
        this.attributionName = AttributionName.fromInteger(provider);
        this.adTag = messageTAG;
    }

    /**
     * Index 0 tracks the main image and index 1 the video.
     */
    private int loadState[] = {0, 0};   // 0 - pristine (load never called), 1 - load called but not yet notified, 2 notified of the load state

    private boolean videoCached;

    private Queue<String> pendingQueue;

    private AdEventListener callback;

    private HashMap<String, Integer> callbackCounts = new HashMap<>();

    private Object lock;

    /**
     * Does nothing until queueCallback has set a listener; a load finishing earlier only records
     * state, and nothing is sent until the next load report after registration.
     */
    private void notifyIfReady() {
        if (callback != null) {
            synchronized (lock) {
                // Success needs both flags whatever loadState holds; loadState is left as it is,
                // so placements queued later also succeed on the next load report.
                if (ready && videoCached) {     // success
                    if (pendingQueue != null && pendingQueue.size() > 0) {
                        while (pendingQueue.size() > 0)
                            callback.onSuccess(pendingQueue.remove());
                    }
                }
                else if (loadState[0] == 1 && loadState[1] == 1) {
                    if (pendingQueue != null && pendingQueue.size() > 0) {
                        // e.g. image cached but video not gives "Video not cached. ", and both
                        // missing gives "Main image not cached. Video not cached. ".
                        String failReason = "";
                        if (!ready)
                            failReason += "Main image not cached. ";
                        if (!videoCached)
                            failReason = failReason + "Video not cached. ";

                        while (pendingQueue.size() > 0)
                            callback.onEvent(pendingQueue.remove(), failReason);
                    }
                    // Set even when the queue is empty, so a failure with no pending placements is
                    // used up without any notice.
                    loadState[0] = 2;
                    loadState[1] = 2;
                }
            }
        }
    }

    /**
     * Replaces any earlier listener, so every pending placement is notified through the latest
     * one; queuing "p" twice leaves its count at 2.
     */
    public void queueCallback(AdEventListener arg, String p) {
        callback = arg;
        if (pendingQueue == null)
            pendingQueue = new LinkedList<>();
        pendingQueue.add(p);
        if (callbackCounts.containsKey(p))
            callbackCounts.put(p, callbackCounts.get(p) + 1);
        else
            callbackCounts.put(p, 1);
    }

    @Override
    public void setReady(boolean ready) {
        this.ready = ready;
        loadState[0] = 1;
        notifyIfReady();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * The count only falls through removeCallback; draining the queue in notifyIfReady leaves it
     * unchanged.
     */
    public boolean hasCallbacks(String p) {
        return (callbackCounts.containsKey(p) && callbackCounts.get(p) > 0);
    }

    @Override
    public HashMap<String, Object> getRequiredImages() {
        // Built once and then reused from imageUrls, so the aspect ratio read at this moment stays
        // in the URL; a map passed to the constructor is returned without building.
        if (imageUrls == null) {
            imageUrls = new HashMap<>();

            long version = computeVersion();

            String url = new StringBuilder().append(SdkCore.getInstance().getCdnPath())
                    .append(getAppToPromote().getAppToPromoteId()).append("/")
                    .append(version).append("/")
                    .append(AdConfig.imageAspectRatio)
                    .append("_image.png")
                    .toString().replace(" ", "");

            // Only the key carries the URL; the value is null.
            imageUrls.put(url, null);
        }
        return imageUrls;
    }

    public void setVideoCached(boolean value) {
        this.videoCached = value;
        loadState[1] = 1;
        notifyIfReady();
    }

    /**
     * Unknown placements are ignored; hasCallbacks treats any count at or below zero as none.
     */
    public void removeCallback(String p) {
        if (callbackCounts.containsKey(p))
            callbackCounts.put(p, callbackCounts.get(p) - 1);
    }

    /**
     * Uses the version field directly, while getRequiredImages uses computeVersion.
     */
    public String getVideoUrl() {
        return new StringBuilder().append(SdkCore.getInstance().getCdnPath())
                .append(getAppToPromote().getAppToPromoteId()).append("/")
                .append(version).append("/")
                .append(AdConfig.videoAspectRatio)
                .append("_video.mp4")
                .toString().replace(" ", "");
    }

    /// returns true if the video is cached and a video file exists on the devices's filesystem.
    public boolean isVideoCached() {

        // A null cache file forces false; otherwise the flag last set by setVideoCached decides.
        File cf = ImageLoader.getInstance(AdConfig.context).getFileCache().getFileFromUrl(getVideoUrl());
        if (cf != null)
            return videoCached;
        else
            return false;
    }

    /**
     * True once each load has reported at least once, whether it succeeded or failed, since states
     * 1 and 2 both count.
     */
    public boolean areBothLoaded() {
        return loadState[0] != 0 && loadState[1] != 0;
    }


}
