/*
 * Drives interstitials through the real activities. Each test launches hubbard, pushes a changed
 * config with pushRemote so that the next launch fetches it, then opens czech or
 * CountdownActivity. It checks AdManager's view and click counts and the step stored under
 * "collapsed". The frequency test calls AdManager.shouldShowAd directly, and the parsing test
 * builds AdRule from literal strings.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Jobs 9 and 10: interstitials on each network, the countdown, and the rules that gate them. */
public class AdsTest extends AppTest {
    @Test
    public void eachNetworkShowsThePreloadedAdOfARemoteRuleAndCountsTodaysView() {
        // The first launch caches the default config that pushRemote reads and changes.
        launch();
        String[][] networks = {{"abhimanyusuta", "admob-unit"}, {"tender", "facebook-placement"},
                {"typically", "game#placement"}};
        for (int i = 0; i < networks.length; i++) {
            String[] network = networks[i];
            // The version rises each round (200, 201, 202), so each launch takes the pushed rule
            // over the cached one.
            pushRemote(200 + i, config -> config.aids32 = rule(0, network[0], network[1]));
            launch();
            czech screen = Robolectric.buildActivity(czech.class).setup().get();
            assertTrue(network[0], AdManager.isAdReady(screen));
            // Showing the preloaded ad adds one view to the "patron" placement each round, so the
            // count after round i is i + 1.
            screen.findViewById(R.id.selecting).performClick();
            assertEquals(network[0], i + 1, AdManager.getViewCount(screen, pref("patron")));
            assertEquals(pref("comb"), pref("collapsed"));
        }
        // Unity reports the finished video through the listener, which counts it as a click.
        assertEquals(1, AdManager.getClickCount(Robolectric.buildActivity(Activity.class).get(), pref("patron")));
    }

    @Test
    public void aRuleWithADurationShowsTheCountdownThenTheAd() {
        launch();
        // A 1500 ms duration makes the launch start the countdown screen for a result instead of
        // showing the ad at once.
        pushRemote(300, config -> config.aids21 = rule(1500, "abhimanyusuta", "admob-unit"));
        hubbard app = launch();
        ShadowActivity.IntentForResult countdown = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Integer.parseInt(pref("chairs")), countdown.requestCode);

        CountdownActivity screen = Robolectric.buildActivity(CountdownActivity.class, countdown.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(pref("vita"), ((TextView) layout.getChildAt(0)).getText().toString());
        // The message is white, so the theme has to give the window a dark background.
        TypedValue background = new TypedValue();
        screen.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(Color.BLACK, background.data);
        assertEquals(pref("official"), pref("collapsed"));
        // At 1400 ms of the 1500 the screen is still open; the last 100 ms finish it with
        // RESULT_OK.
        ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Handing the countdown's result back to hubbard shows the ad, counts one "spotlight" view
        // and moves the step to "comb".
        shadowOf(app).receiveResult(countdown.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(pref("comb"), pref("collapsed"));
        assertEquals(1, AdManager.getViewCount(app, pref("spotlight")));
    }

    @Test
    public void frequencyRuleNeedsTheMinimumThenEveryIntervalUnderTheClickCap() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Nine results for shouldShowAd with 2, 3 and 1: with fresh counters the third request and
        // every third one after it return true. Once "utterp" holds 1, the next three all return
        // false.
        Boolean[] shown = new Boolean[9];
        for (int request = 0; request < 6; request++) {
            shown[request] = AdManager.shouldShowAd(activity, "p", 2L, 3L, 1L);
        }
        prefs().edit().putLong("utterp", 1).apply();
        for (int request = 6; request < 9; request++) {
            shown[request] = AdManager.shouldShowAd(activity, "p", 2L, 3L, 1L);
        }
        assertEquals(Arrays.asList(false, false, true, false, false, true, false, false, false), Arrays.asList(shown));
    }

    @Test
    public void anUnknownNetworkIsNeverReadyAndOnlyWarnsInDebug() throws Exception {
        // A fresh process: no ad has been shown, so no application context is held yet.
        Field appContext = AdManager.class.getDeclaredField("appContext");
        // setAccessible lets the test null the static field whatever its access modifier.
        appContext.setAccessible(true);
        appContext.set(null, null);
        // The "every" flag selects the debug behaviour that the test name ties to the toast.
        prefs().edit().putBoolean("every", true).apply();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.init(activity);
        AdManager.setAdNetwork("none");
        AdManager.load("unit", activity, "p");
        assertFalse(AdManager.isAdReady(activity));
        assertEquals(pref("jagannath"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rulesParseEightFieldsAndFallBackToZeroOtherwise() {
        // Spaces are stripped, an interval of 0 rises to 1, and "AdMob" becomes "admob".
        AdRule full = new AdRule(" 5, 1500 ,3, 2, 0, 50, AdMob , unit-id");
        assertEquals(Arrays.asList(5L, 1500L, 3L, 2L, 1L, 50L), Arrays.asList(full.viewLimit, full.durationMs,
                full.clickLimit, full.minViews, full.interval, full.maxClicks));
        assertEquals("admob", full.network);
        assertEquals("unit-id", full.adId);
        // Each source falls back to zeros and an empty id: it has only seven fields, a non-numeric
        // duration or interval, or a sixth field that is empty once spaces go.
        for (String source : new String[]{"5,1500,3,2,1,50,admob", "5,x,3,2,1,50,admob,unit-id",
                "5,1500,3,2,x,50,admob,unit-id", "5,1500,3,2,1, ,admob,unit-id"}) {
            AdRule none = new AdRule(source);
            assertEquals(Arrays.asList(0L, 0L, 0L, ""), Arrays.asList(none.viewLimit, none.durationMs, none.interval, none.adId));
        }
    }
}
