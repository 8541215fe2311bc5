/*
 * Shows a full-screen, swipeable dialog over a list of image records from its arguments, where the
 * user can zoom each image, mark it as a favourite in a local database, download it to a folder on
 * external storage, share it, or set it as the device wallpaper. onCreateView reads the list and
 * start position, builds the pager and starts a worker fetch of that page's large image. Each
 * later page change updates the download position and starts another fetch, whose bitmap lands in
 * pageBitmap for share and wallpaper. Download streams the large image to a file behind a progress
 * dialog. Three interstitial ads are preloaded and reloaded after each close, and closing the
 * share ad performs the share.
 */
package com.valvotro.abstractwallpapers2018.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valvotro.abstractwallpapers2018.Database.DatabaseHelper;
import com.valvotro.abstractwallpapers2018.ProjectUtils.ProjectMethods;
import com.valvotro.abstractwallpapers2018.R;
import com.valvotro.abstractwallpapers2018.model.ImageFetching;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pager over the image list passed in the arguments. pageBitmap holds the latest bitmap
 * fetched for the visible page and is used by set wallpaper and share.
 */
@SuppressWarnings("deprecation")
public class SlideshowDialogFragment extends DialogFragment {
	private String TAG = SlideshowDialogFragment.class.getSimpleName();
	private ArrayList<ImageFetching> imageFetchingArrayList;
	private ViewPager viewPager;
	private MyViewPagerAdapter myViewPagerAdapter;
	/**
	 * Start page, read from the "position" argument.
	 */
	private int selectedPosition = 0;
	/**
	 * Large-image URL most recently handed to a bitmap fetch.
	 */
	private String ImageUrl="";
	public Bitmap pageBitmap;
	private ImageButton Id_BackButton,Id_SetasWallpaper,Id_ShareWallpaper,Id_DownloadiMage;
	/**
	 * Index into the image list that Download uses. It starts at the opening page and follows
	 * onPageSelected.
	 */
	private int downloadposition=0;
	private InterstitialAd AddChnageWallpaper,AddDownloadWallpaper,AddShareWallpaper;
	/**
	 * Read from a string resource in LoadGoogleAdds and added as a test device to every ad
	 * request.
	 */
	private String TestDeviseId="";
	public SlideshowDialogFragment() {
		// Empty constructor is required for DialogFragment
		// Make sure not to add any other constructor
	}

	/**
	 * Returns an instance with no arguments. The caller must set a Bundle holding "images" (a
	 * serializable ArrayList of ImageFetching) and "position" before showing it, because
	 * onCreateView reads both through getArguments().
	 */
	static SlideshowDialogFragment newInstance() {
		SlideshowDialogFragment f = new SlideshowDialogFragment();
		
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_image_slider, container,
				false);
		// The permission request is asynchronous, so setup below goes on without waiting for the
		// user's answer.
		checkPermission(); //Checking Permissions...
		viewPager = (ViewPager) v.findViewById(R.id.viewpager); //Viewpager..
		// The ads must exist before any button is wired, since the click handlers call isLoaded on
		// them.
		LoadGoogleAdds();       //Load Adds..
		Id_BackButton            = (ImageButton) v.findViewById(R.id.Id_BackButton);
		Id_SetasWallpaper        = (ImageButton) v.findViewById(R.id.Id_SetasWallpaper);
		Id_ShareWallpaper        = (ImageButton) v.findViewById(R.id.Id_ShareWallpaper);
		Id_DownloadiMage         = (ImageButton) v.findViewById(R.id.Id_DownloadiMage);
		imageFetchingArrayList = (ArrayList<ImageFetching>) getArguments().getSerializable("images");
		selectedPosition = getArguments().getInt("position");
		// Seeded here so Download targets the opening page even before any page-selected callback
		// has fired.
		downloadposition=selectedPosition;
		myViewPagerAdapter = new MyViewPagerAdapter();
		viewPager.setAdapter(myViewPagerAdapter);
		viewPager.addOnPageChangeListener(pageChangeListener);
		setCurrentItem(selectedPosition);


