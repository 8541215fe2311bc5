// Not the app's: Robolectric 4.18.1's WallpaperManager shadow names this class of SDK 36, which the
// SDK 35 jar lacks, so WallpaperManager can't load under the host without it. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
