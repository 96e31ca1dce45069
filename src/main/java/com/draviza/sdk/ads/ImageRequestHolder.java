/*
 * Bundles an image-loader request with its priority and the AdCallback to notify, so the three
 * travel together; the no-argument constructor leaves priority 0 and both references null.
 */
package com.draviza.sdk.ads;

import com.guardanis.imageloader.BaseRequest;

public class ImageRequestHolder {
    private int priority;
    private BaseRequest request;
    private AdBase.AdCallback listener;

    public ImageRequestHolder() {
    }

    public ImageRequestHolder(int priority, BaseRequest request, AdBase.AdCallback listener) {
        this.priority = priority;
        this.request = request;
        this.listener = listener;
    }

    public int getPriority() {
        return priority;
    }

    public BaseRequest getRequest() {
        return request;
    }

    public AdBase.AdCallback getListener() {
        return listener;
    }
}
