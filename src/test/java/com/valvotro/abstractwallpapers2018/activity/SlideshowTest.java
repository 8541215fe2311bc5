/*
 * Drives the wallpaper slideshow through Robolectric. Each test launches an activity and taps a
 * grid cell to open the slideshow dialog, which is found by its "slideshow" tag. It then presses
 * the dialog's buttons and checks the effects in the favourites database, the started intents, the
 * wallpaper manager, toasts and external storage. The helpers keep no shared state, and every
 * lookup reads the live views again. The counters "2/3" and "3/3" assume that the main grid shows
 * three wallpapers.
 */
package com.valvotro.abstractwallpapers2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvotro.abstractwallpapers2018.Database.DatabaseHelper;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;

/** The slideshow and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowTest extends AppHost {

    /**
     * Gives null if the tap added no fragment under the "slideshow" tag. The cast fails if a
     * fragment of another type holds that tag.
     */
    static SlideshowDialogFragment openSlideshow(FragmentActivity activity, RecyclerView grid, int position) throws Exception {
        AppHost.tap(grid, position);
        return (SlideshowDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
    }

    /** Launches the app and taps the first wallpaper, then waits for its fetched bitmap. */
    private static SlideshowDialogFragment openFirst(boolean withBitmap) throws Exception {
        MainActivity main = AppHost.launch();
        SlideshowDialogFragment slideshow = openSlideshow(main, main.mMainRecyclerView, 0);
        // When withBitmap is false the condition is already true, so the caller does not wait for
        // the fetch.
        AppHost.idleUntil(() -> !withBitmap || slideshow.pageBitmap != null);
        return slideshow;
    }

    @SuppressWarnings("unchecked")
    static String largeImage(SlideshowDialogFragment slideshow, int position) {
        // The images list arrives as a Serializable argument, which makes the cast unchecked.
        // Index 0 is the wallpaper that openFirst and the grid's first cell open.
        return ((ArrayList<ImageFetching>) slideshow.getArguments().getSerializable("images")).get(position).getLargeImage();
    }

    /** The page on screen: the one whose counter names the pager's current item. */
    private static View page(SlideshowDialogFragment slideshow) {
        ViewPager pager = (ViewPager) slideshow.getView().findViewById(R.id.viewpager);
        // The ViewPager keeps neighbouring pages as children, so a child's index does not say
        // which page is shown. The counter is the 1-based item over the count, so item 1 of 3
        // gives "2/3".
        String counter = (pager.getCurrentItem() + 1) + "/" + pager.getAdapter().getCount();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.lbl_count)).getText().toString().equals(counter)) {
                return page;
            }
        }
        // Null when no child shows that counter yet, for example while a scroll has not laid out
        // the new page.
        return null;
    }

    private static void click(SlideshowDialogFragment slideshow, int id) throws Exception {
        slideshow.getView().findViewById(id).performClick();
        // The condition is already true, so this only gives idleUntil its turn before the caller
        // asserts on the click's effects.
        AppHost.idleUntil(() -> true);
    }

    @Test
    public void gridTapOpensTheSlideshowAtThatPositionWithACounter() throws Exception {
        MainActivity main = AppHost.launch();
        SlideshowDialogFragment slideshow = openSlideshow(main, main.mMainRecyclerView, 1);
        ViewPager pager = (ViewPager) slideshow.getView().findViewById(R.id.viewpager);
        // Tapping position 1 opens the pager at item 1, so the visible counter reads "2/3".
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(page(slideshow));
        assertEquals("2/3", ((TextView) page(slideshow).findViewById(R.id.lbl_count)).getText().toString());

        pager.setCurrentItem(2, true);
        // A smooth scroll lands later, so the test waits until the activity is drawn and a child
        // shows the new counter.
        AppHost.idleUntil(() -> AppHost.drawn(main) && page(slideshow) != null);
        assertEquals("3/3", ((TextView) page(slideshow).findViewById(R.id.lbl_count)).getText().toString());

        click(slideshow, R.id.Id_BackButton);
        // The back button must remove the dialog fragment from the manager, not just hide it.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("slideshow"));
    }

    @Test
    public void heartsStoreAndRemoveTheFavourite() throws Exception {
        SlideshowDialogFragment slideshow = openFirst(false);
        MainActivity main = (MainActivity) slideshow.getActivity();
        String large = largeImage(slideshow, 0);

        // Tapping the outline heart stores the large-image url, so GetUrl's cursor then holds
        // exactly one row. The red heart replaces the outline heart.
        page(slideshow).findViewById(R.id.Id_Favourite).performClick();
        AppHost.idleUntil(() -> true);
        assertEquals(1, new DatabaseHelper(main).GetUrl(large).getCount());
        assertEquals(View.VISIBLE, page(slideshow).findViewById(R.id.Id_FavouriteRed).getVisibility());
        assertEquals(View.GONE, page(slideshow).findViewById(R.id.Id_Favourite).getVisibility());

        // Tapping the red heart deletes the row and starts the favourites screen. Asserting
        // equality on the flags means FLAG_ACTIVITY_CLEAR_TOP is the only flag set.
        page(slideshow).findViewById(R.id.Id_FavouriteRed).performClick();
        AppHost.idleUntil(() -> true);
        assertEquals(0, new DatabaseHelper(main).GetUrl(large).getCount());
        Intent next = AppHost.nextStarted(main);
        assertEquals(FavouritiesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void heartIsRedForAStoredUrlInAnyLetterCase() throws Exception {
        MainActivity main = AppHost.launch();
        // Stores each backend url upper-cased, with empty other fields. A red heart on the first
        // page then shows that the stored-url lookup ignores letter case.
        for (String name : new String[]{"red", "orange", "purple"}) {
            String large = AppHost.backend.base() + "/images/" + name + ".png";
            new DatabaseHelper(main).Insert_ImageUrls("", "", large.toUpperCase());
        }
        SlideshowDialogFragment slideshow = openSlideshow(main, main.mMainRecyclerView, 0);
        assertEquals(View.VISIBLE, page(slideshow).findViewById(R.id.Id_FavouriteRed).getVisibility());
        assertEquals(View.GONE, page(slideshow).findViewById(R.id.Id_Favourite).getVisibility());
    }

    @Test
    public void setWallpaperAfterYesGivesTheFetchedBitmap() throws Exception {
        SlideshowDialogFragment slideshow = openFirst(true);
        assertNotNull(slideshow.pageBitmap);

        // The button opens a confirmation AlertDialog, and its positive button applies the fetched
        // bitmap.
        click(slideshow, R.id.Id_SetasWallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> true);
        // Only widths are compared, which is enough to tell that the fetched bitmap, not a default
        // one, became the system wallpaper.
        assertEquals(slideshow.pageBitmap.getWidth(),
                shadowOf(WallpaperManager.getInstance(slideshow.getActivity())).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals("Wallpaper Changed Success..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheImageFromMediaStore() throws Exception {
        SlideshowDialogFragment slideshow = openFirst(true);
        // Sharing wraps an ACTION_SEND of a JPEG in a chooser. The stream must be a MediaStore
        // content uri, not a file path.
        click(slideshow, R.id.Id_ShareWallpaper);
        Intent chooser = AppHost.nextStarted(slideshow.getActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith("content://media/"));
    }

    @Test
    public void downloadSavesTheFileInTheAlbumFolder() throws Exception {
        SlideshowDialogFragment slideshow = openFirst(false);
        String large = largeImage(slideshow, 0);

        click(slideshow, R.id.Id_DownloadiMage);
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image saved location on AbstractWallpapers Folder", ShadowToast.getTextOfLatestToast());
        // The saved name is the url's last path segment, so ".../images/red.png" becomes
        // AbstractWallpapers/red.png.
        File saved = new File(Environment.getExternalStorageDirectory(), "AbstractWallpapers/" + large.substring(large.lastIndexOf('/') + 1));
        // Equal lengths show that the whole served file was written, not a partial or re-encoded
        // copy.
        assertEquals(new File("stubs/backend/data/images", saved.getName()).length(), saved.length());
    }

    @Test
    public void aFailedFetchOrDownloadSaysSo() throws Exception {
        int closedPort;
        // Binding port 0 picks a free port. Closing the socket leaves nothing listening there, so
        // any request to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        new DatabaseHelper(RuntimeEnvironment.getApplication()).Insert_ImageUrls("", "", "http://localhost:" + closedPort + "/red.png");
        // The favourites grid lists the stored url, so opening its first cell makes the slideshow
        // fetch from the closed port.
        FavouritiesActivity screen = Robolectric.buildActivity(FavouritiesActivity.class).setup().get();
        SlideshowDialogFragment slideshow = openSlideshow(screen, (RecyclerView) screen.findViewById(R.id.Id_GalleryRecyclerView), 0);
        AppHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error connecting", ShadowToast.getTextOfLatestToast());

        click(slideshow, R.id.Id_DownloadiMage);
        // "Error connecting" is already the latest toast, so the wait must name the
        // download-failure text exactly.
        AppHost.idleUntil(() -> "Image download failed..!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Image download failed..!", ShadowToast.getTextOfLatestToast());
    }
}
