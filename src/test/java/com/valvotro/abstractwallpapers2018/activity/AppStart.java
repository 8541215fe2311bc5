package com.valvotro.abstractwallpapers2018.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.valvotro.abstractwallpapers2018.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher under Robolectric, against the backend replacement in stubs/,
 * and prints what the main screen shows: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        MainActivity main = AppHost.launch();
        RecyclerView drawer = (RecyclerView) main.findViewById(R.id.Navigation_RecyclerView);
        System.out.println("Backend replacement: " + AppHost.backend.base());
        System.out.print("Drawer categories:");
        for (int i = 0; i < drawer.getChildCount(); i++) {
            System.out.print(" " + ((TextView) drawer.getChildAt(i)).getText());
        }
        System.out.println();
        System.out.println("Wallpapers in the grid: " + main.mGalleryAdapter.getItemCount());
    }
}
