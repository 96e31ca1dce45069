package com.draviza.sdk.helper;

/// The attribution provider a campaign is tracked with, by the session's "provider" number.
public enum AttributionName
{
    None,
    AppsFlyer,
    Adjust,
    Kochava;

    public static AttributionName fromInteger(int provider) {
        AttributionName[] values = values();
        return provider > 0 && provider < values.length ? values[provider] : None;
    }
}
