/*
 * Holds the column names and the three table names that DatabaseHelper uses both to build its
 * schema and to choose query columns. Because of this, renaming a constant here changes the schema
 * and every query together. FUNDS and CATID are shared by more than one table.
 */
package com.brasario.mobile.database;

public class DatabaseColumns {

	public static final String ID="id";
	public static final String NAME="name";
	public static final String ICON="icon";
	public static final String CATID="catid";
	public static final String LOGO="logo";
	public static final String SUMMARY="summary";
	public static final String FUNDS="funds";
	public static final String IS_BOOK="is_book";
	public static final String PROJECTID="projectid"; 
	public static final String PROJECTNAME="projectname";
	public static final String PROJECTDIR="projectdir";
	public static final String INTRO="intro";
	public static final String JOINFLOW="joinflow";
	public static final String CALLBACKMOBILE="callbackmobile";
	public static final String SLIDE_IMAGES="slide_images"; 
	public static final String IS_SKIM="is_skim";
	public static final String IS_FAV="is_fav";
	
   /**
    * The projectclass table is keyed on catid, projectclass_list on id, and project on projectid.
    */
   public static final String TABLE_PROJECTCLASS="projectclass";
   public static final String TABLE_PROJECTCLASSLIST="projectclass_list";
   public static final String TABLE_PROJECT="project";
}
