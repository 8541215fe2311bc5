/*
 * Sends JSON GET requests through a Volley queue owned by each instance and hands every result
 * back to one listener. Each call first checks connectivity. It then builds a non-cancelable
 * progress dialog, shown only when the constructor flag asks for it, and queues the request. On
 * success the listener gets the JSON with the caller's request code and parameter; on failure it
 * gets the Volley error. In both cases the dialog is dismissed first.
 */
package com.valvotro.abstractwallpapers2018.ProjectUtils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Webservices call for the preparing the request and response
 */
public class BackendServicesCall
{
	private Context context;
	private OnHandleServiceListener listener;
	private RequestQueue requestQueue;
	private ProgressDialog progressDialog;
	private boolean isPrograssDialogShow;

	// Constructor
	public BackendServicesCall(Context context, OnHandleServiceListener listener,
	                           boolean isPrograssDialogShow)
	{
		this.context = context;
		this.listener = listener;
		this.isPrograssDialogShow = isPrograssDialogShow;
		// Each instance builds its own queue, so requests share a queue only when sent through the
		// same instance.
		requestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * Method frame request and manage response
	 */
	public void GetJsonObjectRequest(final String strUrl, final Enums.RequestCode requestCode,
	                                 JSONObject jsonObject, Request.Priority requestPriority,
	                                 final String reqParam)
	{
		if (!ProjectMethods.haveNetworkConnection(context))
		{
			Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
			// With no connection neither listener callback is ever made, so callers waiting on a
			// reply get nothing beyond the toast.
			return;
		} else
		{
			// The dialog is created even when it will not be shown, so the callbacks always have
			// an object to check; setCancelable(false) keeps the back key from closing it.
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage("Loading..");
			progressDialog.setCancelable(false);
			if (isPrograssDialogShow)
				progressDialog.show();
		}

		// Each request's answer dismisses the dialog made for it, even if another call followed.
		final ProgressDialog progressDialog = this.progressDialog;
		JsonObjectRequest jsObjRequest =
				new JsonObjectRequest(Request.Method.GET, strUrl, jsonObject,
						new Response.Listener<JSONObject>()
						{
							// Volley delivers this on the main thread by default, which is why
							// dismissing the dialog and letting the listener touch views here is
							// allowed.
							@Override
							public void onResponse(JSONObject response)
							{

								if (progressDialog.isShowing() && progressDialog != null)
									progressDialog.dismiss();
								// Pass to listener response and requestcode will help to
								// identify the request .
								listener.OnJsonObjectResponse(response, requestCode, reqParam);
								Log.e("Response Length", response.toString());
							}
						}, new Response.ErrorListener()
				{
					// Timeouts, HTTP error statuses and unparseable replies all arrive here; with
					// zero retries one failure ends the request.
					@Override
					public void onErrorResponse(VolleyError error)
					{
						if (progressDialog.isShowing() && progressDialog != null)
							progressDialog.dismiss();
						listener.OnErrorResponse(error);
						Log.e("Response Error", error.toString());
					}
				});
		// Ten minute timeout, no retries
		jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
				10 * 60 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		requestQueue.add(jsObjRequest);
	}
}
