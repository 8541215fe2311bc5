/*
 * Reads every stored favourite row from DatabaseHelper into ImageFetching entries that carry all
 * three urls, and shows them in a GalleryAdapter grid. A tap opens SlideshowDialogFragment with
 * the whole list and the tapped position. The favourites field is shared by the adapter and the
 * click listener, so a position taken from the grid indexes the same list that goes to the
 * slideshow.
 */
package com.valvotro.abstractwallpapers2018.activity;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvotro.abstractwallpapers2018.Database.DatabaseHelper;
import com.valvotro.abstractwallpapers2018.Database.InfDbSpecs;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.adapter.GalleryAdapter;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;

import java.util.ArrayList;

/**
 * Grid of the stored favourites. A tap opens the slideshow on them, as MainActivity does.
 */
public class FavouritiesActivity extends AppCompatActivity {

    private ArrayList<ImageFetching> favourites = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // A null cursor is skipped and leaves an empty grid. Otherwise the cursor is closed once
        // every row has been read.
        Cursor cursor = new DatabaseHelper(this).GetAllUrls();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageFetching favourite = new ImageFetching();
                // Columns are looked up by their InfDbSpecs names on each row. All three urls are
                // kept, unlike the downloads screen, because the list goes to the slideshow whole.
                favourite.setMediumImage(cursor.getString(cursor.getColumnIndex(InfDbSpecs.MediumImageUrl)));
                favourite.setSdImage(cursor.getString(cursor.getColumnIndex(InfDbSpecs.SDImageUrl)));
                favourite.setLargeImage(cursor.getString(cursor.getColumnIndex(InfDbSpecs.LargeImageUrl)));
                favourites.add(favourite);
            }
            cursor.close();
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.Id_GalleryRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, ProjectMethods.NUM_OF_COLUMNS));
        recyclerView.setAdapter(new GalleryAdapter(this, favourites));
        recyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(),
                recyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Bundle bundle = new Bundle();
                // ImageFetching implements Serializable, so the whole ArrayList can travel in the
                // Bundle as one value next to the tapped position.
                bundle.putSerializable("images", favourites);
                bundle.putInt("position", position);
                SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                newFragment.setArguments(bundle);
                newFragment.show(getSupportFragmentManager().beginTransaction(), "slideshow");
            }
        }));
    }

    /**
     * The slideshow shows dialog 0 here when a permission it asked for was denied.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other id falls through to Activity's default, which builds no dialog.
        return id == 0 ? ProjectMethods.PermissionsDeniedDialog(this) : super.onCreateDialog(id);
    }
}
