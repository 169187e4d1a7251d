/*
 * Starts the activity that the manifest names as launcher, as Android would. It checks what the
 * first launch leaves behind: a gallery with one child per entry of R.array.gown, settings in the
 * "mime" preferences and the default config cached as JSON. It prints a one-line summary for the
 * start command.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1, and the README's start command: the launcher activity of the manifest, started with the bundled settings. */
public class LaunchTest extends AppTest {
    @Test
    public void launchReadsSettingsListsGalleryAndCachesDefaultConfig() throws Exception {
        // Resolving the launch intent through the package manager follows the manifest rather than
        // naming hubbard.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity app = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        Gallery gallery = app.findViewById(R.id.scarface);
        System.out.println("Started " + app.getLocalClassName() + ": gallery of " + gallery.getCount()
                + " wallpapers, " + prefs().getAll().size() + " settings in 'mime', config version "
                + prefs().getLong("grazing", 0));

        int thumbnails = app.getResources().getStringArray(R.array.gown).length;
        assertEquals(thumbnails, gallery.getCount());
        assertEquals(thumbnails, gallery.getChildCount());
        assertEquals(1, prefs().getLong("planner", 0));
        long slots = Long.parseLong(pref("giorgio"));
        // Each of the eight placements gets a slot under "utter" plus its name, from 1 to the
        // "giorgio" count inclusive.
        for (String placement : new String[]{"establish", "krishnakumar", "spotlight", "highway",
                "listeners", "patron", "crocodile", "radios"}) {
            long slot = prefs().getLong("utter" + pref(placement), 0);
            assertTrue(placement, slot >= 1 && slot <= slots);
        }
        // The stored config version starts equal to that same count.
        assertEquals(slots, prefs().getLong("grazing", 0));
        AppConfig config = new Gson().fromJson(pref("comedy"), AppConfig.class);
        assertEquals(Long.parseLong(pref("surplus")), config.petitioner);
        assertEquals(pref("snmp"), config.damage);
        assertEquals(pref("prabhav"), pref("collapsed"));
    }
}
