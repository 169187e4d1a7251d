/*
 * Loads and shows full-screen interstitial ads from one of three SDKs: AdMob, Facebook ads or
 * Unity Ads. The SDK is chosen by comparing the name set in setAdNetwork with type strings that
 * init reads from the "mime" preferences, so init and setAdNetwork must run before any load.
 * loadAndShow requests an ad and shows it as soon as it arrives, while load only preloads one for
 * a later isAdReady and showAd. With a nonzero countdown length the show methods first start
 * CountdownActivity for a result, and handleResult then calls showPending; with zero they call
 * showPending at once. Daily per-placement view and click counters live in the same preferences,
 * and shouldShowAd keeps its own lifetime tally to space ads out.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * All state is static, so the app has one current ad per path; each new load or loadAndShow call
 * replaces the previous ad object and the stored activity.
 */
public class AdManager {
    /**
     * Lower-cased network name from setAdNetwork, compared with fbType, adMobType and unityType to
     * pick the SDK branch; while it is null those comparisons throw into the surrounding catch
     * blocks.
     */
    private static String adNetwork;
    /**
     * Activity passed to the latest load or loadAndShow; isAdReady and showAd only go on when the
     * caller has the same local class name, and Unity ads and the loadAndShow countdown are
     * started from it.
     */
    private static Activity adActivity;
    /**
     * Ad preloaded by load; showPending shows it when fromLoad is false.
     */
    public static com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Ad created by loadAndShow; showPending shows it when fromLoad is true.
     */
    private static com.google.android.gms.ads.InterstitialAd adMobAd;
    /**
     * Facebook ad preloaded by load, shown by showPending when fromLoad is false.
     */
    private static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Facebook ad created by loadAndShow, shown by its own loaded listener.
     */
    private static com.facebook.ads.InterstitialAd fbAd;
    /**
     * loadAndShow sets adPlacement and load sets adPlacementLate; each path's click listeners add
     * to the daily click counter of their own placement, and lastPlacement holds whichever was set
     * last.
     */
    public static String adPlacement, adPlacementLate, lastPlacement;
    private static AdRequest adRequest;
    /**
     * Placement id last passed to showAd or showLoadedAd, also used there as the suffix of the
     * daily view key.
     */
    public static String rewardId;
    /**
     * True after showLoadedAd and false after showAd; showPending uses it to pick between the ad
     * objects of loadAndShow and those of load.
     */
    private static boolean fromLoad;

    /**
     * Request code for starting CountdownActivity; handleResult acts only on results carrying it.
     */
    private static int rewardRequestCode;

    /**
     * Activity that called showAd; the countdown on the load path is started from it.
     */
    private static Activity hostActivity;

    private static Context adContext;

    /**
     * Shared "mime" preferences, reassigned by nearly every method; showPending and handleResult
     * take no activity and use whichever instance was stored last, so another method must have run
     * first.
     */
    private static SharedPreferences prefs;
    /**
     * Game and placement parsed from the id given to loadAndShow; showPending shows unityPlacement
     * when fromLoad is true.
     */
    public static String unityGameId = "";
    /**
     * Game and placement parsed from the id given to load; isAdReady and showPending use
     * unityPlacementLate.
     */
    public static String unityGameIdLate = "";
    public static String unityPlacement = "";
    public static String unityPlacementLate = "";

    /**
     * Number of load and loadAndShow calls since init; isAdReady reports false while it is zero.
     */
    private static int requestCount;

    /**
     * empty is the default for every preference read and replaces dash in date keys; both are set
     * only in init, so building a date key before init throws.
     */
    private static String empty;
    private static String dash;
    /**
     * Text read from preferences and appended to AdMob error codes and logged error messages.
     */
    private static String errorSuffix;
    /**
     * Fallback for the request-code preference when "chairs" is absent.
     */
    private static String requestCodeDefault;

    /**
     * Application context taken in isAdReady and showAd and used for toasts there and in
     * showPending.
     */
    private static Context appContext;

    /**
     * Type strings read from preferences and matched against adNetwork; fbType being null also
     * marks that init has not run yet.
     */
    private static String fbType;
    private static String adMobType;
    private static String unityType;


    /**
     * The stored type strings are compared exactly, so only lowercase ones can ever match; a null
     * network throws NullPointerException here.
     */
    public static void setAdNetwork(String network){
        adNetwork = network.toLowerCase();
    }

