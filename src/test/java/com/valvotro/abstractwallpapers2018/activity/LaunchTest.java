/*
 * Starts the app from its launcher against the stub feed server through AppHost, then checks what
 * reaches MainActivity and what it shows. The launcher tests read the categories back from the
 * intent extra. The grid and drawer tests drive MainActivity with taps and drawn frames, waiting
 * on the main looper with idleUntil. A test that changes the static ProjectMethods.MainUrl
 * restores it in finally, so later tests in the same process still reach the stub feed.
 */
package com.valvotro.abstractwallpapers2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.volley.Request;
import com.valvotro.abstractwallpapers2018.ProjectUtils.BackendServicesCall;
import com.valvotro.abstractwallpapers2018.ProjectUtils.Enums;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.model.NavigationCategories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The start, the wallpaper grid and the categories drawer. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppHost {

    @SuppressWarnings("unchecked")
    private static ArrayList<String> categories(Intent intent) {
        ArrayList<String> names = new ArrayList<>();
        // The extra is read back as the Serializable ArrayList the launcher put in. The cast is
        // unchecked, hence the suppression.
        for (NavigationCategories category : (ArrayList<NavigationCategories>) intent.getSerializableExtra("FILES_TO_SEND")) {
            names.add(category.getCategoryName());
        }
        return names;
    }

    @Test
    public void launcherSendsTheFeedsCategoriesToMainActivity() throws Exception {
        AppHost.startBackend();
        // The stub feed's columns give these three names, in first-seen order.
        assertEquals("[New, Nature, Space]", categories(AppHost.startedByLauncher()).toString());
    }

    @Test
    public void launcherSendsNoCategoriesOnAnErrorOrOffline() throws Exception {
        AppHost.startBackend();
        String feed = ProjectMethods.MainUrl;
        try {
            // The stub server serves no feed at this path, so the request fails and the launcher
            // goes through OnErrorResponse.
            ProjectMethods.MainUrl = AppHost.backend.base() + "/no-such-feed";
            assertTrue(categories(AppHost.startedByLauncher()).isEmpty());
            // The not cancelable "Loading.." dialog is gone after the error, as after a response.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ProjectMethods.MainUrl = feed;
        }
        // Two requests on one instance: each answer dismisses its own dialog.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Each of the two requests shows its own loading dialog. The wait below passes only once
        // every dialog shown so far is closed.
        BackendServicesCall call = new BackendServicesCall(splash, splash, true);
        call.GetJsonObjectRequest(feed, Enums.RequestCode.Headers, null, Request.Priority.HIGH, null);
        call.GetJsonObjectRequest(feed, Enums.RequestCode.Headers, null, Request.Priority.HIGH, null);
        AppHost.idleUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the launcher down its offline branch, so it makes no request
        // and sends an empty list.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(categories(AppHost.startedByLauncher()).isEmpty());
    }

    @Test
    public void gridShowsTheNewCategoryInTwoColumns() throws Exception {
        MainActivity main = AppHost.launch();
        assertEquals(2, ((GridLayoutManager) main.mMainRecyclerView.getLayoutManager()).getSpanCount());
        // The stub feed's New column has three complete entries.
        assertEquals(3, main.mGalleryAdapter.getItemCount());
        // Each cell shows its entry's medium image once Glide has fetched it.
        AppHost.idleUntil(() -> main.mMainRecyclerView.getChildCount() == 3
                && ((ImageView) main.mMainRecyclerView.getChildAt(2)).getDrawable() != null);
        assertNotNull(((ImageView) main.mMainRecyclerView.getChildAt(2)).getDrawable());
    }

    @Test
    public void drawerOpensFromHomeAndARowReloadsTheGrid() throws Exception {
        MainActivity main = AppHost.launch();
        // Selecting android.R.id.home opens the drawer. The drawer slides in with an animation, so
        // frames are drawn until it reports open.
        shadowOf(main).clickMenuItem(android.R.id.home);
        AppHost.idleUntil(() -> AppHost.drawn(main) && main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.Navigation_RecyclerView);
        // Row 1 is Nature, the second category the launcher sends.
        AppHost.tap(drawer, 1);
        // "Nature" has an empty cell in one of the three rows: that entry is left out.
        AppHost.idleUntil(() -> main.mGalleryAdapter.getItemCount() == 2);
        assertEquals(2, main.mGalleryAdapter.getItemCount());
        // Closing is animated too, so frames are drawn while waiting.
        AppHost.idleUntil(() -> AppHost.drawn(main) && !main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.mDrawerLayout.isDrawerOpen(GravityCompat.START));
    }
}
