/*
 * Builds one grid entry per path from ProjectMethods.getFilePaths and shows them with
 * GalleryAdapter. Only the medium image is set, because GalleryAdapter shows nothing else. No
 * touch listener is added, so a tap on a cell does nothing.
 */
package com.valvotro.abstractwallpapers2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.adapter.GalleryAdapter;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;

import java.util.ArrayList;

/**
 * Grid of the saved images in the AlbumPath folder. It works offline.
 */
public class DownloadListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        // The list is complete before the adapter is made, so no notifyDataSetChanged is needed,
        // and no paths give an empty grid. In the tests, a folder holding a.JPG, b.jpeg, c.Png,
        // d.txt and e yields three entries.
        ArrayList<ImageFetching> downloads = new ArrayList<>();
        for (String path : ProjectMethods.getFilePaths(this)) {
            ImageFetching download = new ImageFetching();
            download.setMediumImage(path);
            downloads.add(download);
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.Id_GalleryRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, ProjectMethods.NUM_OF_COLUMNS));
        recyclerView.setAdapter(new GalleryAdapter(this, downloads));
    }
}