    /**
     * The body runs only while fbType is null; getString with a non-null default never returns
     * null, so after the first call later calls do nothing.
     */
    public static void init(Activity a){
        if(fbType == null) {
            prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
            requestCount = 0;
            empty = "";
            errorSuffix = prefs.getString("yosemite", empty);
            requestCodeDefault = prefs.getString("princes", empty);
            fbType = prefs.getString("tender", empty);
            adMobType = prefs.getString("abhimanyusuta", empty);
            unityType = prefs.getString("typically", empty);
            // The request code comes from "chairs", falling back to the "princes" value; if that
            // text is not an integer, empty included, parseInt throws NumberFormatException out of
            // init, since nothing here catches it.
            rewardRequestCode = Integer.parseInt(prefs.getString("chairs", requestCodeDefault));
            dash = "-";
        }
    }

    /**
     * The key is "hamburg", then java.sql.Date text for now with its dashes removed (yyyy-mm-dd
     * becomes yyyymmdd), then the placement, so the count restarts at zero each local calendar
     * day; 0 when no view was recorded today.
     */
    public static long getViewCount(Activity a , String placement){
        String date = new Date(System.currentTimeMillis()).toString();
        date = date.replace(dash, empty);
        String k = "hamburg" + date + placement;
        prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
        Long cc = prefs.getLong(k, 0);
        return cc;
    }

    /**
     * Same key scheme with the "angelo" prefix, reading the click counts written by the ad
     * listeners.
     */
    public static long getClickCount(Activity a, String placement){
        String date = new Date(System.currentTimeMillis()).toString();
        date = date.replace(dash, empty);
        String k = "angelo" + date + placement;
        prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
        Long cc = prefs.getLong(k,0);
        return cc;
    }

    /**
     * Returns true when this call's tally exceeds minViews, lands on every interval-th call after
     * that, and the "utter" count for the placement is below maxClicks. Example: minViews 2 and
     * interval 3 give i2 values 0, 3 and 6 on calls 3, 6 and 9, which return true, and false on
     * every other call. interval must be nonzero, because the modulo throws ArithmeticException on
     * zero, and no Long argument may be null.
     */
    public static Boolean shouldShowAd(Activity activity,String placementId, Long minViews, Long interval, Long maxClicks){
        prefs = activity.getSharedPreferences("mime", Context.MODE_PRIVATE);
        final SharedPreferences.Editor ed = prefs.edit();
        String key = "households" + placementId;
        // The tally under "households" plus the placement is stored before the decision, so a call
        // counts even when it returns false.
        Long count = prefs.getLong(key, 0) + 1;
        ed.putLong(key, count);
        ed.apply();

        prefs = activity.getSharedPreferences("mime", Context.MODE_PRIVATE);
        Long cc = prefs.getLong("utter" + placementId,0);
        Long i2 = count - minViews - 1;
        if (count > minViews && i2 % interval ==0 && cc <maxClicks){
            return true;
        }
        return false;
    }

