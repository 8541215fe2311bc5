/*
 * Shows a grid of wallpaper images loaded as JSON from a backend, with a navigation drawer of
 * categories taken from the launching intent, and banner and interstitial ads around the toolbar
 * buttons and the exit path. onCreate sets up the ads, the custom action bar and the drawer, then
 * requests the "New" category. BackendServicesCall reports back through OnJsonObjectResponse,
 * which rebuilds imagesArrayList and the grid adapter. Tapping a drawer item repeats the request
 * with that category's name, and tapping a grid cell opens SlideshowDialogFragment on the same
 * list. A connectivity receiver, live only between onResume and onPause, opens an offline dialog,
 * and back press goes through an exit dialog.
 */
package com.valvotro.abstractwallpapers2018.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valvotro.abstractwallpapers2018.ProjectUtils.BackendServicesCall;
import com.valvotro.abstractwallpapers2018.ProjectUtils.Enums;
import com.valvotro.abstractwallpapers2018.ProjectUtils.OnHandleServiceListener;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.adapter.GalleryAdapter;
import com.valvotro.abstractwallpapers2018.adapter.NavigationAdapterNew;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;
import com.valvotro.abstractwallpapers2018.model.NavigationCategories;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, OnHandleServiceListener {

    /**
     * Grid of wallpapers. It gets a new GalleryAdapter and GridLayoutManager on every successful
     * WallpaperTypes response.
     */
    RecyclerView mMainRecyclerView;
    /**
     * Built only when the intent supplies a non-empty category list. Otherwise the drawer list has
     * no adapter.
     */
    NavigationAdapterNew mNavigationAdapter;
    GalleryAdapter mGalleryAdapter;

    private RecyclerView mNavigationRecyclerView;
    /**
     * Always this activity. It is handed to every BackendServicesCall so responses come back to
     * OnJsonObjectResponse.
     */
    private OnHandleServiceListener listener;
    /**
     * Backs both the grid and the slideshow. It is replaced by a fresh shuffled list on each
     * response, so a grid position indexes the same item the slideshow receives.
     */
    private ArrayList<ImageFetching> imagesArrayList;
    private ArrayList<NavigationCategories> navigationCategories;
    DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    /**
     * The four interstitials share one ad unit id. Each one's close listener runs a different
     * action (exit, downloads, favourites, more apps) and then loads the next ad.
     */
    private InterstitialAd AddExitAdd;
    private InterstitialAd AddDownloads;
    private InterstitialAd AddFavouruitis;
    private InterstitialAd AddMoreApps;
    private AdView mAdView;
    /**
     * Filled from a string resource in onCreate and added as the test device to every ad request
     * built here.
     */
    private String TestDeviseId = "";
    /**
     * Holds the most recently built offline dialog. NetworkSettings overwrites it on each call.
     */
    private Dialog myDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // The window feature has to be requested before setContentView adds content, or the
            // framework throws. This is why it comes before super.onCreate and the layout.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);
            // Asks for permissions before anything else is built. The answer arrives later in
            // onRequestPermissionsResult with request code 100.
            checkPermission();

            TestDeviseId = getResources().getString(R.string.TestDeviceId);

            MobileAds.initialize(this, ProjectMethods.BannerId);
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest mAddRequestForBanner = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
            mAdView.loadAd(mAddRequestForBanner);
            // Each time the banner is closed, a fresh request is loaded so the slot is filled
            // again.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AdRequest addRequest = new AdRequest.Builder().addTestDevice(TestDeviseId).build();
                    mAdView.loadAd(addRequest);
                }
            });

            AddExitAdd = new InterstitialAd(this);
            AddExitAdd.setAdUnitId(ProjectMethods.FullScreenId);
            AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            // Closing the exit interstitial ends the process and sends the user to the home
            // screen. This is the ad path of the "yes" button in ShowExitDialog.
            AddExitAdd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    try{
                        android.os.Process.killProcess(android.os.Process.myPid());
                        MainActivity.this.finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MainActivity.this.startActivity(intent);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    AddExitAdd.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
                }
            });

            AddDownloads = new InterstitialAd(this);
            AddDownloads.setAdUnitId(ProjectMethods.FullScreenId);
            AddDownloads.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            // Showing an interstitial delays navigation. The Downloads screen only opens when the
            // ad closes, and the ad is then reloaded for the next click.
            AddDownloads.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    try{
                        OpenDownloadsMethod();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    AddDownloads.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
                }
            });

            AddFavouruitis = new InterstitialAd(this);
            AddFavouruitis.setAdUnitId(ProjectMethods.FullScreenId);
            AddFavouruitis.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            // Same pattern as the downloads ad: favourites open only after the ad closes, then
            // another ad is loaded.
            AddFavouruitis.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    try{
                        OpenFavouritiesMethod();
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                    AddFavouruitis.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
                }
            });

            AddMoreApps = new InterstitialAd(this);
            AddMoreApps.setAdUnitId(ProjectMethods.FullScreenId);
            AddMoreApps.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
            // Same pattern again: the more-apps screen opens after the ad closes, and a new ad is
            // loaded.
            AddMoreApps.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    try
                    {
                        OpenMoreAppsMethod();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    AddMoreApps.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
                }
            });

            listener = this;
            imagesArrayList = new ArrayList<>();
            navigationCategories = new ArrayList<>();
            mMainRecyclerView = (RecyclerView) findViewById(R.id.Id_MainRecyclerView);
            mDrawerLayout = (DrawerLayout) findViewById(R.id.DrawerLayout);
            mNavigationRecyclerView = (RecyclerView) findViewById(R.id.Navigation_RecyclerView);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mNavigationRecyclerView.setLayoutManager(mLayoutManager);

            LayoutInflater mInflater = this.getLayoutInflater();
            // The custom title bar supplies the three toolbar buttons and the HD toggle. Their
            // clicks are wired further down once the view is attached to the action bar.
            final View mView = mInflater.inflate(R.layout.actionbar_custom_titlebilling, null);
            final ActionBar.LayoutParams mParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            ImageButton id_Favourities=(ImageButton)mView.findViewById(R.id.Id_ShowFavourities);
            ImageButton id_Downloads=(ImageButton)mView.findViewById(R.id.Id_Downloads);
            ImageButton id_MoreApps=(ImageButton)mView.findViewById(R.id.Id_BtnMoreApps);
            ToggleButton id_ToggledButton=(ToggleButton) mView.findViewById(R.id.toggleButton);

            // One-time hint flag. isFinished becomes true only when the user taps the highlighted
            // toggle. If the hint is dismissed any other way, it shows again on the next launch.
            final SharedPreferences sharedpref = getSharedPreferences("SINGLE_TAP_TARGET", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sharedpref.edit();
            boolean isFinished = sharedpref.getBoolean("isFinished", false);
            if (!isFinished) {

                TapTargetView.showFor(this,
                        TapTarget.forView(mView.findViewById(R.id.toggleButton), "Change Image Type..!", "You can access anytime by tapping this button for changing image quality.!")
                                .targetCircleColor(R.color.spots_dialog_color)
                                .titleTextColor(R.color.white)
                                .descriptionTextColor(R.color.white)
                                .transparentTarget(true),
                        new TapTargetView.Listener() {
                            @Override
                            public void onTargetClick(TapTargetView view) {
                                super.onTargetClick(view);

                                editor.putBoolean("isFinished", true);
                                // commit writes synchronously, so the flag is stored before the
                                // listener returns.
                                editor.commit();

                            }
                        });
            }

            getSupportActionBar().setCustomView(mView, mParams);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // This null check comes after three calls to getSupportActionBar above, so it does not
            // guard those calls.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.navigation_icon);
                Resources res = getResources();
                // The action bar background is decoded from a drawable resource into a
                // BitmapDrawable.
                Bitmap src = BitmapFactory.decodeResource(res, R.drawable.actionbar_back);
                BitmapDrawable dr = new BitmapDrawable(res, src);
                getSupportActionBar().setBackgroundDrawable(dr);
            }


            // All three image buttons share the activity's onClick, which dispatches on view id.
            id_MoreApps.setOnClickListener(this);
            id_Downloads.setOnClickListener(this);
            id_Favourities.setOnClickListener(this);
            // Both branches store the checked state in the shared static
            // ProjectMethods.hdwallpapers flag. Other code reading that flag sees the change
            // immediately.
            id_ToggledButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if(isChecked){

                        ProjectMethods.hdwallpapers=isChecked;

                    }
                    else{
                        ProjectMethods.hdwallpapers=isChecked;

                    }
                    Log.e("Status: ", String.valueOf(isChecked));

                }
            });

            // The category list comes from the launching intent under "FILES_TO_SEND". If the
            // extra is absent, size() throws, the outer catch takes it, and the fetch and click
            // wiring below are skipped.
            navigationCategories = (ArrayList<NavigationCategories>) getIntent().getSerializableExtra("FILES_TO_SEND");
            if (navigationCategories.size() > 0) {

                mNavigationAdapter = new NavigationAdapterNew(MainActivity.this, navigationCategories);
                // This replaces the LinearLayoutManager set a few lines earlier with an equivalent
                // vertical one.
                mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.this));
                mNavigationRecyclerView.setHasFixedSize(true);
                mNavigationRecyclerView.setItemAnimator(new DefaultItemAnimator());
                mNavigationRecyclerView.setAdapter(mNavigationAdapter);
            }


            // The first load always asks for the "New" category. That string becomes the JSON key
            // prefix that OnJsonObjectResponse reads.
            if (ProjectMethods.haveNetworkConnection(this)) {

                new BackendServicesCall(MainActivity.this, listener, true)
                        .GetJsonObjectRequest(ProjectMethods.MainUrl, Enums.RequestCode.WallpaperTypes, null,
                                Request.Priority.HIGH, "New");

            } else {

                Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }

            // Touch listeners are attached even when the lists are still empty. They read
            // imagesArrayList and navigationCategories at click time, so later responses are
            // picked up.
            MainRecyclerViewItemClick();
            NavigationItemClick();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void MainRecyclerViewItemClick() {
        try {

            // Grid clicks go through GalleryAdapter's touch listener rather than per-item click
            // handlers. The position it reports indexes imagesArrayList.
            mMainRecyclerView.addOnItemTouchListener(new GalleryAdapter.RecyclerTouchListener(getApplicationContext(),
                    mMainRecyclerView, new GalleryAdapter.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    try {

                        Bundle bundle = new Bundle();
                        // The slideshow receives the whole current list plus the tapped index, so
                        // it can page from that image through the rest.
                        bundle.putSerializable("images", imagesArrayList);
                        bundle.putInt("position", position);

                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                        newFragment.setArguments(bundle);
                        // The dialog fragment is shown under the tag "slideshow" with a new
                        // transaction on each tap.
                        newFragment.show(ft, "slideshow");

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void NavigationItemClick() {

        try {

            mNavigationRecyclerView.addOnItemTouchListener(new NavigationAdapterNew.RecyclerTouchListener(getApplicationContext(),
                    mNavigationRecyclerView, new NavigationAdapterNew.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    try {

                        // With no connection, only a toast is shown. The drawer stays open and the
                        // grid keeps its current images.
                        if (ProjectMethods.haveNetworkConnection(MainActivity.this)) {

                            // The tapped category's name is sent as the last argument and returned
                            // to OnJsonObjectResponse as Category, where it selects which JSON
                            // keys to read.
                            new BackendServicesCall(MainActivity.this, listener, true)
                                    .GetJsonObjectRequest(ProjectMethods.MainUrl, Enums.RequestCode.WallpaperTypes, null,
                                            Request.Priority.HIGH, navigationCategories.get(position).getCategoryName());

                        } else {

                            Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }


                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnJsonObjectResponse(JSONObject response, Enums.RequestCode requestCode, String Category) {

        // Only WallpaperTypes responses are handled. Any other request code leaves the grid
        // unchanged.
        if (requestCode == Enums.RequestCode.WallpaperTypes) {
            imagesArrayList = new ArrayList<>();
            // Parsing json object response

            try {

                // The array's key comes from a string resource. If it is missing, the outer catch
                // logs it and the grid is rebuilt with an empty list.
                JSONArray mJsonArray = response.getJSONArray(getResources().getString(R.string.JsonFileName));

                for (int i = 0; i < mJsonArray.length(); i++) {

                    try {

                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        ImageFetching mFetching = new ImageFetching();
                        // For Category "New", each element supplies "New" as the large image,
                        // "NewThumbs" as the medium image and "NewSD" as the SD image.
                        String ImageUrl=mJsonObject.getString(Category);

                        // Elements whose main URL is empty are skipped. So 10 elements with 3
                        // blank "New" values produce 7 grid items.
                        if(!ImageUrl.equalsIgnoreCase(""))
                        {
                            mFetching.setLargeImage(ImageUrl);
                            mFetching.setMediumImage(mJsonObject.getString(Category+"Thumbs"));
                            mFetching.setSdImage(mJsonObject.getString(Category+"SD"));
                            imagesArrayList.add(mFetching);
                        }



                    } catch (JSONException e) {
                        // A bad element, for example one lacking the "Thumbs" or "SD" key, is
                        // dropped alone. The loop continues with the next index.
                        e.printStackTrace();
                    }

                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            // The list is shuffled before the adapter is built. The grid order changes on each
            // load, while grid positions and list indexes stay aligned.
            Collections.shuffle(imagesArrayList);
            mGalleryAdapter = new GalleryAdapter(MainActivity.this, imagesArrayList);
            // The column count comes from ProjectMethods.NUM_OF_COLUMNS. The layout manager is
            // recreated on each response.
            GridLayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), ProjectMethods.NUM_OF_COLUMNS);
            mMainRecyclerView.setLayoutManager(mLayoutManager);
            mMainRecyclerView.setHasFixedSize(true);
            mMainRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mMainRecyclerView.setAdapter(mGalleryAdapter);
            mGalleryAdapter.notifyDataSetChanged();
            // The drawer is closed here rather than at tap time, so it stays open until the chosen
            // category's images arrive.
            if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
            }


        }

    }

    @Override
    public void OnErrorResponse(VolleyError error) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_uploaddata, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        boolean returnState = false;
        switch (item.getItemId()) {

            // The home button shows the navigation icon set in onCreate and toggles the left
            // drawer.
            case android.R.id.home:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
                returnState = true;
                break;

            default:
                // Other items fall through to the framework, which returns false for ids it does
                // not handle.
                returnState = super.onOptionsItemSelected(item);
                break;
        }

        return returnState;
    }


    private void checkPermission() {
        // Runtime permission checks exist only from API 23. Older versions skip the whole request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // A single denied permission in the checked set requests the full list in one call.
            if ((checkSelfPermission(Manifest.permission.SET_WALLPAPER) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.SET_WALLPAPER_HINTS) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.BROADCAST_STICKY) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED) == PackageManager.PERMISSION_DENIED ||
                    checkSelfPermission(Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_DENIED)
            || checkSelfPermission("com.android.alarm.permission.SET_ALARM") == PackageManager.PERMISSION_DENIED) {
                requestPermissions(new String[]
                                {Manifest.permission.SET_WALLPAPER_HINTS,
                                 Manifest.permission.INTERNET,
                                 Manifest.permission.ACCESS_NETWORK_STATE,
                                 Manifest.permission.ACCESS_WIFI_STATE,
                                 Manifest.permission.WAKE_LOCK,
                                 Manifest.permission.SYSTEM_ALERT_WINDOW,
                                 Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                 Manifest.permission.READ_EXTERNAL_STORAGE,
                                 Manifest.permission.BROADCAST_STICKY,
                                 Manifest.permission.RECEIVE_BOOT_COMPLETED,
                                 Manifest.permission.GET_TASKS,
                                "com.android.alarm.permission.SET_ALARM"}, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 100 matches the call in checkPermission. Results for other codes are
        // ignored.
        if (requestCode == 100) {
            int deniedCount = 0;
            for (int state: grantResults) {
                if (state == PackageManager.PERMISSION_DENIED) {
                    deniedCount++;
                }
            }
            // Any denial, even one among many grants, opens managed dialog 0. An empty result
            // array, as when the request is interrupted, counts zero and shows nothing.
            if (deniedCount > 0) {
                showDialog(0);
            }
        }
    }




    @Override
    protected Dialog onCreateDialog(int id) {
        // Dialog id 0 is built by ProjectMethods.PermissionsDeniedDialog. For managed dialogs the
        // framework calls this the first time an id is shown and reuses the result afterwards.
        return id == 0 ? ProjectMethods.PermissionsDeniedDialog(this) : super.onCreateDialog(id);
    }

    /**
     * Action string used in the IntentFilter that onResume registers for connectivity-change
     * broadcasts.
     */
    private final static String BROADCAST_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Reacts to connectivity broadcasts while resumed (registered in onResume, unregistered in
     * onPause). Each broadcast that finds no connection opens the offline dialog.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                // Connectivity changed: show the offline dialog if there is no connection
                checkInternetConenction(MainActivity.this);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The context parameter is not used. The connection check always runs against the
        // activity.
        public void checkInternetConenction(Context context) {
            if (!ProjectMethods.haveNetworkConnection(MainActivity.this)) {

                // Each broadcast received while offline builds and shows another dialog, so
                // several changes in a row can stack several dialogs.
                NetworkSettings();
            }
        }
    };


    public void NetworkSettings() {
        try {
            // Each dialog's buttons close that dialog, even when a later broadcast made another.
            final Dialog myDialog = this.myDialog = new Dialog(this, R.style.DialogTheme);

            // As with the activity window, the no-title feature is requested before the content
            // view is set.
            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            myDialog.setContentView(R.layout.no_internert_layout);
            // Non-cancelable, so back and outside taps do not close it. Only its three buttons
            // leave the dialog.
            myDialog.setCancelable(false);
            Button openSettings=(Button) myDialog.findViewById(R.id.Id_OpenSettings);
            Button exit=(Button) myDialog.findViewById(R.id.Id_DialogClose);
            Button Saved=(Button) myDialog.findViewById(R.id.Id_Saved);
            // Opening system settings closes the dialog but keeps this activity alive, so
            // returning to it resumes normally.
            openSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(myDialog!=null){
                        myDialog.cancel();
                        myDialog.dismiss();
                    }
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
            });
            // Exit closes the dialog and finishes only this activity.
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myDialog.dismiss();
                    MainActivity.this.finish();

                }
            });
            // Saved opens the downloads list and finishes this activity. This gives offline access
            // to stored images.
            Saved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(MainActivity.this, DownloadListActivity.class);
                    startActivity(intent);
                    myDialog.dismiss();
                    MainActivity.this.finish();

                }
            });
            myDialog.show();
            // Returning false leaves every key event to normal handling. Because the dialog is
            // non-cancelable, back still does not close it.
            myDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    @Override
    protected void onPause() {
        // Unregistering here pairs with the registration in onResume. Unregistering a receiver
        // that is not registered throws IllegalArgumentException, so the two calls must stay
        // matched.
        super.onPause();

        if (connectivityReceiver != null) {
           unregisterReceiver(connectivityReceiver);
        }
    }

    /**
     * Reached from onBackPressed. Back never finishes the activity directly; it always goes
     * through this dialog.
     */
    public void ShowExitDialog()
    {
        try {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.exit_dialog);
            // The transparent window background lets the exit_dialog layout draw its own shape.
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            Button yes=(Button) dialog.findViewById(R.id.Id_ButtonYes);
            Button no=(Button) dialog.findViewById(R.id.Id_ButtonNo);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // With an exit ad ready, leaving is handed to that ad's close listener.
                    // Otherwise the process is ended right away and the home screen is requested.
                    if (AddExitAdd.isLoaded()) {
                        AddExitAdd.show();
                    } else {

                        android.os.Process.killProcess(android.os.Process.myPid());
                        MainActivity.this.finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "No" only closes the dialog. The activity stays as it was.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is live only while the activity is resumed. Connectivity changes while
        // paused are not seen.
        registerReceiver(connectivityReceiver, new IntentFilter(BROADCAST_ACTION));

    }

    @Override
    public void onBackPressed() {
        ShowExitDialog();
    }

    @Override
    public void onClick(View v) {
        // Each toolbar button shows its own interstitial when one is loaded. The destination then
        // opens from that ad's close listener; if no ad is ready, the destination opens at once.
        switch (v.getId())
        {
            case R.id.Id_Downloads:
                if (AddDownloads.isLoaded()) {
                    AddDownloads.show();
                } else {
                    OpenDownloadsMethod();
                }
                break;
            case R.id.Id_ShowFavourities:

                if (AddFavouruitis.isLoaded()) {
                    AddFavouruitis.show();
                } else {
                   OpenFavouritiesMethod();
                }
                break;
            case R.id.Id_BtnMoreApps:
                if (AddMoreApps.isLoaded()) {
                    AddMoreApps.show();
                } else {
                 OpenMoreAppsMethod();
                }
                break;

        }
    }

    private void OpenMoreAppsMethod() {
        try{
            // More apps is gated on connectivity. Offline, a long toast is shown instead of
            // starting MoreAppsActivity.
            if(ProjectMethods.haveNetworkConnection(MainActivity.this)){
                Intent intent=new Intent(this,MoreAppsActivity.class);
                startActivity(intent);
            }else{
                Toast.makeText(MainActivity.this,"No Internet Connection..!",Toast.LENGTH_LONG).show();
            }

        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void OpenDownloadsMethod() {

        // Opens the saved-downloads list. The offline dialog's Saved button uses the same screen.
        Intent intent=new Intent(this,DownloadListActivity.class);
        startActivity(intent);

    }

    private void OpenFavouritiesMethod() {

        Intent intent=new Intent(this,FavouritiesActivity.class);
        startActivity(intent);
    }
}
