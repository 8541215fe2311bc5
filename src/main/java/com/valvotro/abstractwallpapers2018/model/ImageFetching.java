package com.valvotro.abstractwallpapers2018.model;

import java.io.Serializable;

/**
 * One wallpaper of the feed: the large, medium (thumbnail) and SD image urls. It travels to the
 * slideshow in a Bundle.
 */
public class ImageFetching implements Serializable
{
	private String LargeImage;
	private String MediumImage;
	private String SdImage;

	public String getLargeImage()
	{
		return LargeImage;
	}

	public void setLargeImage(String largeImage)
	{
		LargeImage = largeImage;
	}

	public String getMediumImage()
	{
		return MediumImage;
	}

	public void setMediumImage(String mediumImage)
	{
		MediumImage = mediumImage;
	}

	public String getSdImage()
	{
		return SdImage;
	}

	public void setSdImage(String sdImage)
	{
		SdImage = sdImage;
	}
}
