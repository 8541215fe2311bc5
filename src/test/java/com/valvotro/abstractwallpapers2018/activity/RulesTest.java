/*
 * Checks the rules beneath the screens directly, without taps. DatabaseHelper keeps one favourite
 * per large url whatever its letter case. MainActivity's response handler drops feed entries that
 * lack any of the three urls. getFilePaths gives nothing for a missing folder.
 * SetZerosBeforeInteger pads to a width.
 */
package com.valvotro.abstractwallpapers2018.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.valvotro.abstractwallpapers2018.Database.DatabaseHelper;
import com.valvotro.abstractwallpapers2018.ProjectUtils.Enums;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the screens rest on: favourites storage, feed parsing and the file list. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends AppHost {

    @Test
    public void favouritesAreKeyedOnTheLargeUrlInAnyLetterCase() {
        DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The two large urls differ only in letter case. After the second insert a single row
        // remains, and it holds the later medium url, m2.
        database.Insert_ImageUrls("m1", "s1", "http://host/A.png");
        database.Insert_ImageUrls("m2", "s2", "http://host/a.PNG");
        Cursor rows = database.GetAllUrls();
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("m2", rows.getString(rows.getColumnIndex("MediumImageUrl")));

        // Deleting with the url fully upper-cased still matches, leaving no rows.
        database.DeleteUrlFromFavourite("HTTP://HOST/A.PNG");
        assertEquals(0, database.GetAllUrls().getCount());
    }

    @Test
    public void feedEntriesWithoutAllThreeUrlsAreLeftOut() throws Exception {
        // launch() supplies a live MainActivity. Its response handler is then fed by hand with the
        // rows below.
        MainActivity main = AppHost.launch();
        // Row one has all three values. Row two has an empty New value. Row three lacks NewThumbs.
        // Only row one counts.
        JSONArray rows = new JSONArray()
                .put(new JSONObject().put("New", "a").put("NewThumbs", "at").put("NewSD", "as"))
                .put(new JSONObject().put("New", "").put("NewThumbs", "bt").put("NewSD", "bs"))
                .put(new JSONObject().put("New", "c").put("NewSD", "cs"));
        main.OnJsonObjectResponse(new JSONObject().put("Wallpapers", rows), Enums.RequestCode.WallpaperTypes, "New");
        assertEquals(1, main.mGalleryAdapter.getItemCount());

        // A response without the "Wallpapers" array empties the grid instead of keeping the
        // previous entries.
        main.OnJsonObjectResponse(new JSONObject(), Enums.RequestCode.WallpaperTypes, "New");
        assertEquals(0, main.mGalleryAdapter.getItemCount());
    }

    @Test
    public void aMissingAlbumFolderListsNoFiles() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(ProjectMethods.getFilePaths(context).isEmpty());
    }

    @Test
    public void zerosPadUpToTheGivenLength() {
        assertEquals("007", ProjectMethods.SetZerosBeforeInteger("7", 3));
        // A value as long as the width or longer comes back unchanged, not cut: "1234" at width 3
        // stays "1234".
        assertEquals("1234", ProjectMethods.SetZerosBeforeInteger("1234", 3));
    }
}
