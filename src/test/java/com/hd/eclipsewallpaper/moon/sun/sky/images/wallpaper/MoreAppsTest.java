/*
 * Opens relays after a launch and checks its promo labels and links. A promo opens the web link
 * when nothing handles its store URI, and opens the store app when the package manager resolves
 * one. It also checks the share menu item and the exit button.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 8: the more-apps screen relays. */
public class MoreAppsTest extends AppTest {
    private relays screen;

    /**
     * The launch comes first so that the preferences relays reads exist.
     */
    @Before
    public void openMoreApps() {
        launch();
        screen = Robolectric.buildActivity(relays.class).setup().get();
    }

    @Test
    public void promosOpenTheStoreAppWhenItResolvesElseTheWebLink() {
        int[] labels = {R.id.mole, R.id.albion, R.id.exhaustive, R.id.subhang, R.id.candidate, R.id.proceeded,
                R.id.walters, R.id.longest};
        for (int label : labels) {
            assertEquals(pref("antonio"), ((TextView) screen.findViewById(label)).getText().toString());
        }
        assertEquals(pref("crystal"), ((TextView) screen.findViewById(R.id.brazil)).getText().toString());

        // Nothing resolves the store intent yet, so the click falls back to a web view intent with
        // no component.
        screen.findViewById(R.id.prac).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("thursdays") + pref("constraint"), web.getDataString());
        assertNull(web.getComponent());

        // Registering a ResolveInfo for the store URI makes that intent resolve, so the next promo
        // opens it aimed at the "psycho" package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = pref("psycho");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(pref("bitasok") + pref("sakai"))), store);
        screen.findViewById(R.id.serviced).performClick();
        Intent app = shadowOf(screen).getNextStartedActivity();
        assertEquals(pref("bitasok") + pref("sakai"), app.getDataString());
        assertEquals(pref("psycho"), app.getComponent().getPackageName());
    }

    @Test
    public void menuShareSendsTheAppsLinkAndExitCloses() {
        // Share sends the store link for this package as EXTRA_TEXT, with the MIME type stored
        // under "plumbing".
        shadowOf(screen).clickMenuItem(R.id.action_share);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(pref("plumbing"), share.getType());
        assertEquals(pref("thursdays") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        // The exit button finishes the screen.
        screen.findViewById(R.id.jashan).performClick();
        assertTrue(screen.isFinishing());
    }
}
