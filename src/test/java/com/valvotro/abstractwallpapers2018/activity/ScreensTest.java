/*
 * Drives MainActivity's action-bar buttons, the screens they open and MainActivity's dialogs.
 * Helpers cover going offline, clicking a custom action-bar view, finding the hint overlay and
 * waiting for a dialog. Started activities are read from Robolectric's shadow, past any permission
 * requests, and then built by hand from the received intent, since Robolectric does not start them
 * itself. Within one test, state carries across launches: the SINGLE_TAP_TARGET preference, the
 * database and ProjectMethods.hdwallpapers.
 */
package com.valvotro.abstractwallpapers2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.valvotro.abstractwallpapers2018.Database.DatabaseHelper;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The action bar, the other screens and MainActivity's dialogs. The ad stand-in never loads, so
 * each button acts at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHost {

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The null active network lasts for the rest of the test, so any later launch or button
        // press in it runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static Intent clickActionBar(MainActivity main, int id) {
        // The buttons sit in the action bar's custom view, so they are found there rather than as
        // menu items. nextStarted skips any permission-request intents the click starts first.
        main.getSupportActionBar().getCustomView().findViewById(id).performClick();
        return AppHost.nextStarted(main);
    }

    private static TapTargetView hint(MainActivity main) {
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            // The TapTargetView overlay is added as a direct child of the decor view, so only that
            // level is searched. A null result means no hint is showing.
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    private static Dialog dialogAfter(Runnable action) throws Exception {
        action.run();
        // An always-true condition still runs the main looper once, so a dialog posted by the
        // action gets shown before the latest dialog is read.
        AppHost.idleUntil(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void hdToggleSetsTheImageTypeAndItsHintShowsUntilTapped() throws Exception {
        MainActivity main = AppHost.launch();
        View toggle = main.getSupportActionBar().getCustomView().findViewById(R.id.toggleButton);
        // Each click flips the static ProjectMethods.hdwallpapers, so two clicks bring it back to
        // false.
        toggle.performClick();
        assertTrue(ProjectMethods.hdwallpapers);
        toggle.performClick();
        assertFalse(ProjectMethods.hdwallpapers);

        TapTargetView hint = hint(main);
        assertNotNull(hint);
        // A second launch still shows the hint, since nothing has marked it finished yet.
        assertNotNull(hint(AppHost.launch()));

        int[] target = new int[2], origin = new int[2];
        toggle.getLocationOnScreen(target);
        hint.getLocationOnScreen(origin);
        // The tap point is the toggle's centre in the hint's coordinates: the toggle's screen
        // position minus the hint's, plus half the toggle's size. For example, a 100 by 50 toggle
        // at screen (300, 40) under a hint at (0, 0) gives x 350 and y 65.
        float x = target[0] - origin[0] + toggle.getWidth() / 2f, y = target[1] - origin[1] + toggle.getHeight() / 2f;
        int[] frames = {0};
        // Drawing more than 25 frames steps the hint's running animations before the tap is sent.
        AppHost.idleUntil(() -> AppHost.drawn(main) && ++frames[0] > 25);
        long now = SystemClock.uptimeMillis();
        hint.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        hint.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap on the target sets isFinished in the SINGLE_TAP_TARGET preferences. Once it is
        // set, a fresh launch shows no hint.
        AppHost.idleUntil(() -> main.getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE).getBoolean("isFinished", false));
        assertNull(hint(AppHost.launch()));
    }

    @Test
    public void favouritesButtonOpensTheStoredFavourites() throws Exception {
        MainActivity main = AppHost.launch();
        String large = AppHost.backend.base() + "/images/green.png";
        // The favourite is stored after launch, so the favourites screen finds it when it reads
        // the database on creation.
        new DatabaseHelper(main).Insert_ImageUrls(AppHost.backend.base() + "/images/green_thumb.png",
                AppHost.backend.base() + "/images/green_sd.png", large);

        Intent next = clickActionBar(main, R.id.Id_ShowFavourities);
        assertEquals(FavouritiesActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the button started. One stored row gives one cell,
        // and the slideshow opened at 0 holds that row's large url.
        FavouritiesActivity favourites = Robolectric.buildActivity(FavouritiesActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) favourites.findViewById(R.id.Id_GalleryRecyclerView);
        assertEquals(1, grid.getAdapter().getItemCount());
        SlideshowDialogFragment slideshow = SlideshowTest.openSlideshow(favourites, grid, 0);
        assertEquals(large, SlideshowTest.largeImage(slideshow, 0));
    }

    @Test
    public void downloadsButtonListsTheSavedImages() throws Exception {
        MainActivity main = AppHost.launch();
        // getFilePaths reads this album folder. Of the five files, a.JPG, b.jpeg and c.Png count
        // whatever their letter case, while d.txt and the extensionless e do not.
        File album = new File(Environment.getExternalStorageDirectory(), "AbstractWallpapers");
        album.mkdirs();
        for (String name : new String[]{"a.JPG", "b.jpeg", "c.Png", "d.txt", "e"}) {
            new File(album, name).createNewFile();
        }

        Intent next = clickActionBar(main, R.id.Id_Downloads);
        assertEquals(DownloadListActivity.class.getName(), next.getComponent().getClassName());
        DownloadListActivity downloads = Robolectric.buildActivity(DownloadListActivity.class, next).setup().get();
        assertEquals(3, ((RecyclerView) downloads.findViewById(R.id.Id_GalleryRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void moreAppsButtonListsTheAppsAndOpensTheTappedLink() throws Exception {
        MainActivity main = AppHost.launch();
        Intent next = clickActionBar(main, R.id.Id_BtnMoreApps);
        assertEquals(MoreAppsActivity.class.getName(), next.getComponent().getClassName());
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, next).setup().get();
        RecyclerView grid = (RecyclerView) moreApps.findViewById(R.id.Id_GalleryRecyclerView);
        // The grid fills only after the feed answer arrives. The stub feed lists two apps.
        AppHost.idleUntil(() -> grid.getAdapter().getItemCount() == 2);
        AppHost.tap(grid, 1);
        // The tapped app's link opens as an ACTION_VIEW intent, started from MoreAppsActivity
        // itself.
        Intent link = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://apps.example/plain-shapes"), link.getData());

        offline();
        // Offline, the button starts nothing, and a toast says so instead.
        assertNull(clickActionBar(main, R.id.Id_BtnMoreApps));
        assertEquals("No Internet Connection..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        MainActivity main = AppHost.launch();
        // The same back action is reused, and each press opens a new exit dialog.
        Runnable back = main::onBackPressed;
        Dialog exit = dialogAfter(back);
        // No closes the dialog and keeps the activity. The Yes path below finishes it.
        exit.findViewById(R.id.Id_ButtonNo).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        dialogAfter(back).findViewById(R.id.Id_ButtonYes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineDialogOffersSettingsExitAndSaved() throws Exception {
        MainActivity main = AppHost.launch();
        // Back from another screen: one broadcast still opens one dialog.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        offline();
        // Sending the connectivity-change broadcast after going offline is what opens
        // MainActivity's offline dialog.
        Runnable lost = () -> RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        int shown = ShadowDialog.getShownDialogs().size();
        Dialog dialog = dialogAfter(lost);
        // Exactly one more dialog than before shows that only one receiver answered the broadcast.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        dialog.findViewById(R.id.Id_OpenSettings).performClick();
        assertFalse(dialog.isShowing());
        // The settings button dismisses the dialog and starts the system settings screen.
        assertEquals(Settings.ACTION_SETTINGS, AppHost.nextStarted(main).getAction());

        // The close button finishes MainActivity, yet a later broadcast in the test still opens
        // the dialog again.
        dialogAfter(lost).findViewById(R.id.Id_DialogClose).performClick();
        assertTrue(main.isFinishing());

        dialogAfter(lost).findViewById(R.id.Id_Saved).performClick();
        // The saved button opens the downloads screen, which needs no network.
        assertEquals(DownloadListActivity.class.getName(), AppHost.nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aDeniedPermissionShowsDialogZeroWhereverItWasAsked() throws Exception {
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A denied storage permission with request code 100 is fed straight into the callbacks; no
        // real request is made.
        int[] denied = {PackageManager.PERMISSION_DENIED};
        String message = RuntimeEnvironment.getApplication().getString(R.string.permissions_denied);

        MainActivity main = AppHost.launch();
        Dialog dialog = dialogAfter(() -> main.onRequestPermissionsResult(100, asked, denied));
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Only a large url is given; a single stored entry is enough to open the slideshow.
        new DatabaseHelper(main).Insert_ImageUrls("", "", AppHost.backend.base() + "/images/red.png");
        // Built without an intent, since the favourites screen reads only the database.
        FavouritiesActivity favourites = Robolectric.buildActivity(FavouritiesActivity.class).setup().get();
        SlideshowDialogFragment slideshow = SlideshowTest.openSlideshow(favourites,
                (RecyclerView) favourites.findViewById(R.id.Id_GalleryRecyclerView), 0);
        // The slideshow's own permission callback leads to the same message, shown this time
        // through FavouritiesActivity's dialog 0.
        dialog = dialogAfter(() -> slideshow.onRequestPermissionsResult(100, asked, denied));
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
