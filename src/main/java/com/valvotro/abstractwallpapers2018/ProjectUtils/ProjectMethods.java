/*
 * Collects static helpers shared across the app. They cover ad unit and backend URL settings,
 * opening a link in another app and a permission-denied dialog. They also zero-pad image numbers,
 * list supported image files from an album folder on external storage, read the screen width, run
 * raw database queries and check connectivity. No state is kept between calls apart from the
 * public static fields. Most failures are caught and printed, so callers get an empty list, false
 * or null instead of an exception.
 */
package com.valvotro.abstractwallpapers2018.ProjectUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.WindowManager;

import com.valvotro.abstractwallpapers2018.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ProjectMethods
{
	public static ArrayList<Integer> animalimageArrayList=new ArrayList<>();
	public static String BannerId = "YOUR_BANNER_AD_UNIT_ID";
	public static String FullScreenId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	public static final int GRID_PADDING = 2;
	public static boolean hdwallpapers = false;
	public static final int NUM_OF_COLUMNS = 2;
	public static String MainUrl="https://backend.example/macros/echo?user_content_key=YOUR_USER_CONTENT_KEY&lib=YOUR_LIB_ID";

	/**
	 * File Ext
	 */
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");

	public void ProjectMethodes(Context mContext)
	{
	}

	public static void MoreApps(Context context, String url)
	{
		try
		{
			// Any failure to start a viewer, such as no app able to handle the URL, is printed and
			// ignored.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dialog id 0 of the activities that ask for permissions: the app needs the denied ones.
	 */
	public static Dialog PermissionsDeniedDialog(Context context)
	{
		// A null button listener still lets OK dismiss the dialog.
		return new AlertDialog.Builder(context).setMessage(R.string.permissions_denied)
				.setPositiveButton("OK", null).create();
	}

	/**
	 * Set Zeros before the current number for mapping of images with their Name.
	 **/
	public static String SetZerosBeforeInteger(String CurrentValue, int UpTo)
	{
		String ReturnValue = CurrentValue;
		try
		{
			// Prepends one zero per pass while the length is below UpTo, e.g. "7" with UpTo 3
			// becomes "07", then "007", and the third pass adds nothing. A value already UpTo long
			// or longer comes back unchanged. A null value with UpTo at least 1 throws inside the
			// try and comes back null.
			for (int i = 1; i <= UpTo; i++)
			{
				if (ReturnValue.length() < UpTo)
					ReturnValue = "0" + ReturnValue;
			}
		} catch (Exception e)
		{
		}
		return ReturnValue;
	}

	/**
	 * get the file path from storage with specific extension
	 */
	public static ArrayList<String> getFilePaths(Context pContext)
	{
		File directory = null;
		String AlbumPath = "";
		try
		{
			AlbumPath = pContext.getResources().getString(R.string.AlbumPath);
			// The folder sits directly under the external storage root, named by the AlbumPath
			// string resource.
			directory =
					new File(Environment.getExternalStorageDirectory() + File.separator + AlbumPath);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// get all the files from a directory
		ArrayList<String> filelist = new ArrayList<String>();
		try
		{
			// If the resource lookup failed, directory is null and this throws into the catch
			// below, as does a null listFiles result, so the caller gets an empty list.
			if (directory.isDirectory())
			{
				File[] fList = directory.listFiles();
				if (fList.length > 0)
				{
					// Subfolders are not searched; each direct child path is kept when its
					// extension is supported.
					for (int i = 0; i < fList.length; i++)
					{
						String strfilepath = fList[i].getAbsolutePath();

						if (IsSupportedFile(strfilepath))
						{
							filelist.add(strfilepath);
						}
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return filelist;
	}

	/**
	 * Verify selected file is supportable file by user or not
	 */
	private static boolean IsSupportedFile(String filePath) {
		boolean ReturnValue = false;
		try {
			// Takes the text after the last dot. With no dot lastIndexOf gives -1, so the whole
			// path is taken and fails the check: "photo" is rejected, while "a.JPG" yields "jpg"
			// and passes.
			String ext = filePath.substring((filePath.lastIndexOf(".") + 1), filePath.length());

			if (FILE_EXTN.contains(ext.toLowerCase(Locale.getDefault()))) {
				ReturnValue = true;
			} else {
				ReturnValue = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ReturnValue;
	}


	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		try {
			// Display.getSize is missing before API 13, so older devices fall back to getWidth and
			// getHeight; the result is in pixels.
			display.getSize(size);
		} catch (NoSuchMethodError err) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		}
		return size.x;
	}

	/**
	 * Execute The Query
	 */
	public static Cursor Execute_rawQuery(String Query, SQLiteDatabase db) {
		String dbLock = "dblock";
		Cursor rsCursor = null;
		// Because the literal is interned, this locks the same object DatabaseHelper.dbLock is
		// initialized to; the monitor is reentrant, so calls from GetUrl and GetAllUrls, which
		// already hold it, do not block.
		synchronized (dbLock) {

			try {

				rsCursor = db.rawQuery(Query, null);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when the query threw; otherwise the caller must close the cursor.
		return rsCursor;
	}


	/**
	 * Method for checking network connection
	 */
	public static boolean haveNetworkConnection(Context context)
	{
		ConnectivityManager cm =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null)
		{
			NetworkInfo netInfo = cm.getActiveNetworkInfo();
			// No active network, or one that is not yet connected, counts as offline.
			if (netInfo != null && netInfo.isConnected())
			{
				return true;
			}
		}
		return false;
	}


}
