/*
 * Decides the starting categories. When online, it requests the feed and builds the categories
 * from the response; offline, it goes on at once with none. The offline branch, the response and
 * the error all end in OpenMainActivity, which starts MainActivity and finishes this activity, so
 * the launcher does not stay open after an answer.
 */
package com.valvotro.abstractwallpapers2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.valvotro.abstractwallpapers2018.ProjectUtils.BackendServicesCall;
import com.valvotro.abstractwallpapers2018.ProjectUtils.Enums;
import com.valvotro.abstractwallpapers2018.ProjectUtils.OnHandleServiceListener;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.model.NavigationCategories;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * Launcher: loads the category names from the feed's column headers and hands them to
 * MainActivity as "FILES_TO_SEND". Offline or on an error MainActivity gets an empty list.
 */
public class SplashActivity extends AppCompatActivity implements OnHandleServiceListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ProjectMethods.haveNetworkConnection(this)) {
            new BackendServicesCall(this, this, true)
                    .GetJsonObjectRequest(ProjectMethods.MainUrl, Enums.RequestCode.Headers, null,
                            Request.Priority.HIGH, null);
        } else {
            OpenMainActivity(new ArrayList<NavigationCategories>());
        }
    }

    /**
     * A key K is a category when K+"Thumbs" and K+"SD" are keys of the same row, as MainActivity
     * reads those three per category.
     */
    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String reqParam) {
        // The LinkedHashSet drops names repeated across rows but keeps first-seen order. That is
        // how the stub feed yields New, Nature and Space in that order.
        LinkedHashSet<String> names = new LinkedHashSet<>();
        try {
            // The array's name comes from the JsonFileName string resource. A missing array throws
            // at once and leaves the set empty. A bad later row stops the scan and keeps the names
            // already found.
            JSONArray rows = response.getJSONArray(getResources().getString(R.string.JsonFileName));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // For a row with keys New, NewThumbs and NewSD, only New passes. NewThumbs
                    // itself would need NewThumbsThumbs and NewThumbsSD.
                    if (row.has(key + "Thumbs") && row.has(key + "SD")) {
                        names.add(key);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ArrayList<NavigationCategories> categories = new ArrayList<>();
        for (String name : names) {
            NavigationCategories category = new NavigationCategories();
            category.setCategoryName(name);
            categories.add(category);
        }
        OpenMainActivity(categories);
    }

    @Override
    public void OnErrorResponse(VolleyError error) {
        // An error gives the same empty list as being offline, so MainActivity starts either way.
        OpenMainActivity(new ArrayList<NavigationCategories>());
    }

    /**
     * finish() takes the launcher off the back stack, so back from MainActivity does not return
     * here.
     */
    private void OpenMainActivity(ArrayList<NavigationCategories> categories) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("FILES_TO_SEND", categories);
        startActivity(intent);
        finish();
    }
}
