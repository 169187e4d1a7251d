/*
 * Checks how hubbard.onCreate syncs with the remote node. An empty node receives the bundled
 * default. Another version is fetched, cached under "comedy" and its rule applied. The same
 * version, or 999, leaves the cache alone. remote() reads the node back synchronously, and
 * cached() parses the stored JSON.
 */
package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 2, and the version choice of hubbard.onCreate. */
public class ConfigSyncTest extends AppTest {
    private static VersionedConfig remote() {
        // The one-slot array carries the listener's value out. Idling the main looper runs the
        // callback before returning, and an empty node gives null.
        VersionedConfig[] node = new VersionedConfig[1];
        FirebaseDatabase.getInstance().getReference(remotePath()).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                node[0] = dataSnapshot.getValue(VersionedConfig.class);
            }

            public void onCancelled(DatabaseError databaseError) {
            }
        });
        ShadowLooper.idleMainLooper();
        return node[0];
    }

    private static AppConfig cached() {
        return new Gson().fromJson(pref("comedy"), AppConfig.class);
    }

    @Test
    public void emptyNodeGetsDefaultPushedAndAnotherVersionIsFetchedCachedAndApplied() {
        launch();
        VersionedConfig pushed = remote();
        // The default is pushed under the "giorgio" version, with exactly the cached JSON.
        assertEquals(Long.parseLong(pref("giorgio")), pushed.broccoli);
        assertEquals(new Gson().toJson(pushed.roadway), pref("comedy"));

        pushRemote(pushed.broccoli + 1, config -> config.aids21 = rule(0, "abhimanyusuta", "admob-unit"));
        hubbard app = launch();
        assertEquals(pushed.broccoli + 1, prefs().getLong("grazing", 0));
        assertEquals(rule(0, "abhimanyusuta", "admob-unit"), cached().aids21);
        // The pushed rule has duration 0, so launch shows it at once and counts one "spotlight"
        // view.
        assertEquals(1, AdManager.getViewCount(app, pref("spotlight")));
    }

    @Test
    public void sameVersionOr999KeepsTheCacheAndADebugConfigOnlySetsTheFlag() {
        launch();
        // Neither the cached version nor 999 replaces aids21, and neither counts a view.
        for (long version : new long[]{prefs().getLong("grazing", 0), 999}) {
            pushRemote(version, config -> config.aids21 = rule(0, "abhimanyusuta", "unit"));
            hubbard app = launch();
            assertEquals("", cached().aids21);
            assertEquals(0, AdManager.getViewCount(app, pref("spotlight")));
        }
        // Version 1 with damage set to "jaigath" is cached and sets "every", yet its rule shows no
        // ad.
        pushRemote(1, config -> {
            config.damage = pref("jaigath");
            config.aids21 = rule(0, "abhimanyusuta", "unit");
        });
        hubbard app = launch();
        assertEquals(pref("jaigath"), cached().damage);
        assertTrue(prefs().getBoolean("every", false));
        assertEquals(0, AdManager.getViewCount(app, pref("spotlight")));
    }

    @Test
    public void withoutNetworkTheCachedDefaultIsUsedAndNothingIsPushed() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, nothing is pushed and the default version stays.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertNull(remote());
        assertEquals(Long.parseLong(pref("giorgio")), prefs().getLong("grazing", 0));
    }
}
