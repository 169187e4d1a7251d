/*
 * Checks the czech screen once a launch has cached the default config. It covers the labels, the
 * rate button's sequence (store page, then relays, or a configured link when curse is set) and the
 * buttons that close it. It also checks how onResume decides whether to finish, using the step
 * stored under "collapsed" and the static AdManager.rewardId. Every case ends with the "shaping"
 * value stored as the step.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 7: the after-action screen czech. */
public class AfterActionTest extends AppTest {
    /**
     * The launch stores the settings and the config that pref and czech read.
     */
    @Before
    public void launchApp() {
        launch();
    }

    private static String text(czech screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void rateOpensTheAppsStorePageThenMoreAppsOrTheConfiguredLink() {
        czech screen = Robolectric.buildActivity(czech.class).setup().get();
        assertEquals(pref("roses"), text(screen, R.id.shoe));
        assertEquals(pref("seven"), text(screen, R.id.brooklyn));
        assertEquals(pref("serve"), text(screen, R.id.monoclonal));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.xxxx).getVisibility());

        // The first click opens this package's store page and counts 1 under "aspen".
        screen.findViewById(R.id.brooklyn).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(pref("thursdays") + screen.getPackageName(), store.getDataString());
        assertEquals(1, prefs().getLong("aspen", 0));

        // A second click opens relays instead of the store page.
        screen.findViewById(R.id.brooklyn).performClick();
        assertEquals(relays.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Rewriting the cached JSON with curse set changes the first label. It also sends the rate
        // button to a link joined from two preferences, with the flags stored under "considers".
        AppConfig config = new Gson().fromJson(pref("comedy"), AppConfig.class);
        config.curse = pref("olympus");
        prefs().edit().putString("comedy", new Gson().toJson(config)).apply();
        czech again = Robolectric.buildActivity(czech.class).setup().get();
        assertEquals(pref("father"), text(again, R.id.shoe));
        again.findViewById(R.id.brooklyn).performClick();
        Intent link = shadowOf(again).getNextStartedActivity();
        assertEquals(pref("lithium") + pref("wrist"), link.getDataString());
        assertEquals(Integer.parseInt(pref("considers")), link.getFlags());
        assertEquals(pref("schultz"), pref("collapsed"));
    }

    @Test
    public void secondButtonWithoutAReadyAdAndCloseButtonCloseTheScreen() {
        // With no ad loaded, both buttons simply finish the screen.
        for (int button : new int[]{R.id.selecting, R.id.addressed}) {
            czech screen = Robolectric.buildActivity(czech.class).setup().get();
            screen.findViewById(button).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void onResumeKeepsOrClosesTheScreenByTheStoredStep() {
        // Each row holds a step key, a rewardId and whether resume should finish. Only the "comb"
        // step with the "patron" id, and the "state" step, finish the screen.
        Object[][] cases = {
                {"official", "", false},
                {"comb", pref("listeners"), false},
                {"comb", pref("patron"), true},
                {"shaping", "", false},
                {"state", "", true},
        };
        for (Object[] step : cases) {
            ActivityController<czech> screen = Robolectric.buildActivity(czech.class).setup();
            prefs().edit().putString("collapsed", pref((String) step[0])).apply();
            AdManager.rewardId = (String) step[1];
            screen.pause().resume();
            assertEquals(step[0] + " " + step[1], step[2], screen.get().isFinishing());
            assertEquals(pref("shaping"), pref("collapsed"));
        }
    }
}
