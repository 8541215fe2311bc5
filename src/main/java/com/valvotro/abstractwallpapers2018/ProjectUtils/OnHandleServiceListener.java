/*
 * Callback contract for BackendServicesCall: one method receives a parsed JSON reply with the
 * caller's request tag, the other a network or server error.
 */
package com.valvotro.abstractwallpapers2018.ProjectUtils;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface OnHandleServiceListener
{
	void OnJsonObjectResponse(JSONObject mResponse,
	                          final Enums.RequestCode requestCode, final String reqParam);

	void OnErrorResponse(VolleyError error);
}