		Id_BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		Id_ShareWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When the share ad is ready it is shown and the share waits for its onAdClosed
				// handler. Otherwise the share happens at once.
				if(AddShareWallpaper.isLoaded()){
					AddShareWallpaper.show();
				}else{
					ShareWallpaper();
				}

			}
		});
		Id_SetasWallpaper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The wallpaper changes only after the user answers YES in this confirmation.
				AlertMessage("Set wallpaper","Are you sure use this image as your mobile wallpaper..?");
			}
		});
		Id_DownloadiMage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DownloadImageMethod();  //Call Image Download event..
			}
		});
		return v;
	}

	//Download Image Method...
	private void DownloadImageMethod() {
		try {
			// Checks the network before starting the task, which gets the large-image URL at
			// downloadposition. Any exception here, such as a bad index, is printed and swallowed.
			if (ProjectMethods.haveNetworkConnection(getActivity())) { //checking internet Connection..
				new DownloadImageTask().execute(new String[]{imageFetchingArrayList.get(downloadposition).getLargeImage().toString()});
			} else {
				Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//Load all adds on full screen..
	private void LoadGoogleAdds(){
		TestDeviseId=getResources().getString(R.string.TestDeviceId);  //Initilize for testing...

		// All three ads use the same unit id, and each has its own request. Each onAdClosed loads
		// a fresh ad so the same object can be shown again.
		AddChnageWallpaper=new InterstitialAd(getActivity());
		AddChnageWallpaper.setAdUnitId(ProjectMethods.FullScreenId);
		AddChnageWallpaper.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());

		AddChnageWallpaper.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				AddChnageWallpaper.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
			}
		});


		AddDownloadWallpaper=new InterstitialAd(getActivity());
		AddDownloadWallpaper.setAdUnitId(ProjectMethods.FullScreenId);
		AddDownloadWallpaper.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());

		AddDownloadWallpaper.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				AddDownloadWallpaper.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
			}
		});

		AddShareWallpaper=new InterstitialAd(getActivity());
		AddShareWallpaper.setAdUnitId(ProjectMethods.FullScreenId);
		AddShareWallpaper.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());

		// Closing this ad is what triggers a share that was deferred in the share button's
		// handler. The ad is then reloaded for the next share.
		AddShareWallpaper.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				try {
					ShareWallpaper();
				} catch (Exception e) {
					e.printStackTrace();
				}
				AddShareWallpaper.loadAd(new AdRequest.Builder().addTestDevice(TestDeviseId).build());
			}
		});
	}

	//	page change listener
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int i, float v, int i1) {
		}
		@Override
		public void onPageSelected(int position) {
			try {
				// Download follows the visible page. The bitmap fetch below replaces pageBitmap
				// only when it completes.
				downloadposition=position;
				loadPageBitmap(position);  //When Page position change call this method to get current position image..

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private void setCurrentItem(int position) {
		// smoothScroll false jumps straight to the page with no animation.
		viewPager.setCurrentItem(position, false);
		// Starts the first bitmap fetch; without it pageBitmap stays unset until the first swipe.
		loadPageBitmap(selectedPosition);  //load the bitmap of the selected image..
	}

	//	Share and send image from device..
	private void ShareWallpaper() {
		try {
			Intent shareIntent = new Intent(    Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// If no fetch has completed yet, pageBitmap is null. The NullPointerException is then
			// caught below and reported as "Share failed".
			pageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			// insertImage adds a copy of pageBitmap to the device gallery titled "Title" on every
			// share, and its content URI is what is sent.
			shareIntent.putExtra(Intent.EXTRA_STREAM,
					Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), pageBitmap, "Title", null)));
			// The chooser lets the user pick which app receives the image stream.
			startActivity(Intent.createChooser(shareIntent, "Select"));
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getActivity(), "Share failed..!", Toast.LENGTH_SHORT).show();
		}
	}

	//Ask before setting image as wallpaper..
	public void AlertMessage(String title,String message){
    try {
		// Everything is inside a try, so a failure to build or show the dialog is only logged.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// NO just closes the dialog and leaves the wallpaper unchanged.
						dialog.cancel();
					}
				});

		alertDialog.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// ChangeWallpaper handles IOException itself. Any runtime exception
							// that escapes it ends here as a failure toast.
							ChangeWallpaper();
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "Wallpaper change failed..!", Toast.LENGTH_SHORT).show();
						}
					}
				});

		alertDialog.create().show();
	}catch (Exception e){e.printStackTrace();}
	}

    //	checking permissions
	private void checkPermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// One missing permission makes all five be requested, and only on API 23 and up.
			boolean deny = (getActivity().checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_DENIED || getActivity().checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED || getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
					|| getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
					|| getActivity().checkSelfPermission
					(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_DENIED);
			if (deny) {
				requestPermissions(new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 100);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 100 is the request code used in checkPermission.
		if (requestCode == 100) {
			// Counts the denied results. Any denial at all shows dialog 0 through the host
			// activity's managed-dialog API.
			int deny = 0;
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					++deny;
				}
			}
			if (deny > 0) {
				getActivity().showDialog(0);
			}
		}
	}

	//Change mobile wallpaper with image from downloaded from web..
	public void ChangeWallpaper() {
		try {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
			// Uses whichever fetch finished last. If the fetch for the page now shown has not
			// completed, pageBitmap still holds the previous page's image.
			wallpaperManager.setBitmap(pageBitmap);
			Toast.makeText(getActivity(), "Wallpaper Changed Success..!", Toast.LENGTH_SHORT).show();
			// The ad shows only after setBitmap succeeds. On IOException the stack trace is
			// printed and neither the toast nor the ad appears.
			if(AddChnageWallpaper.isLoaded()){
				AddChnageWallpaper.show();
			}
		}catch (IOException e){e.printStackTrace();}
	}

	//	View pager adapter
	public class MyViewPagerAdapter extends PagerAdapter {
		private LayoutInflater layoutInflater;
		private PhotoViewAttacher photoViewAttacher;
		private ImageButton Id_Favourite,Id_FavouriteRed;
		private TextView lblCount;
		public MyViewPagerAdapter() {
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			layoutInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.image_fullscreen_preview, container, false);
			final ImageView imageViewPreview = (ImageView) view.findViewById(R.id.image_preview);
			Id_Favourite        = (ImageButton) view.findViewById(R.id.Id_Favourite);
			Id_FavouriteRed        = (ImageButton) view.findViewById(R.id.Id_FavouriteRed);
			lblCount            = (TextView) view.findViewById(R.id.lbl_count);
			 final   ImageFetching imageFetching = imageFetchingArrayList.get(position);
			// Shows a 1-based counter, so position 0 of a 12-item list reads "1/12".
			lblCount.setText((position + 1) + "/" + imageFetchingArrayList.size());
			DatabaseHelper databaseHelper=new DatabaseHelper(getActivity());
			// Scans every favourite row. If its LargeImageUrl equals this page's large URL,
			// ignoring case, the filled button replaces the plain one. Otherwise both keep their
			// layout visibility.
			Cursor cursor=databaseHelper.GetAllUrls();
			if(cursor!=null && cursor.getCount()>0){
				cursor.moveToFirst();
				while (!cursor.isAfterLast()){
					if(cursor.getString(cursor.getColumnIndex("LargeImageUrl")).
							equalsIgnoreCase(imageFetchingArrayList.get(position).getLargeImage().toString())){
						Id_Favourite.setVisibility(View.GONE);
						Id_FavouriteRed.setVisibility(View.VISIBLE);
					}
					cursor.moveToNext();
				}
			}
			// Closes the cursor whenever one was returned, including when it is empty.
			if(cursor!=null){
				cursor.close();
			}
			// The hdwallpapers flag chooses between the large and SD URLs for display. The raw
			// animation shows as a placeholder thumbnail, all versions are disk-cached, and
			// dontTransform keeps Glide from resizing the image before PhotoView handles it.
			if(ProjectMethods.hdwallpapers){
				Glide.with(getActivity()).load(imageFetching.getLargeImage())
						.thumbnail(Glide.with(getActivity()).load(R.raw.large_anim))
						.diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform()
						.into(imageViewPreview);
			}else{
				Glide.with(getActivity()).load(imageFetching.getSdImage())
						.thumbnail(Glide.with(getActivity()).load(R.raw.large_anim))
						.diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform()
						.into(imageViewPreview);
			}
			// The page is added to the container before the zoom attacher is set up on its image
			// view.
			container.addView(view);
			// PhotoViewAttacher adds pinch-zoom and panning to the preview image.
			photoViewAttacher = new PhotoViewAttacher(imageViewPreview);
			photoViewAttacher.update();
			Id_Favourite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						DatabaseHelper databaseHelper=new DatabaseHelper(getActivity());
						// Stores the medium, SD and large URLs of this item. A true result
						// switches to the filled button, and anything else leaves the plain one
						// showing.
						if(databaseHelper.Insert_ImageUrls(imageFetchingArrayList.get(position).getMediumImage().toString(),
								imageFetchingArrayList.get(position).getSdImage().toString(),
								imageFetchingArrayList.get(position).getLargeImage().toString())==true){
							Toast.makeText(getActivity(),"Added Favourite List..!",Toast.LENGTH_SHORT).show();
							Id_Favourite.setVisibility(View.GONE);
							Id_FavouriteRed.setVisibility(View.VISIBLE);
							// notifyDataSetChanged makes the pager ask getItemPosition about each
							// live page.
							notifyDataSetChanged();
						}else{
							Id_Favourite.setVisibility(View.VISIBLE);
							Id_FavouriteRed.setVisibility(View.GONE);
							notifyDataSetChanged();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			Id_FavouriteRed.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						DatabaseHelper databaseHelper=new DatabaseHelper(getActivity());
						// Deletes by large URL, the same key instantiateItem matches on when
						// marking favourites.
						databaseHelper.DeleteUrlFromFavourite(imageFetchingArrayList.get(position).getLargeImage().toString());
						Toast.makeText(getActivity(),"Removed From Favourite List..!",Toast.LENGTH_SHORT).show();
						Id_FavouriteRed.setVisibility(View.GONE);
						Id_Favourite.setVisibility(View.VISIBLE);
						notifyDataSetChanged();
						// The host activity finishes and FavouritiesActivity is started with
						// FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing
						// instance of it in the task.
						Intent intent = new Intent(getActivity(), FavouritiesActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().finish();
						getActivity().startActivity(intent);


					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return view;
		}
		@Override
		public int getItemPosition(Object object) {
			// Looks up the page's tag in the list. When indexOf gives -1 the page is
			// POSITION_NONE, and the pager destroys and rebuilds it.
			ImageFetching imageFetching= (ImageFetching) ((View) object).getTag();
			int index= imageFetchingArrayList.indexOf(imageFetching);
			if(index<0){return POSITION_NONE;}
			else{ return index;}
		}
		@Override
		public int getCount() {
			return imageFetchingArrayList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The objects from instantiateItem are the views themselves, so identity comparison is
			// enough.
			return view == obj;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
	/**
	 * Opens a GET that follows redirects. It returns the body stream only on HTTP 200 and null for
	 * any other code. A non-HTTP URL and any connection error become IOExceptions.
	 */
	private InputStream OpenHttpConnection(String urlString)throws IOException
	{
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		if (!(conn instanceof HttpURLConnection))
			throw new IOException("Not an HTTP connection");

		try{
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setAllowUserInteraction(false);
			httpConn.setInstanceFollowRedirects(true);
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();
			if (response == HttpURLConnection.HTTP_OK) {
				in =httpConn.getInputStream();
			}
		}
		catch (Exception ex)
		{
			throw new IOException("Error connecting");
		}
		return in;
	}
	/**
	 * Returns null on failure. A null stream from a non-200 reply decodes to null with no message,
	 * while an IOException also shows its message in a toast.
	 */
	private Bitmap DownloadImage(String URL)
	{
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = OpenHttpConnection(URL);
			bitmap = BitmapFactory.decodeStream(in);
			if (in != null) {
				in.close();
			}
		}
		catch (final IOException e1)
		{
			// This runs on the fetch's worker thread: the toast is shown from the UI thread.
			final Activity activity = getActivity();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity,e1.getLocalizedMessage(),Toast.LENGTH_LONG).show();
				}
			});
			e1.printStackTrace();
		}
		return bitmap;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set in onCreate, before the dialog is built, so the full-screen, no-title theme applies
		// to it.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}
	/**
	 * Fetches one URL on a worker thread and hands the bitmap to pageBitmap on the UI thread. With
	 * execute, tasks run one after another, so the last page selected is the last to set
	 * pageBitmap.
	 */
	private class BackgroundTask extends AsyncTask
	{


		@Override
		protected Object doInBackground(Object[] urls) {
			// The cast works because loadPageBitmap passes a String[] as the whole varargs array.
			return fetchBitmap((String[])urls);
		}


		protected void onPostExecute(Object result) {

			// A failed fetch returns null, and that null replaces the previous bitmap too.
			storeBitmap((Bitmap)result);
		}

		protected Bitmap fetchBitmap(String... urls) {

			return  DownloadImage(urls[0]);
		}

		protected void storeBitmap(Bitmap bitmap) {

			pageBitmap=bitmap;

		}


	}
	/**
	 * With no network it shows a toast and starts no fetch, so pageBitmap keeps its last value.
	 */
	private void loadPageBitmap(int position) {
		if (ProjectMethods.haveNetworkConnection(getActivity())) {
			ImageUrl="";
			ImageUrl=imageFetchingArrayList.get(position).getLargeImage();
			new BackgroundTask().execute(new String[]{ImageUrl});
		}else{
			Toast.makeText(getActivity(),"No Internet Connection..",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Downloads one URL to external storage on a worker thread. A non-cancelable progress dialog
	 * shows percentages, and a toast reports the returned message.
	 */
	public class DownloadImageTask extends AsyncTask
	{
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(Object[] urls) {

			// Works for the same reason as in BackgroundTask: DownloadImageMethod passes a
			// String[].
			return downloadFile((String[])urls);
		}

		protected void onPostExecute(Object result)
		{
			showResult((String)result);
		}
		protected void onProgressUpdate(Object[] progress)
		{
			// publishProgress is always given an Integer[], so this cast holds.
			updateProgress((Integer[])progress);
		}
		@Override
		protected void onPreExecute()
		{
			progressDialog= new ProgressDialog(getActivity());
			progressDialog.setTitle("Download in progress...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMax(100);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgress(0);
			progressDialog.show();


		}
		protected void updateProgress(Integer... progress)
		{
			// Values are percentages, matching setMax(100).
			progressDialog.setProgress(progress[0]);
		}
		protected void showResult(String result)
		{
			// The dialog is closed before the result toast. The ad follows whether the download
			// succeeded or failed.
			progressDialog.hide();
			progressDialog.dismiss();
			progressDialog.cancel();
			Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
			if(AddDownloadWallpaper.isLoaded()){
				AddDownloadWallpaper.show();
			}

		}


		protected String downloadFile(String... param)
		{
			int count=0;
			String URL=param[0];
			// The target folder is the SdCardPath string resource under the external storage root,
			// where the downloads screen reads; mkdir creates only its last level.
			String SdCardPath=getResources().getString(R.string.SdCardPath);  //Get Folder path from String.xml
            try
			{
				URL url= new URL(URL);
				// This first connection is used only to read the content length. The bytes come
				// from a second connection opened by openStream below.
				URLConnection connection=url.openConnection();
				connection.connect();

				// The denominator for progress. For example, with a 2,000,000-byte file, after
				// 500,000 bytes the update is 500000*100/2000000 = 50.
				int lengthoffile=connection.getContentLength();
				File folder= new File(Environment.getExternalStorageDirectory(), SdCardPath);//create folder if not exists in SD card
				if(!folder.exists())
				{
					folder.mkdir();

				}
				// The file takes the URL text after the last '/', so ".../abc/pic_01.jpg" becomes
				// "pic_01.jpg". FileOutputStream overwrites a file already there under that name.
				String fileurl= URL.substring(URL.lastIndexOf('/')+1);
				File file=new File(folder,fileurl);
				// Reads through an 8 KB buffer in 1 KB chunks, writing each chunk and publishing
				// progress after it.
				InputStream input= new BufferedInputStream(url.openStream(),8192);
				byte data[]=new byte[1024];
				int total =0;
				OutputStream o= new FileOutputStream(file);
				while((count=input.read(data))!=-1)
				{
					total+=count;
					o.write(data,0,count);
					publishProgress(new Integer[]{total*100/lengthoffile});
				}
				input.close();
				o.close();
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				return "Image download failed..!";
			}
			catch (IOException e)
			{

				e.printStackTrace();
				return "Image download failed..!";
			}
			// The success message names the configured folder, not the full path.
			return "Image saved location on "+ SdCardPath + " Folder";

		}

	}



}
