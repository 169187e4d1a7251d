/*
 * Shows a gallery of bundled wallpaper images with a full-size preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads or share it. On create it decodes an
 * XOR-encoded raw resource into the "mime" preferences, then reads many strings from there to use
 * as preference keys, file-name parts, column names and MIME parts. An AppConfig is cached as JSON
 * under "comedy" with its version under "grazing". When a network and Play services are available,
 * that version is compared with one in Firebase Realtime Database, and the config may be refreshed
 * before applyConfigRules evaluates the ad rules through AdManager. Gallery scrolling, resumes and
 * the set, save and share actions update counters in the same preferences, and some of them may
 * preload or show interstitials.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class hubbard extends Activity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Boxed so it can stay null until the Firebase listener reports a value, or when the node
     * holds no version.
     */
    Long remoteVersion;
    /**
     * Version of the cached "comedy" config, or defaultVersion when nothing was cached; compared
     * with remoteVersion to decide whether to fetch.
     */
    Long localVersion;
    String mimeTypeKey;
    long invertedValue;
    String chooserTitle;
    String dateColumnKey;
    String fileExtension;
    String dbRootPath;
    /**
     * Random value in 1..slotCount picked once per create; applyConfigRules clears "tribe" when it
     * exceeds the config's petitioner.
     */
    long randomSlot;
    String fileExtension2;
    String mamboValue;
    /**
     * Shared editor that several methods reassign from prefs.edit() before writing, each followed
     * by apply().
     */
    SharedPreferences.Editor editor;
    String groomingValue;
    String collapsedValue;
    int permissionRequestCode;
    /**
     * Resource IDs of the gallery thumbnails; their count is the adapter's item count.
     */
    private ArrayList<Integer> slotIds;
    String pathSeparator;
    long resumeCount;
    AppConfig currentConfig;
    String deemedValue;
    String seoulValue;
    String fileBaseName;
    /**
     * When true, onItemSelected starts no preview decode.
     */
    boolean loadingBlocked;
    /**
     * Resource IDs of the full-size images, indexed by the same gallery position as slotIds.
     */
    private ArrayList<Integer> drawableIds;
    String traceyValue;
    AppConfig newConfig;
    String woodyValue;
    /**
     * Counts interstitial attempts triggered from the adapter; zero selects the first-time
     * threshold.
     */
    long adCount;
    String quietValue;
    /**
     * Counts adapter getView calls since the last interstitial attempt; reset to zero after each
     * attempt.
     */
    int adapterCalls = 0;
    String sesameValue;
    String javedValue;
    String selectedName;
    SharedPreferences prefs;
    FirebaseDatabase firebaseDb;
    String remainingValue;
    String hopingValue;
    String bambooValue;
    String emptyString;
    String joaquinValue;
    VersionedConfig remoteHolder;
    /**
     * Bitmap currently shown in the preview, kept so it can be recycled when a newer one replaces
     * it.
     */
    private Bitmap previewBitmap;
    String defaultValue;
    String resourceType;
    String requiringValue;
    long defaultVersion;
    String doughtyValue;
    String dataColumnKey;
    int slotCount;
    String clarifyValue;
    DatabaseReference databaseRef;
    String midlandsValue;
    private ImageView previewView;
    String expectedDamage;
    String fileSuffix;
    String paraValue;
    VersionedConfig configHolder;
    String cacheDirName;
    AppConfig localConfig;
    String sexualValue;
    private Gallery gallery;
    boolean dataLoaded;
    boolean libbyFlag;
    String kaarikaaValue;
    /**
     * Latest preview decode, cancelled when the selection changes or the activity is destroyed.
     */
    private ImageLoadTask loadTask;
    /**
     * Remembers which action waits for the storage permission: 1 for save, 2 for share.
     */
    int pendingAction;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Per-instance counters; resumeCount drives the branch in onResume.
        resumeCount = 0;
        adCount = 0;
        prefs = getSharedPreferences("mime", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the reads below, because it fills the preferences they read; every value
        // read here falls back to emptyString when its key is missing.
        loadRemoteStrings();
        emptyString = "";
        defaultValue = prefs.getString("princes", emptyString);
        javedValue = prefs.getString("penalties", emptyString);
        mamboValue = prefs.getString("dune", emptyString);
        doughtyValue = prefs.getString("establish", emptyString);
        seoulValue = prefs.getString("krishnakumar", emptyString);
        collapsedValue = prefs.getString("prabhav", emptyString);
        joaquinValue = prefs.getString("spotlight", emptyString);
        requiringValue = prefs.getString("highway", emptyString);
        midlandsValue = prefs.getString("shaping", emptyString);
        quietValue = prefs.getString("listeners", emptyString);
        remainingValue = prefs.getString("patron", emptyString);
        clarifyValue = prefs.getString("state", emptyString);
        deemedValue = prefs.getString("crocodile", emptyString);
        groomingValue = prefs.getString("radios", emptyString);
        dbRootPath = prefs.getString("atma", emptyString);
        hopingValue = prefs.getString("comb", emptyString);
        traceyValue = prefs.getString("official", emptyString);
        expectedDamage = prefs.getString("jaigath", emptyString);
        sesameValue = prefs.getString("snmp", emptyString);
        bambooValue = prefs.getString("yosemite", emptyString);
        fileBaseName = prefs.getString("nishant", emptyString);
        cacheDirName = prefs.getString("rated", emptyString);
        fileSuffix = prefs.getString("tolerant", emptyString);
        sexualValue = prefs.getString("ruined", emptyString);
        woodyValue = prefs.getString("rangers", emptyString);
        pathSeparator = prefs.getString("saloon", emptyString);
        fileExtension2 = prefs.getString("nvidia", emptyString);
        fileExtension = prefs.getString("bars", emptyString);
        dataColumnKey = prefs.getString("livingston", emptyString);
        dateColumnKey = prefs.getString("breaker", emptyString);
        mimeTypeKey = prefs.getString("enemies", emptyString);
        kaarikaaValue = prefs.getString("delegates", emptyString);
        resourceType = prefs.getString("evelyn", emptyString);
        chooserTitle = prefs.getString("drying", emptyString);
        // Both defaultVersion and slotCount are parsed from the same "giorgio" entry, so the
        // random slot range equals the default config version; the fallback is the "princes"
        // value.
        defaultVersion =
                Long.parseLong(prefs.getString("giorgio", defaultValue));
        invertedValue = Long.parseLong(prefs.getString("baladhi", defaultValue));
        slotCount = Integer.parseInt(prefs.getString("giorgio", defaultValue));
        int version;
        try {
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        adapterCalls = 0;
        AdManager.init(this);
        Random rand = new Random();
        // nextInt(slotCount) + 1 yields 1..slotCount; for example slotCount 100 gives 1 to 100.
        // Random.nextInt requires slotCount to be greater than zero.
        randomSlot = rand.nextInt(slotCount) + 1;
        editor = prefs.edit();
        editor.putString("collapsed", collapsedValue);
        // "planner" counts creates across launches, while "stern", "packaged" and "turning"
        // restart at zero on every create.
        editor.putLong("planner", 1 + prefs.getLong("planner", 0));
        editor.putLong("stern", 0);
        editor.putLong("packaged", 0);
        editor.putLong("turning", 0);
        // Each of the eight "utter" keys, suffixed with a value read from preferences, gets its
        // own independent random slot in the same 1..slotCount range.
        Random doughtyRand = new Random();
        int doughtySlot = doughtyRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + doughtyValue, doughtySlot);
        Random seoulRand = new Random();
        int seoulSlot = seoulRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + seoulValue, seoulSlot);
        Random joaquinRand = new Random();
        int joaquinSlot = joaquinRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + joaquinValue, joaquinSlot);
        Random requiringRand = new Random();
        int requiringSlot = requiringRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + requiringValue, requiringSlot);
        Random quietRand = new Random();
        int quietSlot = quietRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + quietValue, quietSlot);
        Random remainingRand = new Random();
        int remainingSlot = remainingRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + remainingValue, remainingSlot);
        Random deemedRand = new Random();
        int deemedSlot = deemedRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + deemedValue, deemedSlot);
        Random groomingRand = new Random();
        int groomingSlot = groomingRand.nextInt(slotCount) + 1;
        editor.putLong("utter" + groomingValue, groomingSlot);
        // "tribe" starts true on each create and is one of the conditions for every ad rule;
        // "every" starts false and turns on the error toasts once applyConfigRules sees a matching
        // damage value.
        editor.putBoolean("tribe", true);
        editor.putBoolean("every", false);
        editor.putString("trigun", prefs.getString("vita",
                emptyString));
        editor.apply();
        prefs = getSharedPreferences("mime", MODE_PRIVATE);
        // Builds the gallery before the config logic runs; the adapter re-reads the cached config
        // itself on each getView.
        setupViews();
        String json;
        Gson gson;
        gson = new Gson();
        json = prefs.getString("comedy", emptyString);
        configHolder = new VersionedConfig();
        localVersion = 0L;
        // A cached config exists only when "comedy" is non-empty; its stored version then becomes
        // localVersion.
        if (!json.equals(emptyString)) {
            configHolder.roadway = gson.fromJson(json, AppConfig.class);
            localVersion = prefs.getLong("grazing", 0);
            configHolder.broccoli = localVersion;
        }
        // With no cached version, a default config is written locally with version defaultVersion,
        // and localVersion is set to match, so later checks compare against the default.
        if (localVersion == 0L) {
            saveConfigLocally();
            localVersion = defaultVersion;
        }
        boolean networkAvailabe = isNetworkAvailable();
        if (networkAvailabe) {
            try {
                boolean playServicesAvailable = isPlayServicesAvailable(this);
                if (playServicesAvailable) {
                    remoteVersion = null;
                    firebaseDb = FirebaseDatabase.getInstance();
                    // The version lives in the child "broccoli" of the node at dbRootPath plus the
                    // "anmol" value; the full config is read from the parent node in
                    // fetchRemoteConfig.
                    databaseRef = firebaseDb.getReference(
                            dbRootPath + prefs.getString("anmol",
                                    emptyString))
                            .child("broccoli");
                    dataLoaded = false;
                    firebaseDb.getReference(
                            dbRootPath + prefs.getString(
                                    "anmol",
                                    emptyString))
                            .child("broccoli")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    dataLoaded = true;
                                    remoteVersion = dataSnapshot.getValue(Long.class);
                                    if (remoteVersion == null) {
                                        pushNewConfig();
                                        remoteVersion = new Long(defaultVersion);
                                    }
                                    // Equal versions reuse the cache. A remote 999 is also
                                    // accepted without fetching when the local version is at least
                                    // the default. Example: local 5, default 5: remote 5 or 999
                                    // applies the cached rules; remote 6 fetches the full config
                                    // first.
                                    if (remoteVersion.equals(localVersion)) {
                                        applyConfigRules();
                                    } else if (remoteVersion == 999 && localVersion >= defaultVersion) {
                                        applyConfigRules();
                                    } else {
                                        fetchRemoteConfig();
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError error) {
                                    dataLoaded = true;
                                    boolean crocodile = getSharedPreferences("mime", MODE_PRIVATE).getBoolean("every", false);
                                    if (crocodile) {
                                        Toast.makeText(hubbard.this, error.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    if (localVersion >= defaultVersion) {
                                        applyConfigRules();
                                    }
                                }
                            });
                } else {
                    // Without Play services the remote check is skipped; the same "every" toast
                    // and version gate as the failure path apply.
                    boolean cur = getSharedPreferences("mime", MODE_PRIVATE).getBoolean("every", false);
                    if (cur) {
                        Toast.makeText(this, "encoded", Toast.LENGTH_LONG).show();
                    }
                    if (localVersion >= defaultVersion) {
                        applyConfigRules();
                    }
                }
            } catch (Exception e) {
                // Any exception while setting up the Firebase read falls back to the cached rules
                // under the same version gate.
                boolean crocodile = getSharedPreferences("mime", MODE_PRIVATE).getBoolean("every", false);
                if (crocodile) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localVersion >= defaultVersion) {
                    applyConfigRules();
                }
            }
        } else {
            // Offline, the cached rules apply only when localVersion is at least defaultVersion.
            if (localVersion >= defaultVersion) {
                applyConfigRules();
            }
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult, which ignores the request code and acts on
     * pendingAction instead.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                permissionRequestCode);
    }

    /**
     * Builds the default AppConfig from preference values, with four numeric fields parsed as
     * longs, and uploads it with version defaultVersion to the whole node. This replaces what is
     * stored there, including the "broccoli" child.
     */
    private void pushNewConfig() {
        newConfig = new AppConfig();
        newConfig.petitioner =
                Long.parseLong(prefs.getString("surplus", emptyString));
        newConfig.terre = 0;
        newConfig.induction =
                Long.parseLong(prefs.getString("lore", emptyString));
        newConfig.siddhartha =
                Long.parseLong(prefs.getString("reminds", emptyString));
        newConfig.hooded =
                Long.parseLong(prefs.getString("opal", emptyString));
        newConfig.swift =
                prefs.getString("wallets", emptyString);
        newConfig.curse =
                prefs.getString("torn", emptyString);
        newConfig.readily =
                prefs.getString("wrist", emptyString);
        newConfig.damage =
                sesameValue;
        // Chained assignment sets all eight aids rule strings to emptyString.
        newConfig.aids11 =
        newConfig.aids12 =
        newConfig.aids21 =
        newConfig.aids22 =
        newConfig.aids31 =
        newConfig.aids32 =
        newConfig.aids41 =
                newConfig.aids42 =
                        emptyString;
        VersionedConfig versionedConfig = new VersionedConfig();
        versionedConfig.broccoli = defaultVersion;
        versionedConfig.roadway = newConfig;
        firebaseDb.getReference(dbRootPath + prefs.getString("anmol",
                emptyString)).setValue(versionedConfig);
    }

    /**
     * Builds the same default AppConfig as pushNewConfig but caches it locally as JSON with
     * version defaultVersion; the two builders must be kept in step so the local and remote
     * defaults match.
     */
    private void saveConfigLocally() {
        newConfig = new AppConfig();
        newConfig.petitioner =
                Long.parseLong(prefs.getString("surplus", emptyString));
        newConfig.terre = 0;
        newConfig.induction =
                Long.parseLong(prefs.getString("lore", emptyString));
        newConfig.siddhartha =
                Long.parseLong(prefs.getString("reminds", emptyString));
        newConfig.hooded =
                Long.parseLong(prefs.getString("opal", emptyString));
        newConfig.swift =
                prefs.getString("wallets", emptyString);
        newConfig.curse =
                prefs.getString("torn", emptyString);
        newConfig.readily =
                prefs.getString("wrist", emptyString);
        newConfig.damage =
                sesameValue;
        newConfig.aids11 =
        newConfig.aids12 =
        newConfig.aids21 =
        newConfig.aids22 =
        newConfig.aids31 =
        newConfig.aids32 =
        newConfig.aids41 =
                newConfig.aids42 =
                        emptyString;
        Gson gson = new Gson();
        String jpull = gson.toJson(newConfig);
        editor.putLong("grazing", defaultVersion);
        editor.putString("comedy", jpull);
        editor.apply();
        prefs = getSharedPreferences("mime", MODE_PRIVATE);
    }

    /**
     * Reads the whole config node. A non-null result replaces the cached JSON and version, then
     * the rules are applied; a null result leaves the cache and the ad state untouched.
     */
    private void fetchRemoteConfig() {
        firebaseDb.getReference(
                dbRootPath + prefs.getString("anmol", emptyString))
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        remoteHolder = null;
                        remoteHolder = dataSnapshot.getValue(VersionedConfig.class);
                        if (remoteHolder != null) {
                            editor =
                                    prefs.edit();
                            Gson gson =
                                    new Gson();
                            String jpull =
                                    gson.toJson(remoteHolder.roadway);
                            editor.putString("comedy", jpull);
                            editor.putLong("grazing", remoteHolder.broccoli);
                            editor.apply();
                            prefs =
                                    getSharedPreferences("mime", MODE_PRIVATE);
                            applyConfigRules();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // Unlike the other failure paths, this toast is shown whether or not
                        // "every" is set.
                        Toast.makeText(hubbard.this, "fulton",
                                Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Evaluates the cached config: it may clear "tribe", may switch on error toasts, and otherwise
     * runs the aids21 rule, which loads and shows an ad, and the aids22 rule, which only preloads
     * one.
     */
    private void applyConfigRules() {
        Gson gson = new Gson();
        String json =
                prefs.getString("comedy", emptyString);
        AppConfig localConfig = gson.fromJson(json, AppConfig.class);
        currentConfig = localConfig;
        // Example: petitioner 30 with slotCount 100 clears "tribe" for slots 31 to 100, which
        // blocks every ad rule in this activity until the next create.
        if (randomSlot > currentConfig.petitioner) {
            editor.putBoolean("tribe", false);
            editor.apply();
            prefs = getSharedPreferences("mime", MODE_PRIVATE);
        }
        // A damage value equal to the "jaigath" string turns on error toasts and returns early, so
        // neither ad rule runs.
        if (currentConfig.damage.equals(expectedDamage)) {
            editor.putBoolean("every", true);
            editor.apply();
            prefs = getSharedPreferences("mime", MODE_PRIVATE);
            return;
        }
        // AdRule is built from the aids21 text, so a null value is normalised to empty first.
        if (currentConfig.aids21 == null) {
            currentConfig.aids21 = "";
        }
        AdRule rulesList = new AdRule(currentConfig.aids21);
        // All conditions must hold: the two per-key counters are under their limits, "aspen" is
        // still 0, "tribe" is set, and the shouldShowAd check passes for joaquinValue.
        if (AdManager.getViewCount(this, joaquinValue) < rulesList.viewLimit &&
                AdManager.getClickCount(this, joaquinValue) < rulesList.clickLimit &&
                prefs.getLong("aspen", 0) < 1 &&
                prefs.getBoolean("tribe", false) &&
                AdManager.shouldShowAd(this, joaquinValue, rulesList.minViews, rulesList.interval, rulesList.maxClicks)) {
            // The network is selected before loadAndShow, which loads the ad and shows it for
            // joaquinValue.
            AdManager.setAdNetwork(rulesList.network);
            AdManager.loadAndShow(rulesList.adId, this,
                    rulesList.durationMs, joaquinValue);
        }
        if (currentConfig.aids22 == null) {
            currentConfig.aids22 = "";
        }
        // The second rule set uses aids22 and requiringValue. Unlike the first, it has no shouldShowAd
        // check.
        AdRule rulesFinal =
                new AdRule(currentConfig.aids22);
        if (AdManager.getViewCount(this, requiringValue) < rulesFinal.viewLimit &&
                AdManager.getClickCount(this, requiringValue) < rulesFinal.clickLimit &&
                prefs.getLong("aspen", 0) < 1 &&
                prefs.getBoolean("tribe", false)) {
            // Only preloads; maybeShowInterstitial and onResume decide later whether a loaded ad
            // is shown or replaced.
            AdManager.setAdNetwork(rulesFinal.network);
            AdManager.load(rulesFinal.adId, this, requiringValue);
        }
    }

    /**
     * Checks only write access, which is the permission that gates both save and share.
     */
    public boolean hasStoragePermission() {
        int result =
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static setters used by ImageLoadTask.onPostExecute to update the owning activity's preview
     * state.
     */
    static void setPreviewBitmap(hubbard activity, Bitmap bitmap) {
        activity.previewBitmap = bitmap;
    }

    static void setLoadTask(hubbard activity, ImageLoadTask task) {
        activity.loadTask = task;
    }

    /**
     * position indexes drawableIds, so it must be a valid gallery position; try-with-resources
     * closes the raw stream whether or not setWallpaper throws.
     */
    private void setWallpaperAt(int position) {
        try (InputStream stream = getResources().openRawResource(drawableIds.get(position))) {
            // recordWallpaperSet runs only after the wallpaper is set without an IOException.
            setWallpaper(stream);
            setResult(RESULT_OK);
            recordWallpaperSet();
        } catch (IOException ex) {
            Log.e("tuvalu", ex.getMessage());
        }
    }

    /**
     * The interstitial rule uses aids22. Like applyConfigRules, it also requires the shouldShowAd check,
     * and it additionally requires isAdReady(this) before showing.
     */
    private void maybeShowInterstitial() {
        Gson gson = new Gson();
        String json =
                prefs.getString("comedy", emptyString);
        AppConfig localConfig = gson.fromJson(json, AppConfig.class);
        currentConfig = localConfig;
        if (currentConfig.aids22 == null) {
            currentConfig.aids22 = "";
        }
        AdRule rulesList = new AdRule(currentConfig.aids22);
        if (AdManager.getViewCount(this, requiringValue) < rulesList.viewLimit &&
                AdManager.getClickCount(this, requiringValue) < rulesList.clickLimit &&
                prefs.getLong("aspen", 0) < 1 &&
                prefs.getBoolean("tribe", false) &&
                AdManager.shouldShowAd(this, requiringValue, rulesList.minViews, rulesList.interval, rulesList.maxClicks)) {
            // Shows only an ad that is already loaded and never loads one itself, so it relies on
            // the preload made by applyConfigRules or onResume.
            if (AdManager.isAdReady(this)) {
                AdManager.showAd(this, rulesList.durationMs, requiringValue);
            }
        }
    }

    /**
     * Resolves each name in both arrays to a resource ID of type resourceType; names that resolve
     * to 0 are skipped, so positions in drawableIds and slotIds line up only when both arrays
     * resolve the same entries in the same order.
     */
    private void loadResourceIds(Resources resources, String pkgName, int namesArrayId, int idsArrayId) {
        String[] names = resources.getStringArray(namesArrayId);
        for (int index = 0; index < names.length; index++) {
            int resourceId = resources.getIdentifier(names[index], resourceType, pkgName);
            if (resourceId != 0) {
                drawableIds.add(resourceId);
            }
        }

        names = resources.getStringArray(idsArrayId);
        for (int index = 0; index < names.length; index++) {
            int resourceId = resources.getIdentifier(names[index], resourceType, pkgName);
            if (resourceId != 0) {
                slotIds.add(resourceId);
            }
        }
    }

    /**
     * Creates fresh lists on every call; 24 is only the initial capacity. R.array.sales lists the
     * full images and R.array.gown the thumbnails.
     */
    private void initResourceIds() {
        slotIds = new ArrayList<Integer>(24);
        drawableIds = new ArrayList<Integer>(24);
        Resources resources = getResources();
        String pkgName = getApplication().getPackageName();
        loadResourceIds(resources, pkgName, R.array.sales, R.array.gown);
    }

    /**
     * Copies "medium" into "mentioned", then increments "stern", which restarts each create, and
     * "aghat", which keeps growing, before opening czech.
     */
    public void recordWallpaperSet() {
        editor = prefs.edit();
        String codware;
        codware = prefs.getString("medium", emptyString);
        editor.putString("mentioned", codware);
        editor.putLong("stern", 1 + prefs.getLong("stern", 0));
        editor.putLong("aghat", 1 + prefs.getLong("aghat", 0));
        editor.apply();
        prefs = getSharedPreferences("mime", MODE_PRIVATE);
        Intent intent = new Intent(this, czech.class);
        startActivity(intent);
    }

    /**
     * Must follow saveWallpaperToDownloads, which sets selectedName; "mentioned" receives a string
     * built from stored prefixes, the saved name, the suffix and the extension, and "packaged" and
     * "spires" are incremented.
     */
    public void recordSave() {
        editor = prefs.edit();
        String codware;
        codware = prefs.getString("mahtab", emptyString)
                + prefs.getString("outer", emptyString)
                + sexualValue +
                selectedName + fileSuffix + fileExtension;
        editor.putString("mentioned", codware);
        editor.putLong("packaged", 1 + prefs.getLong("packaged", 0));
        editor.putLong("spires", 1 + prefs.getLong("spires", 0));
        editor.apply();
        prefs = getSharedPreferences("mime", MODE_PRIVATE);
        Intent intent = new Intent(this, czech.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each button acts on the gallery's current selection.
        switch (view.getId()) {
            case R.id.attitude:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
            case R.id.contracts:
                // From Android 6 the permission is checked at runtime; when it is missing,
                // pendingAction records the save so it can resume after the grant. Older versions
                // rely on the install-time grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                            recordSave();
                        }
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                        recordSave();
                    }
                }
                break;
            case R.id.trivid:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the full image, writes it as a PNG into a cache subfolder, then sends it through a
     * FileProvider URI so other apps can read it without storage access.
     */
    private void shareWallpaper(int position) {
        InputStream stream = getResources().openRawResource(drawableIds.get(position));
        Bitmap btm = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
            File file = new File(getCacheDir(), cacheDirName);
            file.mkdirs();
            FileOutputStream out = new FileOutputStream(file + pathSeparator
                    + fileBaseName + fileSuffix + fileExtension2);
            // The quality argument is slotCount, but PNG is lossless and Bitmap.compress ignores
            // quality for it.
            btm.compress(Bitmap.CompressFormat.PNG, slotCount, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Rebuilds the same path as a File. The authority string must match the FileProvider
        // declared for this package, or getUriForFile throws.
        File file = new File(getCacheDir(), cacheDirName);
        File newFile = new File(file, fileBaseName + fileSuffix + fileExtension2);
        Uri contentUri = null;
        contentUri = FileProvider.getUriForFile(this,
                "com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper", newFile);
        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // The read grant lets the chosen receiver open the content URI; the MIME type comes
            // from the provider for that file.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    /**
     * The ad is released first; an unfinished decode is then cancelled so it cannot update the
     * preview of a destroyed activity.
     */
    protected void onDestroy() {
        AdManager.destroyAd(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Cancelling the previous decode ensures only the latest selection reaches the preview;
     * without it, a slower earlier decode could overwrite a newer image.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }
        if (!loadingBlocked) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * The first resume, right after onCreate, only counts. From the second resume on, the aids22
     * rule is checked again and an ad is preloaded for requiringValue.
     */
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("mime", MODE_PRIVATE);
        resumeCount++;
        boolean adinflate = false;
        if (resumeCount > 1) {
            if (resumeCount == 2) {
                adinflate = true;
            }
            if (resumeCount > 2) {
                adinflate = true;
            }
            if (adinflate) {
                // currentConfig was set by applyConfigRules or the adapter; a null aids22 becomes
                // empty before AdRule parses it, as in the other rule checks.
                if (currentConfig.aids22 == null) {
                    currentConfig.aids22 = "";
                }
                AdRule rulesList = new AdRule(currentConfig.aids22);
                if (AdManager.getViewCount(this, requiringValue) < rulesList.viewLimit
                        &&
                        AdManager.getClickCount(this, requiringValue) < rulesList.clickLimit
                        &&
                        prefs.getLong("aspen", 0) < 1 &&
                        prefs.getBoolean("tribe", false)) {
                    if (AdManager.isAdReady(this)) {
                        // When isAdReady is true, the reload is skipped if the current key already
                        // equals requiringValue.
                        if (!AdManager.adPlacementLate.equals(requiringValue)) {
                            // A loaded ad for another placement is destroyed before the network is
                            // set and a new one is loaded for requiringValue.
                            AdManager.destroyAd(this);
                            AdManager.setAdNetwork(rulesList.network);
                            AdManager.load(rulesList.adId, this,
                                    requiringValue);
                        }
                    } else {
                        AdManager.setAdNetwork(rulesList.network);
                        AdManager.load(rulesList.adId, this, requiringValue);
                    }
                }
            }
            if (adinflate == false) {
                finish();
            }
        }
    }

    /**
     * Only the first result is checked, which corresponds to the first requested permission, write
     * access; a denial leaves the pending action undone.
     */
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition())) {
                    recordSave();
                }
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is passed to AdManager unchanged.
        AdManager.handleResult(requestCode, resultCode, data);
    }

    /**
     * The file name comes from R.array.sales at the same position; the target path is Downloads
     * plus separator, the "outer" value, a prefix, the name, the suffix and the extension.
     */
    private boolean saveWallpaperToDownloads(int position) {
        InputStream stream = getResources().openRawResource(drawableIds.get(position));
        Bitmap btm = BitmapFactory.decodeStream(stream);
        Resources resources = getResources();
        String selectionName = resources.getStringArray(R.array.sales)[position];
        selectedName = selectionName;
        String fullPath =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + pathSeparator + prefs.getString("outer", emptyString) +
                        sexualValue +
                        selectedName + fileSuffix + fileExtension;
        File photo = new File(fullPath);
        // The saved bytes are copied from the raw resource found again by name, so the file keeps
        // the resource's original encoding rather than a re-compressed bitmap.
        InputStream is = resources.openRawResource(
                resources.getIdentifier(selectedName, resourceType, getPackageName()));
        try {
            stream.close();
            // Returns true only when the copy and the MediaStore insert finish without an
            // IOException; only then do callers record the save.
            copyToFile(is, photo);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This copies the stream in 1 KB chunks until read returns 0 or -1, then registers the file in
     * MediaStore.
     */
    public void copyToFile(InputStream input, File output) throws IOException {
        // Parent folders and the file are created first; the finally block closes both streams
        // even when a read or write fails, and the MediaStore insert runs only after a complete
        // copy.
        output.getParentFile().mkdirs();
        output.createNewFile();
        OutputStream out = new FileOutputStream(output);
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = input.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            input.close();
            out.close();
        }
        insertIntoMediaStore(output);
    }

    /**
     * Column names and the MIME prefix come from preference strings; inserting into the external
     * images collection makes the saved file visible to gallery apps.
     */
    private void insertIntoMediaStore(File file) {
        ContentValues valuesvideos;
        valuesvideos = new ContentValues();
        valuesvideos.put(sexualValue
                        + dataColumnKey,
                file.getAbsolutePath());
        valuesvideos.put(mimeTypeKey,
                fileBaseName + "/*");
        valuesvideos.put(dateColumnKey, System.currentTimeMillis());
        ContentResolver contentResolver = getContentResolver();
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                valuesvideos);
    }

    /**
     * Supplies thumbnail views to the gallery and uses getView calls as a scroll counter that
     * triggers interstitial checks.
     */
    private class ImageAdapter extends BaseAdapter {
        hubbard activity;
        private LayoutInflater inflater;

        ImageAdapter(hubbard context) {
            activity = context;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            // Item count follows slotIds, while the preview and the actions index drawableIds with
            // the same position.
            return activity.slotIds.size();
        }

        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            adapterCalls++;
            Gson gson =
                    new Gson();
            String json =
                    prefs.getString("comedy", emptyString);
            // The cached config is parsed again on every call so that changes from
            // fetchRemoteConfig take effect without a restart; when nothing is cached, no
            // interstitial check runs.
            AppConfig localConfig = gson.fromJson(json, AppConfig.class);
            currentConfig = localConfig;
            if (currentConfig == null) {
            } else if (adCount == 0) {
                // First threshold: with induction 10, the check runs on the 16th call, since 16 -
                // 5 > 10. After that, adCount is 1 and later checks use siddhartha; with 20, one
                // runs on the 21st call after each reset.
                if (activity.adapterCalls - 5 > currentConfig.induction) {
                    activity.maybeShowInterstitial();
                    activity.adapterCalls = 0;
                    adCount++;
                }
            } else {
                if (activity.adapterCalls > currentConfig.siddhartha) {
                    activity.maybeShowInterstitial();
                    activity.adapterCalls = 0;
                    adCount++;
                }
            }
            // Reuses the recycled view when the gallery provides one instead of inflating a new
            // one.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.intended, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            int resId = activity.slotIds.get(position);
            imageView.setImageResource(resId);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                Log.e("admin", String.format(
                        "venetian", resId, position));
            }
            return imageView;
        }
    }

    /**
     * Decodes the selected full-size image on a background thread and places it in the preview on
     * the main thread, unless it was cancelled in the meantime.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        hubbard activity;
        BitmapFactory.Options decodeOptions;

        ImageLoadTask(hubbard context) {
            activity = context;
            decodeOptions = new BitmapFactory.Options();
            // ARGB_8888 keeps full color depth for the preview; dithering is applied later on the
            // drawable instead.
            decodeOptions.inDither = false;
            decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks a BitmapFactory decode already in progress to stop early, and
         * cancel(true) marks the task cancelled so onPostExecute discards any result.
         */
        void cancelDecode() {
            decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) {
                return null;
            }
            try {
                // Running out of memory on a large image is swallowed and yields null, which
                // onPostExecute ignores, leaving the previous preview in place.
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.drawableIds.get(params[0]), decodeOptions);
            } catch (OutOfMemoryError e) {
            }
            return null;
        }

        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // A bitmap decoded after cancellation is recycled at once so its memory is released
            // without ever being shown.
            if (isCancelled() || decodeOptions.mCancel) {
                bitmap.recycle();
                return;
            }
            // The old preview bitmap is recycled before the new one is set, then previewBitmap
            // tracks the new one so the next load can recycle it.
            if (activity.previewBitmap != null) {
                activity.previewBitmap.recycle();
            }
            ImageView previewView = activity.previewView;
            previewView.setImageBitmap(bitmap);
            hubbard.setPreviewBitmap(activity, bitmap);
            Drawable drawable = previewView.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            previewView.postInvalidate();
            // Clearing the task lets onItemSelected and onDestroy skip cancelling a finished load.
            hubbard.setLoadTask(activity, null);
        }
    }

    /**
     * Resource IDs must be loaded before the adapter is attached, because getCount and getView
     * read slotIds.
     */
    private void setupViews() {
        adapterCalls = 0;
        setContentView(R.layout.fraud);
        initResourceIds();
        setContentView(R.layout.fraud);
        gallery = findViewById(R.id.scarface);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection events, and so the decodes, fire only once a fling
        // settles.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.attitude).setOnClickListener(this);
        findViewById(R.id.contracts).setOnClickListener(this);
        findViewById(R.id.trivid).setOnClickListener(this);
        previewView = findViewById(R.id.dante);
    }

    // Turns each pair of hex digits back into a character, XOR-ed with the repeated key.
    private static String xorDecode(String message, String key) {
        StringBuilder sb = new StringBuilder();
        // The key is doubled until it has at least one character per decoded character. The
        // message must have an even length; each two-digit pair at i is XOR-ed with key character
        // i/2. Example: pair 4A is 74, and with a key character of code 3 gives 73, the letter I.
        while (key.length() < message.length() / 2) {
            key = key + key;
        }
        int i = 0;
        while (i < message.length()) {
            String s = message.substring(i, i + 2);
            int n = Integer.valueOf(s, 16);
            sb.append(Character.toString((char) (n ^ key.charAt(i / 2))));
            i = i + 2;
        }
        return sb.toString();
    }

    // XORs each character with the repeated key and writes it as two hex digits.
    private static String xorEncode(String message, String key) {
        String encoded = "";
        // The key is doubled until it is at least as long as the message, so each character i uses
        // key character i.
        while (key.length() < message.length()) {
            key = key + key;
        }
        for (int i = 0; i < message.length(); i++) {
            int res = Integer.valueOf(message.charAt(i)) ^ Integer.valueOf(key.charAt(i));
            String hexRes = Integer.toHexString(res);
            // Single-digit results are padded, so 0x0A becomes "0a"; each character produces
            // exactly two digits only while its XOR result stays below 256, which xorDecode
            // depends on.
            if (hexRes.length() < 2) {
                hexRes = "0" + hexRes;
            }
            if (i == 0) {
                encoded = hexRes;
            } else {
                encoded = encoded + hexRes;
            }
        }
        return encoded;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    // Decodes the bundled raw config and stores every quoted key/value pair in the preferences.
    private String loadRemoteStrings() {
        String path = "";
        InputStream ifs = null;
        BufferedReader bufferedReader = null;
        try {
            ifs = getResources().openRawResource(R.raw.fiat);
            bufferedReader = new BufferedReader(new InputStreamReader(ifs));
            // The buffer is sized from available() so that the whole raw resource is read in one
            // call.
            char[] buffer = new char[ifs.available()];
            bufferedReader.read(buffer);
            bufferedReader.close();
            String encoded = new String(buffer);
            // The key is itself the hex output of xorEncode on two literals; xorDecode then uses
            // those hex characters as key characters.
            String key = xorEncode("com.hd.eclipsewallpaper.moon.sun.sky.images.wallpapergoogle",
                    "repapllaw.segami.yks.nus.noom.repapllawespilce.dh.moc");
            String message = xorDecode(encoded, key);
            editor = prefs.edit();
            String[] arr = message.split("\n");
            for (int i = 0; i < arr.length; ++i) {
                // Splitting on double quotes puts the key at index 1 and the value at index 3; for
                // the line "a" : "b" the parts are empty, a, colon with spaces, b. Lines with
                // fewer than four parts are skipped.
                String[] parts = arr[i].split("\"");
                if (parts.length > 3) {
                    String a = parts[1];
                    String b = parts[3];
                    editor.putString(a, b);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("mime", MODE_PRIVATE);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            // The reader is closed again in finally so the raw stream is released even when
            // reading or decoding throws.
            if (bufferedReader != null)
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
        }
        return path;
    }

    public boolean isPlayServicesAvailable(Context ctx) {
        // Only a SUCCESS result counts as available; any other status, including ones that need an
        // update, returns false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS;
    }

    /**
     * Returns true when the directory already exists or is created, and false after logging when
     * mkdirs fails.
     */
    public static boolean ensureDirectory(String dir) {
        File fDir = new File(dir);
        if (!fDir.exists())
            if (!fDir.mkdirs()) {
                Log.e("kurdish :: ", "giant");
                return false;
            }
        return true;
    }

}
