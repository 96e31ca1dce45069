/*
 * Callback contract reporting ad success, failure and named events per ad type.
 */
package com.draviza.sdk.callback;

public interface AdEventListener
    {
        void onSuccess(String adType);

        void onFailure(String adType);

        void onEvent(String adType,String event);
    }
