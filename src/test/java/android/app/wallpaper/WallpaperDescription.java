// The host's gap, not the app's: Robolectric 4.18.1's wallpaper shadow names this class, which the SDK 35 android-all lacks.
package android.app.wallpaper;

public class WallpaperDescription {
}
