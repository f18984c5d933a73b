// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class, which android-all 15
// lacks, so WallpaperManager can't load under it on SDK 35. This empty class on the test class path
// lets it load; nothing here uses it.
package android.app.wallpaper;

/**
 * An empty final class with no members; only its presence on the test class path matters.
 */
public final class WallpaperDescription {
}
