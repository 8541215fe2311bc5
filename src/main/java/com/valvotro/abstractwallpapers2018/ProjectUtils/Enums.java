package com.valvotro.abstractwallpapers2018.ProjectUtils;

/**
 * RequestCode is passed back unchanged to OnHandleServiceListener so one listener can tell
 * responses apart.
 */
public class Enums
{
	//Request Code is used to identify the request
	public enum RequestCode
	{
		// Mention request code from which Request will be passed
		WallpaperTypes,Headers, MoreAppsReq;
	}
}
