package com.draviza.mediation.models;

import com.draviza.mediation.constants.PlaceholderName;

/// One scene (sequence) of the mediation config: what it shows in each ad format.
public class SceneConfig {
    public PlaceholderName placeholderName;
    public InterstitialConfig interstitial;
    public RewardedConfig rewarded;
    public InteractiveConfig interactive;
    public NativeConfig nativeAd;
    public BannerConfig banner;
    public IconConfig icon;
}