    /**
     * Requests an ad for id and shows it as soon as it loads, without isAdReady. durationMs and p
     * reach showLoadedAd only on the AdMob path; the Facebook and Unity listeners show the ad
     * directly with no countdown. Any exception during setup, including one from a null adNetwork,
     * is printed and, when "every" is on, toasted.
     */
    public static void loadAndShow(final String id, Activity a, final Long durationMs, final String p){
        prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
        try {
            adActivity= a;
            adContext = a;
            adPlacement = p;
            lastPlacement = p;
            // Counted here as well as in load; isAdReady only needs the count to be nonzero.
            requestCount++;
            if (adNetwork.equals(adMobType)) {
                adMobAd = new com.google.android.gms.ads.InterstitialAd(a);
                adMobAd.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                adMobAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // destroyAd sets adMobAd to null, so an ad that finishes loading after it
                        // is not shown.
                        if (adMobAd != null) {
                            showLoadedAd(adActivity, durationMs, p);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        System.out.println(i + errorSuffix);
                        // The "every" preference turns on a toast for each error; without it the
                        // error only goes to standard output.
                        if (prefs.getBoolean("every", false)) {
                            Toast.makeText(adContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app through the ad counts as a click: both today's counter
                        // for adPlacement and the one keyed by the "mary" preference value go up
                        // by one.
                        final SharedPreferences.Editor ed = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        date = date.replace(dash, empty);
                        String keyDay = "angelo" + date + adPlacement;
                        ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                        String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                        ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                        ed.apply();
                        prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {


                    }
                });
                adMobAd.loadAd(adRequest);
            } else if(adNetwork.equals(fbType)){
                fbAd = new com.facebook.ads.InterstitialAd(a, id);
                fbAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("every", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Shown straight away, bypassing showLoadedAd, so on this path no
                        // countdown runs and no daily view is counted.
                        if (fbAd != null) {
                            fbAd.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // A click adds one to today's counters for adPlacement and for the "mary"
                        // value, as in the AdMob branch.
                        final SharedPreferences.Editor ed = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        date = date.replace(dash, empty);
                        String keyDay = "angelo" + date + adPlacement;
                        ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                        String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                        ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                        ed.apply();
                        prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }
                });
                fbAd.loadAd();
            } else if(adNetwork.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] parts = id.split("#",0);
                // Both fields are cleared first, so an id that does not split into two parts
                // leaves no stale values: "g#p" gives game g and placement p, while "g" or "g#p#x"
                // only toasts the "jagannath" message.
                unityGameId = "";
                unityPlacement = "";
                if(parts.length ==2) {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];
                    // The SDK is initialized only when the placement is not ready yet; the
                    // listener then shows the ad once the SDK reports this placement ready.
                    if( !UnityAds.isReady(unityPlacement)) {
                        // The last initialize argument, the "every" flag, is the SDK's test-mode
                        // switch.
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {

                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready events for other placements are ignored.
                                if (s.equals(unityPlacement)) {
                                    UnityAds.show(adActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // A completed and an errored ad both add one to today's click
                                // counters; a skipped one adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    final SharedPreferences.Editor ed = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    date = date.replace(dash, empty);
                                    String keyDay = "angelo" + date + adPlacement;
                                    ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                                    String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                                    ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                                    ed.apply();
                                    prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    final SharedPreferences.Editor ed = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    date = date.replace(dash, empty);
                                    String keyDay = "angelo" + date + adPlacement;
                                    ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                                    String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                                    ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                                    ed.apply();
                                    prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("every", false)) {
                                    Toast.makeText(adContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("every",false));
                    }
                } else{
                    // Reached when the id does not split into exactly two parts.
                    if (prefs.getBoolean("every", false)) {
                        Toast.makeText(adContext, prefs.getString("jagannath", empty), Toast.LENGTH_LONG).show();
                    }
                }

            }
        }catch(Exception e){
            // Any failure in this method, including an unmatched or null network, ends here with
            // no ad requested.
            System.out.println(e.getMessage());
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Preloads an ad for id without showing it; it stays in adMobInterstitial, fbInterstitial or
     * the Unity late fields until showAd displays it. The loaded listeners do nothing, so
     * readiness is polled through isAdReady. Unlike loadAndShow, an unknown network toasts
     * "jagannath", while a Unity id with the wrong part count is left empty with no message.
     */
    public static void load(final String id, Activity a, String p){
        prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
        try {
            adActivity= a;
            adContext = a;
            adPlacementLate = p;
            lastPlacement = p;
            requestCount++;
            if (adNetwork.equals(adMobType)) {
                adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(a);
                adMobInterstitial.setAdUnitId(id);
                adRequest = new AdRequest.Builder().build();
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Errors on this path go to the log under the "scenario" tag rather than
                        // to standard output.
                        Log.e("scenario", i + errorSuffix);
                        if (prefs.getBoolean("every", false)) {
                            Toast.makeText(adContext, i + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        final SharedPreferences.Editor ed = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        date = date.replace(dash, empty);
                        // Clicks on a preloaded ad are counted under adPlacementLate, not
                        // adPlacement.
                        String keyDay = "angelo" + date + adPlacementLate;
                        ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                        String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                        ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                        ed.apply();
                        prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                adMobInterstitial.loadAd(adRequest);
            } else if(adNetwork.equals(fbType)){
                fbInterstitial = new com.facebook.ads.InterstitialAd(a, id);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("scenario", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("every", false)) {
                            Toast.makeText(adContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        final SharedPreferences.Editor ed = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        date = date.replace(dash, empty);
                        String keyDay = "angelo" + date + adPlacementLate;
                        ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                        String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                        ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                        ed.apply();
                        prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                fbInterstitial.loadAd();
            }else if(adNetwork.equals(unityType)){
                // Unity ids come as "gameId#placementId"
                String[] parts = id.split("#",0);
                unityGameIdLate = "";
                unityPlacementLate = "";
                if(parts.length == 2) {
                    unityGameIdLate = parts[0];
                    unityPlacementLate = parts[1];
                    // Initialization only happens when the placement is not ready, and the ready
                    // callback does nothing, so the ad waits for showAd.
                    if( !UnityAds.isReady(unityPlacementLate)) {
                        UnityAds.initialize(adActivity, unityGameIdLate, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                                // Completed and errored ads count as clicks for adPlacementLate;
                                // skips do not.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    final SharedPreferences.Editor ed = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    date = date.replace(dash, empty);
                                    String keyDay = "angelo" + date + adPlacementLate;
                                    ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                                    String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                                    ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                                    ed.apply();
                                    prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    final SharedPreferences.Editor ed = prefs.edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    date = date.replace(dash, empty);
                                    String keyDay = "angelo" + date + adPlacementLate;
                                    ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
                                    String keyDay2 = "angelo" + date + prefs.getString("mary", empty);
                                    ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
                                    ed.apply();
                                    prefs = adActivity.getSharedPreferences("mime", Context.MODE_PRIVATE);
                                }

                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("every", false)) {
                                    Toast.makeText(adContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        },prefs.getBoolean("every",false));
                    }
                }

            } else{
                // Reached when adNetwork matches none of the three stored types.
                if (prefs.getBoolean("every", false)) {
                    Toast.makeText(adContext,adContext.getSharedPreferences("mime", Context.MODE_PRIVATE).getString("jagannath", empty), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            System.out.println(e.getMessage());
            Log.e("scenario", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


/**
 * Returns true only when a load has happened since init, the caller's local class name matches the
 * activity that last loaded, and the current network's preloaded ad reports loaded. Either
 * activity being null returns false before preferences are touched; any exception, such as from a
 * null adNetwork, is logged and also gives false.
 */
public static boolean isAdReady(Activity a){


    if(adActivity == null)
        return false;

    if (a == null)
        return false;

    prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
    appContext = a.getApplicationContext();
    if(!adActivity.getLocalClassName().equals(a.getLocalClassName()))
        return false;
    try {

        if(requestCount == 0)
            return false;
        if (adNetwork.equals(adMobType)) {
            if(adMobInterstitial == null)
                return false;
            return adMobInterstitial.isLoaded();
        } else if(adNetwork.equals(fbType)){
            if(fbInterstitial == null)
                return  false;
            return fbInterstitial.isAdLoaded();
        } else if(adNetwork.equals(unityType)){
            // The Unity branch clears the loadAndShow fields and checks only the placement from
            // load.
            unityGameId = "";
            unityPlacement = "";
            return UnityAds.isReady(unityPlacementLate);
        } else {
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(appContext, prefs.getString("jagannath", empty), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }catch (Exception e){
        Log.e("scenario", e.getMessage() + errorSuffix);
        if (prefs.getBoolean("every", false)) {
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }
}

/**
 * Displays the ad preloaded by load. A caller of a different activity class gets the "everest"
 * toast (when "every" is on) and no view is counted. Otherwise rid becomes rewardId, today's view
 * counters for rid and for the "mary" value go up, and either CountdownActivity starts for
 * durationMs or the ad shows at once when durationMs is 0. If load never ran, adActivity is null
 * and the comparison throws into the catch.
 */
public static void showAd(Activity a, long durationMs, String rid){
    prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
    // Cleared first, so showPending, whether called directly or after the countdown, uses the ad
    // objects from load.
    fromLoad = false;
    try {
        hostActivity = a;
        appContext = a.getApplicationContext();
        if(!adActivity.getLocalClassName().equals(hostActivity.getLocalClassName())){
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(appContext,prefs.getString("everest", empty), Toast.LENGTH_LONG).show();
            }
            return;
        }
        rewardId = rid;
        final SharedPreferences.Editor ed = prefs.edit();
        String date = new Date(System.currentTimeMillis()).toString();
        date = date.replace(dash, empty);
        String keyDay = "hamburg" + date + rid;
        ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
        String keyDay2 = "hamburg" + date + prefs.getString("mary", empty);
        ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
        ed.apply();
        prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
        if(durationMs != 0) {
            Intent intent = new Intent(appContext, CountdownActivity.class);
            intent.putExtra("cleaned", durationMs);
            intent.putExtra("trigun", prefs.getString("trigun", empty));
            // The ad appears only later, when the countdown's RESULT_OK with rewardRequestCode
            // reaches handleResult.
            hostActivity.startActivityForResult(intent, rewardRequestCode);
        }else{
            showPending();
        }
    }catch(Exception e){
        Log.e("scenario", e.getMessage() + errorSuffix);
        if (prefs.getBoolean("every", false)) {
            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}

    /**
     * Called from the AdMob loaded listener of loadAndShow; it sets fromLoad so showPending uses
     * adMobAd, counts today's view for rid, then starts the countdown from adActivity or shows at
     * once. Unlike showAd, it makes no activity check.
     */
    public static void showLoadedAd(Activity a,long durationMs, String rid){
        prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
        fromLoad = true;
        try {
            rewardId = rid;
            final SharedPreferences.Editor ed = prefs.edit();
            String date = new Date(System.currentTimeMillis()).toString();
            date = date.replace(dash, empty);
            String keyDay = "hamburg" + date + rid;
            ed.putLong(keyDay, prefs.getLong(keyDay, 0) + 1);
            String keyDay2 = "hamburg" + date + prefs.getString("mary", empty);
            ed.putLong(keyDay2, prefs.getLong(keyDay2, 0) + 1);
            ed.apply();
            prefs = a.getSharedPreferences("mime", Context.MODE_PRIVATE);
            if(durationMs != 0) {
                // Before the countdown "collapsed" is set to the "official" value; showPending
                // overwrites it with the "comb" value just before the ad appears.
                prefs.edit().putString("collapsed",prefs.getString("official",empty)).apply();
                Intent intent = new Intent(adContext, CountdownActivity.class);
                intent.putExtra("cleaned", durationMs);
                intent.putExtra("trigun", prefs.getString("trigun", empty));
                adActivity.startActivityForResult(intent, rewardRequestCode);
            }else{
                showPending();
            }
        }catch(Exception e){
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(adContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the current network's ad objects: AdMob ones are set to null, Facebook ones get
     * destroy called but stay referenced, and Unity has nothing to release. A null adNetwork skips
     * everything.
     */
    public static void destroyAd(Activity a){
        try {
            if (adNetwork != null) {
                if (adNetwork.equals(adMobType)) {
                    if (adMobInterstitial != null) {
                        adMobInterstitial = null;
                    }
                    if (adMobAd != null) {
                        adMobAd = null;
                    }
                } else if (adNetwork.equals(fbType)) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    if (fbAd != null) {
                        fbAd.destroy();
                    }
                } else if (adNetwork.equals(unityType)) {
                } else {
                    if (prefs.getBoolean("every", false)) {
                        Toast.makeText(a, prefs.getString("jagannath", empty), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }catch(Exception e){
            Log.e("scenario", e.getMessage());
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(a, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Shows the pending ad only for rewardRequestCode with RESULT_OK, which CountdownActivity sets
     * when its timer ends; leaving the countdown early gives RESULT_CANCELED and no ad. data is
     * not read.
     */
    static void handleResult(int requestCode, int resultCode, Intent data){
        if(requestCode == rewardRequestCode){
            if(resultCode == Activity.RESULT_OK) {
                showPending();
            }
        }
    }

    /**
     * Shows the ad picked by adNetwork and fromLoad, first storing the "comb" value under
     * "collapsed". A missing AdMob or Facebook object is skipped silently, while Unity is asked to
     * show its placement without a readiness check. It relies on prefs, adNetwork and the ad
     * fields left by earlier calls.
     */
    static void showPending(){
        try {
            String empString = prefs.getString("comb",empty);
            if (adNetwork.equals(adMobType)) {
                if(fromLoad){
                    if (adMobAd != null) {
                        prefs.edit().putString("collapsed", empString).apply();
                        adMobAd.show();
                    }
                } else {
                    if (adMobInterstitial != null) {
                        prefs.edit().putString("collapsed", empString).apply();
                        adMobInterstitial.show();
                    }
                }
            } else if(adNetwork.equals(fbType)) {
                if(fromLoad){
                    if (fbAd != null) {
                        prefs.edit().putString("collapsed", empString).apply();
                        fbAd.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString("collapsed", empString).apply();
                        fbInterstitial.show();
                    }
                }
            }else if(adNetwork.equals(unityType)){
                if(fromLoad) {
                    prefs.edit().putString("collapsed",empString).apply();
                    UnityAds.show(adActivity, unityPlacement);
                }else{
                    prefs.edit().putString("collapsed",empString).apply();
                    UnityAds.show(adActivity, unityPlacementLate);
                }
            } else{
                if (prefs.getBoolean("every", false)) {
                    Toast.makeText(appContext, prefs.getString("jagannath", empty), Toast.LENGTH_LONG).show();
                }
            }
        }catch(Exception e){
            Log.e("scenario", e.getMessage());
            if (prefs.getBoolean("every", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
