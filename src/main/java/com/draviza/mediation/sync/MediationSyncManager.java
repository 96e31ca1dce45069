/*
 * Applies the mediation configuration that a sync returns to the running DraviZa instance, and
 * falls back to a previously accepted copy when the sync fails. Sync results come in through the
 * SyncCallback methods. A valid response is stored in preferences under "appJson", its stats are
 * passed to StatsArrayStore, and it is parsed with Gson into an AppMediationDetail. That detail's
 * flags, per-sequence SceneConfig array and ad IDs are copied onto DraviZa and into static
 * AdIdList fields, and then DraviZa is notified. Stats uploads and ad requests go out through
 * AdRequestManager with this singleton as the callback, display calls go to AdDisplayManager, and
 * prefJsonFlag records whether configuration came from a fallback source.
 */
package com.draviza.mediation.sync;

import android.text.TextUtils;

import com.draviza.mediation.CALogManager;
import com.draviza.mediation.DraviZa;
import com.draviza.mediation.DraviZaMediationUnityPlugin;
import com.draviza.mediation.StatsArrayStore;
import com.draviza.mediation.display.AdDisplayManager;
import com.draviza.mediation.constants.AdFormat;
import com.draviza.mediation.constants.AdIdKey;
import com.draviza.mediation.constants.AdNetworkNameNative;
import com.draviza.mediation.constants.AdPlatform;
import com.draviza.mediation.constants.BannerAdId;
import com.draviza.mediation.constants.BannerPosition;
import com.draviza.mediation.constants.BannerSize;
import com.draviza.mediation.constants.DraviZaShowAdMechanism;
import com.draviza.mediation.constants.IconAdId;
import com.draviza.mediation.constants.IconSize;
import com.draviza.mediation.constants.InteractiveAdId;
import com.draviza.mediation.constants.InterstitialAdId;
import com.draviza.mediation.constants.PlaceholderName;
import com.draviza.mediation.constants.RewardedAdId;
import com.draviza.mediation.helper.CAUtils;
import com.draviza.mediation.helper.DeviceUtils;
import com.draviza.mediation.helper.PrefsHelper;
import com.draviza.mediation.helper.StatsUtils;
import com.draviza.mediation.models.AdIdList;
import com.draviza.mediation.models.AppMediationDetail;
import com.draviza.mediation.models.BannerConfig;
import com.draviza.mediation.models.IconConfig;
import com.draviza.mediation.models.InteractiveConfig;
import com.draviza.mediation.models.InterstitialConfig;
import com.draviza.mediation.models.NativeConfig;
import com.draviza.mediation.models.RewardedConfig;
import com.draviza.mediation.models.SceneConfig;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that is both the entry point for sync, stats and ad requests and the
 * SyncCallback those requests report back to, so every response lands on the same instance and its
 * prefJsonFlag.
 */
public class MediationSyncManager implements SyncCallback {

    /**
     * Created lazily on the first getInstance call; the same object is returned on every later
     * call.
     */
    private static MediationSyncManager instance;
    /**
     * Starts at 0 and becomes 1 when loadStoredJson uses the stored JSON or when
     * handleUnityPrefabData accepts fallback data. Nothing in this class sets it back to 0, so
     * once a fallback has been used the flag stays 1 for the life of this instance.
     */
    private int prefJsonFlag = 0;

    /**
     * Private so the only way to get an instance is getInstance, which keeps the flag and the
     * callback identity shared.
     */
    private MediationSyncManager() {

    }
    /**
     * Exposes the fallback marker: 1 means configuration was taken from stored or prefab JSON
     * rather than a fresh sync at least once; 0 means that has not happened.
     */
    public int getPrefJsonFlag() {
        return prefJsonFlag;
    }

    /**
     * Returns the single shared instance, building it the first time.
     */
    public static MediationSyncManager getInstance() {
        if (instance == null) {
            instance = new MediationSyncManager();
        }

        return instance;
    }

