/*
 * Names the single URL table and its columns and holds the SQL that creates it: an autoincrement
 * _id key plus three case-insensitive text URL columns, of which only LargeImageUrl must be
 * non-null.
 */
package com.valvotro.abstractwallpapers2018.Database;

public interface InfDbSpecs
{

	String Table_Urls = "HdWallpapersTB";


	// Urls table attributes
	String KEY_ROWID = "_id";

	String MediumImageUrl = "MediumImageUrl";
	String SDImageUrl = "SDImageUrl";
	String LargeImageUrl = "LargeImageUrl";



	String ColumnType_NULL = " text null COLLATE NOCASE, ";
	String ColumnType_NOTNULL = " text not null COLLATE NOCASE, ";

	// Create statement used to create the urls table
	String STR_CREATE_TABLE_URLS = "create table " + Table_Urls +
			" (_id integer primary key autoincrement, MediumImageUrl"
			+ ColumnType_NULL + "SDImageUrl" + ColumnType_NULL + LargeImageUrl
			+ " text not null COLLATE NOCASE);";


}
