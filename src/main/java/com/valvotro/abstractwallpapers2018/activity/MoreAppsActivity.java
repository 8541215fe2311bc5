/*
 * Lists the other apps from the feed. The grid is set up empty at once and the feed is requested.
 * OnJsonObjectResponse then fills the same list the adapter holds and notifies the adapter. A tap
 * passes the entry's large-image field, which holds the app's link, to ProjectMethods.MoreApps.
 * The moreApps field is shared by the adapter, the click listener and the response handler, so it
 * has to be filled in place rather than replaced.
 */
package com.valvotro.abstractwallpapers2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.valvotro.abstractwallpapers2018.ProjectUtils.BackendServicesCall;
import com.valvotro.abstractwallpapers2018.ProjectUtils.Enums;
import com.valvotro.abstractwallpapers2018.ProjectUtils.OnHandleServiceListener;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.adapter.GalleryAdapter;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The maker's other apps from the feed's "MoreApps" array: each row's "Icon" is shown as the
 * medium image and its "Link" kept as the large image, which a tap opens.
 */
public class MoreAppsActivity extends AppCompatActivity implements OnHandleServiceListener {

    private ArrayList<ImageFetching> moreApps = new ArrayList<>();
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        mRecyclerView = (RecyclerView) findViewById(R.id.Id_GalleryRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, ProjectMethods.NUM_OF_COLUMNS));
        // GalleryAdapter keeps a reference to moreApps, not a copy, so rows added by the response
        // show up after notifyDataSetChanged.
        mRecyclerView.setAdapter(new GalleryAdapter(this, moreApps));
        mRecyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(),
                mRecyclerView, new GalleryAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Until the response arrives the grid has no cells to tap. In the tests, tapping
                // item 1 starts an ACTION_VIEW intent on that row's link.
                ProjectMethods.MoreApps(MoreAppsActivity.this, moreApps.get(position).getLargeImage());
            }
        }));

        // The activity is passed both as context and as listener, so the answer comes back to
        // OnJsonObjectResponse or OnErrorResponse below.
        new BackendServicesCall(this, this, true)
                .GetJsonObjectRequest(ProjectMethods.MainUrl, Enums.RequestCode.MoreAppsReq, null,
                        Request.Priority.HIGH, null);
    }

    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String reqParam) {
        try {
            // If "MoreApps" is missing, or a row lacks "Icon" or "Link", the JSONException ends
            // the loop. Rows added before it stay, and the adapter is notified anyway.
            JSONArray rows = response.getJSONArray("MoreApps");
            for (int i = 0; i < rows.length(); i++) {
                ImageFetching app = new ImageFetching();
                app.setMediumImage(rows.getJSONObject(i).getString("Icon"));
                app.setLargeImage(rows.getJSONObject(i).getString("Link"));
                moreApps.add(app);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * A failed request leaves the grid empty.
     */
    @Override
    public void OnErrorResponse(VolleyError error) {
    }
}