    /**
     * Routes one ad ID value to the static AdIdList field chosen by key and platform. Each case
     * checks AdPlatform.Google and AdPlatform.Amazon separately, so any other platform value
     * stores nothing. The value is stored as given, null included, and replaces whatever the field
     * held. A switch on an enum throws NullPointerException when key is null. Keys without a case
     * fall to default and are ignored.
     */
    private void setAdIdForPlatform(AdIdKey key, AdPlatform platform, String value, DraviZa draviZa) {
        switch (key) {
            // Example: key DravizaAppKey with AdPlatform.Amazon and value "abc" sets only
            // AdIdList.dravizaAppKeyAmazon to "abc"; the matching Google field keeps its previous
            // value.
            case DravizaAppKey:
                if (platform == AdPlatform.Google) {
                    AdIdList.dravizaAppKeyGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.dravizaAppKeyAmazon = value;
                }
                break;
            case ChartboostAppID:
                if (platform == AdPlatform.Google) {
                    AdIdList.chartboostAppIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.chartboostAppIdAmazon = value;
                }
                break;
            case ChartboostAppSignature:
                if (platform == AdPlatform.Google) {
                    AdIdList.chartboostAppSignatureGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.chartboostAppSignatureAmazon = value;
                }
                break;
            case AdmobAppID:
                if (platform == AdPlatform.Google) {
                    AdIdList.admobAppIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.admobAppIdAmazon = value;
                }
                break;
            case AdmobBannerAdUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.admobBannerAdUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.admobBannerAdUnitIdAmazon = value;
                }
                break;
            case AdmobInterstitialAdUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.admobInterstitialAdUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.admobInterstitialAdUnitIdAmazon = value;
                }
                break;
            case AdmobRewardedVideoAdUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.admobRewardedVideoAdUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.admobRewardedVideoAdUnitIdAmazon = value;
                }
                break;
            case AdmobNativeAdID:
                if (platform == AdPlatform.Google) {
                    AdIdList.admobNativeAdIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.admobNativeAdIdAmazon = value;
                }
                break;
            case LeadboltAppKey:
                if (platform == AdPlatform.Google) {
                    AdIdList.leadboltAppKeyGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.leadboltAppKeyAmazon = value;
                }
                break;
            case FyberAppID:
                if (platform == AdPlatform.Google) {
                    AdIdList.fyberAppIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.fyberAppIdAmazon = value;
                }
                break;
            case RevmobMediaID:
                if (platform == AdPlatform.Google) {
                    AdIdList.revmobMediaIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.revmobMediaIdAmazon = value;
                }
                break;
            case UnityAdsID:
                if (platform == AdPlatform.Google) {
                    AdIdList.unityAdsIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.unityAdsIdAmazon = value;
                }
                break;
            case AdColonyAppID:
                if (platform == AdPlatform.Google) {
                    AdIdList.adColonyAppIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.adColonyAppIdAmazon = value;
                }
                break;
            case AdColonyInterstitialZoneID:
                if (platform == AdPlatform.Google) {
                    AdIdList.adColonyInterstitialZoneIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.adColonyInterstitialZoneIdAmazon = value;
                }
                break;
            case AdColonyRewardedZoneID:
                if (platform == AdPlatform.Google) {
                    AdIdList.adColonyRewardedZoneIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.adColonyRewardedZoneIdAmazon = value;
                }
                break;
            case SupersonicAppKey:
                if (platform == AdPlatform.Google) {
                    AdIdList.supersonicAppKeyGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.supersonicAppKeyAmazon = value;
                }
                break;
            case AppLovinID:
                if (platform == AdPlatform.Google) {
                    AdIdList.appLovinIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.appLovinIdAmazon = value;
                }
                break;
            case VungleAdID:
                if (platform == AdPlatform.Google) {
                    AdIdList.vungleAdIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.vungleAdIdAmazon = value;
                }
                break;
            case TapJoyAdID:
                if (platform == AdPlatform.Google) {
                    AdIdList.tapJoyAdIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.tapJoyAdIdAmazon = value;
                }
                break;
            case TapJoyPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.tapJoyPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.tapJoyPlacementAmazon = value;
                }
                break;
            case MintegralAppKey:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralAppKeyGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralAppKeyAmazon = value;
                }
                break;
            case MintegralAPPID:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralAppIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralAppIdAmazon = value;
                }
                break;
            case MintegralInterstitialID:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralInterstitialIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralInterstitialIdAmazon = value;
                }
                break;
            case MintegralRewardedID:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralRewardedIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralRewardedIdAmazon = value;
                }
                break;
            case FacebookBannerID:
                if (platform == AdPlatform.Google) {
                    AdIdList.facebookBannerIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.facebookBannerIdAmazon = value;
                }
                break;
            case FacebookNativeID:
                if (platform == AdPlatform.Google) {
                    AdIdList.facebookNativeIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.facebookNativeIdAmazon = value;
                }
                break;
            case FacebookInterstitialUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.facebookInterstitialUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.facebookInterstitialUnitIdAmazon = value;
                }
                break;
            case FacebookRewardedUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.facebookRewardedUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.facebookRewardedUnitIdAmazon = value;
                }
                break;
            case StartAppDeveloperID:
                if (platform == AdPlatform.Google) {
                    AdIdList.startAppDeveloperIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.startAppDeveloperIdAmazon = value;
                }
                break;
            case StartAppApplicationID:
                if (platform == AdPlatform.Google) {
                    AdIdList.startAppApplicationIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.startAppApplicationIdAmazon = value;
                }
                break;
            case KidozPubID:
                if (platform == AdPlatform.Google) {
                    AdIdList.kidozPubIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.kidozPubIdAmazon = value;
                }
                break;
            case KidozSecToken:
                if (platform == AdPlatform.Google) {
                    AdIdList.kidozSecTokenGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.kidozSecTokenAmazon = value;
                }
                break;
            case MopubIntesrstialAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mopubInterstitialAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mopubInterstitialAdUnitAmazon = value;
                }
                break;
            case MopubRewardedAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mopubRewardedAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mopubRewardedAdUnitAmazon = value;
                }
                break;
            case VunglePlacementID:
                if (platform == AdPlatform.Google) {
                    AdIdList.vunglePlacementIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.vunglePlacementIdAmazon = value;
                }
                break;
            case InmobiAccountID:
                if (platform == AdPlatform.Google) {
                    AdIdList.inmobiAccountIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.inmobiAccountIdAmazon = value;
                }
                break;
            case InmobiInterstitialPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.inmobiInterstitialPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.inmobiInterstitialPlacementAmazon = value;
                }
                break;
            case InmobiRewardedVideoPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.inmobiRewardedVideoPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.inmobiRewardedVideoPlacementAmazon = value;
                }
                break;
            case InmobiBannerAdPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.inmobiBannerAdPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.inmobiBannerAdPlacementAmazon = value;
                }
                break;
            case MobfoxInterstitialAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mobfoxInterstitialAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mobfoxInterstitialAdUnitAmazon = value;
                }
                break;
            case MobfoxRewardedVideoAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mobfoxRewardedVideoAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mobfoxRewardedVideoAdUnitAmazon = value;
                }
                break;
            case MobfoxBannerAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mobfoxBannerAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mobfoxBannerAdUnitAmazon = value;
                }
                break;
            case MobfoxNativeAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mobfoxNativeAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mobfoxNativeAdUnitAmazon = value;
                }
                break;
            case MyTargetInterstitialSlotID:
                if (platform == AdPlatform.Google) {
                    AdIdList.myTargetInterstitialSlotIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.myTargetInterstitialSlotIdAmazon = value;
                }
                break;
            case MyTargetBannerAdSlotID:
                if (platform == AdPlatform.Google) {
                    AdIdList.myTargetBannerAdSlotIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.myTargetBannerAdSlotIdAmazon = value;
                }
                break;
            case OguryAPIKey:
                if (platform == AdPlatform.Google) {
                    AdIdList.oguryApiKeyGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.oguryApiKeyAmazon = value;
                }
                break;
            case OguryInterstitialAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.oguryInterstitialAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.oguryInterstitialAdUnitAmazon = value;
                }
                break;
            case OguryRewardedVideoAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.oguryRewardedVideoAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.oguryRewardedVideoAdUnitAmazon = value;
                }
                break;
            case MintegralVideoID:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralVideoIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralVideoIdAmazon = value;
                }
                break;
            case MintegralNativeID:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralNativeIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralNativeIdAmazon = value;
                }
                break;
            case MintegralInteractiveID:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralInteractiveIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralInteractiveIdAmazon = value;
                }
                break;
            case AtmosplayAPPID:
                if (platform == AdPlatform.Google) {
                    AdIdList.atmosplayAppIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.atmosplayAppIdAmazon = value;
                }
                break;
            case AtmosplayInterstitialAdUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.atmosplayInterstitialAdUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.atmosplayInterstitialAdUnitIdAmazon = value;
                }
                break;
            case AtmosplayRewardedVideoAdUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.atmosplayRewardedVideoAdUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.atmosplayRewardedVideoAdUnitIdAmazon = value;
                }
                break;
            case AtmosplayNativeAdUnitID:
                if (platform == AdPlatform.Google) {
                    AdIdList.atmosplayNativeAdUnitIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.atmosplayNativeAdUnitIdAmazon = value;
                }
                break;
            case UnityAdsBannerPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.unityAdsBannerPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.unityAdsBannerPlacementAmazon = value;
                }
                break;
            case MopubBannerAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mopubBannerAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mopubBannerAdUnitAmazon = value;
                }
                break;
            case MopubNativeAdUnit:
                if (platform == AdPlatform.Google) {
                    AdIdList.mopubNativeAdUnitGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mopubNativeAdUnitAmazon = value;
                }
                break;
            case InmobiNativeAdPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.inmobiNativeAdPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.inmobiNativeAdPlacementAmazon = value;
                }
                break;
            case MyTargetNativeAdSlotID:
                if (platform == AdPlatform.Google) {
                    AdIdList.myTargetNativeAdSlotIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.myTargetNativeAdSlotIdAmazon = value;
                }
                break;
            case MyTargetRewardedAdSlotID:
                if (platform == AdPlatform.Google) {
                    AdIdList.myTargetRewardedAdSlotIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.myTargetRewardedAdSlotIdAmazon = value;
                }
                break;
            case TapJoyRewardedPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.tapJoyRewardedPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.tapJoyRewardedPlacementAmazon = value;
                }
                break;
            case VungleRewardedPlacementID:
                if (platform == AdPlatform.Google) {
                    AdIdList.vungleRewardedPlacementIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.vungleRewardedPlacementIdAmazon = value;
                }
                break;
            case AdColonyBannerZoneID:
                if (platform == AdPlatform.Google) {
                    AdIdList.adColonyBannerZoneIdGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.adColonyBannerZoneIdAmazon = value;
                }
                break;
            case MintegralBannerPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.mintegralBannerPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.mintegralBannerPlacementAmazon = value;
                }
                break;
            case VungleBannerPlacement:
                if (platform == AdPlatform.Google) {
                    AdIdList.vungleBannerPlacementGoogle = value;
                }
                if (platform == AdPlatform.Amazon) {
                    AdIdList.vungleBannerPlacementAmazon = value;
                }
                break;
            // Unlisted keys deliberately change nothing, so an unknown key in the server list is
            // skipped rather than failing the whole loop.
            default:
                break;
        }
    }

    /**
     * Copies one parsed configuration onto draviZa field by field. Most assignments happen only
     * when the source field is non-null, so a partial response keeps earlier values. The scene
     * array is the exception: it is rebuilt whenever sequences is present. A null detail returns
     * before anything is touched.
     */
    private void applyMediationDetail(AppMediationDetail appMediationDetail, DraviZa draviZa) {
        if (appMediationDetail == null) {
            return;
        }

        // Logging follows the mode string on every apply. If the lower-cased mode contains "test",
        // as in "Test" or "live-test", logging is switched on. Null or any other text switches it
        // off.
        if (appMediationDetail.mediationMode != null && appMediationDetail.mediationMode.toLowerCase().contains("test")) {
            draviZa.EnableLog(true);
        } else {
            draviZa.EnableLog(false);
        }

        // The flag only changes when the field is present. Exactly "1" means true, and any other
        // string, such as "0" or "true", means false.
        if (appMediationDetail.childDirected != null) {
            if (appMediationDetail.childDirected.equals("1")) {
                draviZa.ChildDirected = true;
            } else {
                draviZa.ChildDirected = false;
            }
        }

        // This only ever turns auto mediation on. A response with "0" or no value leaves whatever
        // an earlier apply or other code set.
        if (appMediationDetail.isRtb != null && appMediationDetail.isRtb.equals("1")) {
            draviZa.setAutoMediation(true);
        }

        // Each of these three values overwrites its draviZa field only when the response carries
        // it, so a null keeps the last known value.
        if (appMediationDetail.supportURL != null) {
            draviZa.supportEmail = appMediationDetail.supportURL;
        }
        if (appMediationDetail.gpMoreAppsURL != null) {
            draviZa.gpMoreAppsURL = appMediationDetail.gpMoreAppsURL;
        }
        if (appMediationDetail.gpRateUsURL != null) {
            draviZa.gpRateUsURL = appMediationDetail.gpRateUsURL;
        }

        // These values are persisted so they outlive the process. A null field leaves the
        // previously stored preference in place rather than clearing it.
        if (appMediationDetail.deviceID != null) {
            PrefsHelper.putString("DraviZa_DeviceID", appMediationDetail.deviceID);
        }
        if (appMediationDetail.appID != null) {
            PrefsHelper.putString("DraviZa_AppID", appMediationDetail.appID);
        }
        if (appMediationDetail.region != null) {
            PrefsHelper.putString("DraviZa_Region", appMediationDetail.region);
        }

        // parseSessionResponse also writes this same preference key, so the most recent of the two
        // writes wins.
        if (appMediationDetail.sessionToken != null) {
            PrefsHelper.putString("sessionToken", appMediationDetail.sessionToken);
        }

        if (appMediationDetail.packageName != null) {
            draviZa.bundleIdentifier = appMediationDetail.packageName;
        }
        if (appMediationDetail.title != null) {
            draviZa.productName = appMediationDetail.title;
        }

        // Any adsQueueType containing "priority" selects Priority. Otherwise the mechanism is left
        // unchanged here rather than reset.
        if (appMediationDetail.adsQueueType != null && appMediationDetail.adsQueueType.contains("priority")) {
            draviZa.setShowAdMechanism(DraviZaShowAdMechanism.Priority);
        }
        // Ads are hidden if either the locally stored int is 1 or the response says "1". The
        // stored flag therefore overrides the server. Example: stored 1 with response "0" still
        // gives true, and only stored 0 with a missing or non-"1" response gives false.
        if ((PrefsHelper.getInt("draviza_hide_all_ads", 0) == 1) || (appMediationDetail.isHideAds != null && appMediationDetail.isHideAds.equals("1"))) {
            draviZa.isHideAds = true;
        } else {
            draviZa.isHideAds = false;
        }
        // Logs the resolved hide state after both sources have been combined.
        CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "isHideAds", draviZa.isHideAds + "");

        /* Sequences */
        if (appMediationDetail.sequences != null) {
            // The whole scene array is replaced, with one SceneConfig per sequence in list order,
            // so indexes match the server's sequence order. An empty list gives a zero-length
            // array. A null list skips this block and keeps the old array.
            int sequenceCount = appMediationDetail.sequences.size();
            draviZa.scenesArray = new SceneConfig[sequenceCount];
            for (int seqIndex = 0; seqIndex < sequenceCount; seqIndex++) {
                AppMediationDetail.Sequences sequences = appMediationDetail.sequences.get(seqIndex);
                // Every sub-config is created fresh for each sequence so no setting from a
                // previous sync or another sequence carries over.
                draviZa.scenesArray[seqIndex] = new SceneConfig();
                draviZa.scenesArray[seqIndex].interactive = new InteractiveConfig();
                draviZa.scenesArray[seqIndex].interstitial = new InterstitialConfig();
                draviZa.scenesArray[seqIndex].rewarded = new RewardedConfig();
                draviZa.scenesArray[seqIndex].nativeAd = new NativeConfig();
                draviZa.scenesArray[seqIndex].banner = new BannerConfig();
                draviZa.scenesArray[seqIndex].icon = new IconConfig();

                  /* set default value for isEnabled to false */
                draviZa.scenesArray[seqIndex].nativeAd.enabled = false;
                // Enabled is assigned again only inside the native, icon and banner blocks below,
                // so a sequence whose detail for one of these is null keeps it disabled.
                draviZa.scenesArray[seqIndex].banner.enabled = false;
                draviZa.scenesArray[seqIndex].icon.enabled = false;

                // Interstitial and interactive skip flags need exactly "1".
                if (sequences.isFirstSkip != null && sequences.isFirstSkip.equals("1")) {
                    draviZa.scenesArray[seqIndex].interstitial.skipFirst = true;
                } else {
                    draviZa.scenesArray[seqIndex].interstitial.skipFirst = false;
                }

                // The rewarded skip flag uses contains rather than equals, so any string holding
                // the character 1, such as "10", also sets it.
                if (sequences.isFirstSkipRewardedVideo != null && sequences.isFirstSkipRewardedVideo.contains("1")) {
                    draviZa.scenesArray[seqIndex].rewarded.skipFirst = true;
                } else {
                    draviZa.scenesArray[seqIndex].rewarded.skipFirst = false;
                }

                if (sequences.isFirstSkipInteractive != null && sequences.isFirstSkipInteractive.equals("1")) {
                    draviZa.scenesArray[seqIndex].interactive.skipFirst = true;
                } else {
                    draviZa.scenesArray[seqIndex].interactive.skipFirst = false;
                }

                // Each fail-over ID is the response string converted to an int and then mapped
                // through that format's own enum fromInteger.
                draviZa.scenesArray[seqIndex].interstitial.failOverAdId = InterstitialAdId.fromInteger(CAUtils.convertStringToInt(sequences.failOverAdID));

                draviZa.scenesArray[seqIndex].rewarded.failOverAdId = RewardedAdId.fromInteger(CAUtils.convertStringToInt(sequences.failOverAdIDRewardedVideo));

                draviZa.scenesArray[seqIndex].interactive.failOverAdId = InteractiveAdId.fromInteger(CAUtils.convertStringToInt(sequences.failOverAdIDInteractive));
                draviZa.scenesArray[seqIndex].banner.failOverAdId = BannerAdId.fromInteger(CAUtils.convertStringToInt(sequences.failOverAdIDBanner));

                draviZa.scenesArray[seqIndex].nativeAd.failOverAdId = AdNetworkNameNative.fromInteger(CAUtils.convertStringToInt(sequences.failOverAdIDNative));

                // The sequence title ID becomes the scene's PlaceholderName through the same
                // string-to-int-to-enum path.
                draviZa.scenesArray[seqIndex].placeholderName = PlaceholderName.fromInteger(CAUtils.convertStringToInt(sequences.seqTitleID));
                // A missing interstitial list gives count 0 and an empty, non-null array, so code
                // reading adIds can iterate without a null check. Entries keep the response's list
                // order.
                int interstitialCount = sequences.interstitialAdsDetail != null ? sequences.interstitialAdsDetail.size() : 0;
                draviZa.scenesArray[seqIndex].interstitial.adIds = new InterstitialAdId[interstitialCount];

                for (int platformIndex = 0; platformIndex < interstitialCount; platformIndex++) {
                    int adId = CAUtils.convertStringToInt(sequences.interstitialAdsDetail.get(platformIndex).adID);
                    draviZa.scenesArray[seqIndex].interstitial.adIds[platformIndex] = InterstitialAdId.fromInteger(adId);
                }

                // Rewarded and interactive lists follow the same rule: a null list gives an empty
                // array, not null.
                int rewardedVideoCount = sequences.rewardedVideoAdsDetail != null ? sequences.rewardedVideoAdsDetail.size() : 0;
                draviZa.scenesArray[seqIndex].rewarded.adIds = new RewardedAdId[rewardedVideoCount];
                for (int platformIndex = 0; platformIndex < rewardedVideoCount; platformIndex++) {
                    int adId = CAUtils.convertStringToInt(sequences.rewardedVideoAdsDetail.get(platformIndex).adID);
                    draviZa.scenesArray[seqIndex].rewarded.adIds[platformIndex] = RewardedAdId.fromInteger(adId);
                }

                int interactiveCount = sequences.interactiveAdsDetail != null ? sequences.interactiveAdsDetail.size() : 0;
                draviZa.scenesArray[seqIndex].interactive.adIds = new InteractiveAdId[interactiveCount];
                for (int i = 0; i < interactiveCount; i++) {
                    int adId = CAUtils.convertStringToInt(sequences.interactiveAdsDetail.get(i).adID);
                    draviZa.scenesArray[seqIndex].interactive.adIds[i] = InteractiveAdId.fromInteger(adId);
                }
                // Unlike interstitial, rewarded and interactive, native adIds are assigned only
                // when the list exists. Otherwise adIds, size and enabled are left as the fresh
                // NativeConfig has them, with enabled still false.
                if (sequences.nativeAdsDetail != null) {
                    int nativeCount = sequences.nativeAdsDetail.size();
                    draviZa.scenesArray[seqIndex].nativeAd.adIds = new AdNetworkNameNative[nativeCount];
                    for (int platformIndex = 0; platformIndex < nativeCount; platformIndex++) {
                        int adId = CAUtils.convertStringToInt(sequences.nativeAdsDetail.get(platformIndex).adID);
                        draviZa.scenesArray[seqIndex].nativeAd.adIds[platformIndex] = AdNetworkNameNative.fromInteger(adId);
                    }
                    // Width and height go through getIntFromString rather than convertStringToInt,
                    // which every enum mapping in this method uses.
                    draviZa.scenesArray[seqIndex].nativeAd.width = CAUtils.getIntFromString(sequences.nativeWidth);
                    draviZa.scenesArray[seqIndex].nativeAd.height = CAUtils.getIntFromString(sequences.nativeHeight);
                    draviZa.scenesArray[seqIndex].nativeAd.enabled = sequences.nativeEnabled;
                }

                // Icon detail is a single object rather than a list, giving one ad ID, an enabled
                // flag and a size mapped through IconSize.
                if (sequences.iconAdsDetail != null) {
                    int iAdId = CAUtils.convertStringToInt(sequences.iconAdsDetail.adID);
                    draviZa.scenesArray[seqIndex].icon.adId = IconAdId.fromInteger(iAdId);
                    draviZa.scenesArray[seqIndex].icon.enabled = sequences.iconAdsDetail.enabled;
                    int iconSize = CAUtils.convertStringToInt(sequences.iconAdsDetail.size);
                    draviZa.scenesArray[seqIndex].icon.size = IconSize.fromInteger(iconSize);
                }

                // Banner IDs, size, position and enabled are set only when the banner list exists,
                // so a sequence without it keeps the disabled default.
                if (sequences.bannerAdsDetail != null) {
                    int bannerCount = sequences.bannerAdsDetail.size();
                    draviZa.scenesArray[seqIndex].banner.adIds = new BannerAdId[bannerCount];
                    for (int platformIndex = 0; platformIndex < bannerCount; platformIndex++) {
                        int adId = CAUtils.convertStringToInt(sequences.bannerAdsDetail.get(platformIndex).adID);
                        draviZa.scenesArray[seqIndex].banner.adIds[platformIndex] = BannerAdId.fromInteger(adId);
                    }

                    int bannerSize = CAUtils.convertStringToInt(sequences.bannerSize);
                    draviZa.scenesArray[seqIndex].banner.size = BannerSize.fromInteger(bannerSize);
                    draviZa.scenesArray[seqIndex].banner.position = BannerPosition.fromInteger(CAUtils.convertStringToInt(sequences.bannerPosition));
                    draviZa.scenesArray[seqIndex].banner.enabled = sequences.bannerEnabled;
                }
            }
        }

        /* Ad Id Info*/
        if (appMediationDetail.adIDsDetail != null) {
            // Ad IDs are applied after the scenes. Each entry's type string picks the AdIdKey and
            // its OS string picks the AdPlatform. If two entries share a key and platform, the
            // later one in the list wins because each overwrites the same field.
            for (int adIndex = 0; adIndex < appMediationDetail.adIDsDetail.size(); adIndex++) {
                AppMediationDetail.ADIDS adIds = appMediationDetail.adIDsDetail.get(adIndex);
                int adValueKey = CAUtils.convertStringToInt(adIds.adValueType);
                AdIdKey adIdKey = AdIdKey.fromInteger(adValueKey);

                int platformKey = CAUtils.convertStringToInt(adIds.OS);
                AdPlatform adPlatform = AdPlatform.fromInteger(platformKey);
                setAdIdForPlatform(adIdKey, adPlatform, adIds.adValue, draviZa);
            }
        }
    }

    /**
     * Fallback used when a sync gives nothing usable. In this class the "appJson" preference is
     * written only by onSyncSuccess after isValidResponse passes. If that stored copy exists, it
     * is replayed through showAdsFromJson and the flag is set to 1. If it is empty, a non-native
     * app asks DraviZaMediationUnityPlugin for data. A native app only logs, and no configuration
     * is applied.
     */
    private void loadStoredJson() {
        String prefJson = PrefsHelper.getString("appJson", "");
        if (!TextUtils.isEmpty(prefJson)) {
            prefJsonFlag = 1;
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "isPrefrJson Flag for sendMediationStats :  ", prefJsonFlag + "");
            showAdsFromJson(prefJson);
        } else {
            if (!DraviZa.Instance().isNativeApp()) {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, DraviZaMediationUnityPlugin.class.getSimpleName(), DeviceUtils.getMethodName(), "Request sent to unity for prefab data", "");
                DraviZaMediationUnityPlugin.instance().getDataFromPlatform();
            } else {
                CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "Preference json is empty", "unable to show ads in this session due to json unavailability");
            }
        }
    }

    /**
     * Returns true only when the text parses, "message" contains "completed" in any letter case,
     * and "sequences" is a non-empty array. A missing key or wrong type makes getString or
     * getJSONArray throw JSONException, which is caught, so the result is false. Example:
     * {"message":"Completed","sequences":[{}]} passes, but the same with "sequences":[] fails.
     */
    private boolean isValidResponse(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("message").toLowerCase().contains("completed")) {
                    JSONArray sequenceJSonObject = jsonObject.getJSONArray("sequences");
                    if (sequenceJSonObject != null && sequenceJSonObject.length() > 0) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Forwarding the raw JSON is wrapped so any exception is logged and swallowed, and a failure
     * here cannot undo or interrupt the configuration already applied.
     */
    private void sendSyncDataToPlatform(String json) {
        try {
            DraviZa.Instance().successfulSyncUserResponseToPlatform(json);
        } catch (Exception e) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "Failed to sending data to platform :  ", "");
        }
    }

    /**
     * Reads the pending stats and uploads them through AdRequestManager with this instance as the
     * callback. When StatsUtils reports no stats, the call is dropped unless adCount equals
     * FORCED_SYNC, so an ordinary call with nothing to report causes no request.
     */
    public void sendStats(int adCount) {
        String jsonStats = StatsArrayStore.getStats();
        CALogManager.Instance().Log(CALogManager.LogType.DEV, this.getClass().getSimpleName(), DeviceUtils.getMethodName(),"Stats_array", jsonStats);
        if (!StatsUtils.hasStats(jsonStats) && adCount != AdRequestManager.FORCED_SYNC) {
            return;
        }
        AdRequestManager.getInstance().sendStats(DraviZa.Instance().getActivity(), MediationSyncManager.class.getSimpleName(), this, adCount, jsonStats);
    }


    /**
     * Uses FORCED_SYNC so the request goes out even when there are no pending stats.
     */
    public void sendStatsNow() {
        sendStats(AdRequestManager.FORCED_SYNC);
    }

    /**
     * Accepts fallback JSON from the plugin path only if it passes the same check as a server
     * response, then sets the flag and applies it. Unlike onSyncSuccess, it neither stores the
     * JSON in preferences nor updates stats, so the next session cannot replay it from storage.
     */
    public void handleUnityPrefabData(String appJSON) {
        if (isValidResponse(appJSON)) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, MediationSyncManager.class.getSimpleName(),  DeviceUtils.getMethodName(), "Received data from unity prefab", appJSON);
            prefJsonFlag = 1;
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "isPrefrJson Flag for sendMediationStats due to unity prefab ads :  ", prefJsonFlag + "");
            showAdsFromJson(appJSON);
        } else {
            CALogManager.Instance().Log(CALogManager.LogType.INFO,  this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "appJson is not valid unity prefab response is " , appJSON);
        }
    }

    /**
     * Display is delegated unchanged to AdDisplayManager.
     */
    @Override
    public void showAd(AdFormat adFormat, int sequenceId) {
        AdDisplayManager.getInstance().showAd(adFormat, sequenceId);
    }

    /**
     * Placement-based display is likewise passed straight to AdDisplayManager.
     */
    @Override
    public void showPlacementAd(String placementName, AdFormat adFormat, int sequenceId) {
        AdDisplayManager.getInstance().showPlacementAd(placementName, adFormat, sequenceId);
    }

    /**
     * Sends an ad request for one format, sequence and placeholder using DraviZa's current
     * activity and bundle identifier, with this instance as the listener for the response.
     */
    public void requestAd(AdFormat adFormat, int sequenceId, PlaceholderName placeholderName) {
        AdRequestManager.getInstance().requestAd(DraviZa.Instance().getActivity(), MediationSyncManager.class.getSimpleName(), this, DraviZa.Instance().getBundleIdentifier(), adFormat, sequenceId, placeholderName);
    }

    /**
     * Every sync response is handled by parseSessionResponse; none of the JSON is stored or
     * applied as configuration here.
     */
    @Override
    public void onSyncResponse(String appJSON, String syncStats){
        parseSessionResponse(appJSON, syncStats);
    }

    /**
     * Updates stats only when "message" contains "completed", then stores a non-empty
     * "sessionToken". A missing "message" key throws before either step. A missing "sessionToken"
     * key throws after the stats update. In both cases the exception is caught, so stats may be
     * updated while the token is not.
     */
    public void parseSessionResponse(String appJSON, String syncStats) {
        if (appJSON != null) {
            try {
                JSONObject jsonObject = new JSONObject(appJSON);
                String message = jsonObject.getString("message");

                if (message != null && message.toLowerCase().contains("completed")) {
                    StatsArrayStore.updateStats(syncStats);
                }

                String sessionToken = jsonObject.getString("sessionToken");
                if (sessionToken != null && !sessionToken.equals("")) {
                    PrefsHelper.putString("sessionToken", sessionToken);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the JSON with Gson and applies it only when its message contains "completed". Only
     * after a successful apply is the raw JSON forwarded to the platform. Parse or apply
     * exceptions are logged and swallowed. Any non-empty input, accepted or not, still ends with
     * onPostFetchMediation. Empty or null input only logs and skips that call.
     */
    public void showAdsFromJson(String appJson) {
        if (!TextUtils.isEmpty(appJson)) {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "using appjson to show ads is:  " , appJson.trim());
            try {
                AppMediationDetail appMediationDetail = new Gson().fromJson(appJson, AppMediationDetail.class);
                if (appMediationDetail != null && appMediationDetail.message != null && appMediationDetail.message.toLowerCase().contains("completed")) {
                    applyMediationDetail(appMediationDetail, DraviZa.Instance());
                    sendSyncDataToPlatform(appJson);
                }
            } catch (Exception e) {
                CALogManager.Instance().Log(CALogManager.LogType.INFO,  this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "error in parrsing ", e.getMessage());
            }
            DraviZa.Instance().onPostFetchMediation();
        } else {
            CALogManager.Instance().Log(CALogManager.LogType.INFO, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "json processed for show ads is not valid :  ", appJson);
        }
    }

    /**
     * Takes no action, so the current configuration, the stored JSON and the flag all stay as they
     * are.
     */
    @Override
    public void onSyncIgnored(String appJson) {

    }

    /**
     * A valid response is stored before stats are updated and before it is applied, so even if
     * applying fails the stored copy can be replayed later by loadStoredJson. An invalid one is
     * only logged, and the last stored copy is used instead.
     */
    @Override
    public void onSyncSuccess(String appJson, String syncStats) {
        if (isValidResponse(appJson)) {
            PrefsHelper.putString("appJson", appJson);
            StatsArrayStore.updateStats(syncStats);
            showAdsFromJson(appJson);
        } else {
            CALogManager.Instance().Log(CALogManager.LogType.DEV, this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "appJson is not valid server response is ", appJson);
            loadStoredJson();
        }
    }
    /**
     * A failed sync is logged and handled the same way as an invalid response, by falling back to
     * the stored or plugin-provided configuration.
     */
    @Override
    public void onSyncError(String error) {
        CALogManager.Instance().Log(CALogManager.LogType.INFO,  this.getClass().getSimpleName(), DeviceUtils.getMethodName(), "onSyncUserDeviceError :  " , error);
        loadStoredJson();
    }
}
