package com.hd.eclipsewallpaper.moon.sun.sky.images.wallpaper;

import android.content.SharedPreferences;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/** Starts the app as Android would; the settings come from the app's preferences after a launch. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The in-memory database lives as long as the JVM: each test starts with an empty remote node. */
    @After
    public void clearRemote() {
        FirebaseDatabase.getInstance().getReference(remotePath()).setValue(null);
    }

    static String remotePath() {
        return pref("atma") + pref("anmol");
    }

    static hubbard launch() {
        return Robolectric.buildActivity(hubbard.class).setup().get();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("mime", 0);
    }

    static String pref(String key) {
        return prefs().getString(key, "");
    }

    /** A rule string: views and clicks under 5, shown from the first request, a click cap above every slot. */
    static String rule(long durationMs, String networkKey, String adId) {
        return "5," + durationMs + ",5,0,1,101," + pref(networkKey) + "," + adId;
    }

    /** After a launch: stores the cached config, changed by change, under version in the remote node. */
    static void pushRemote(long version, Consumer<AppConfig> change) {
        AppConfig config = new Gson().fromJson(pref("comedy"), AppConfig.class);
        change.accept(config);
        VersionedConfig node = new VersionedConfig();
        node.broccoli = version;
        node.roadway = config;
        FirebaseDatabase.getInstance().getReference(remotePath()).setValue(node);
    }
}
