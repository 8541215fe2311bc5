package com.valvotro.abstractwallpapers2018.model;

import java.io.Serializable;

/**
 * One category of the drawer. It travels from the launcher to MainActivity in an Intent.
 */
public class NavigationCategories implements Serializable
{
	private String CategoryName;

	public String getCategoryName()
	{
		return CategoryName;
	}

	public void setCategoryName(String categoryName)
	{
		CategoryName = categoryName;
	}
}
