/*
 * Wraps one SQLite database holding three tables: project categories, per-category project lists
 * and full project records. Callers reach it only through getInstance. They write rows with insert
 * from name/value pairs, change rows with update, setFav or deleteData, and read rows back as
 * CategoryItem, ProjectItem or CaseItem lists. Each method opens the database on demand, so
 * SQLiteOpenHelper runs onCreate on the first open and onUpgrade when the version rises.
 * Exceptions are caught and printed, never rethrown, so callers only see false, an empty list or
 * nothing.
 */
package com.brasario.mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.brasario.mobile.model.CaseItem;
import com.brasario.mobile.model.CategoryItem;
import com.brasario.mobile.model.ProjectItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes all
     * stored rows.
     */
    public  static final int    DATABASE_VERSION   = 1;
    public static final String DATABASE_NAME="brasario";
    /**
     * Same value as DatabaseColumns.TABLE_PROJECTCLASS, and the schema below uses that one.
     */
    public static final String TABLE_PROJECTCLASS = "projectclass";
    private static DatabaseHelper instance         = null;

    /**
     * Builds the helper lazily from the first context passed in; later calls return that same
     * instance and ignore their context argument.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
        }
        return instance;
    }
    
    private DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
		// The category table is keyed on catid as text. _ID is a plain INTEGER column rather than
		// the rowid alias, so it stays null unless a caller supplies it.
		db.execSQL("CREATE TABLE " + DatabaseColumns.TABLE_PROJECTCLASS + " (" +
				BaseColumns._ID +" INTEGER," +
				DatabaseColumns.NAME + " TEXT," +
				DatabaseColumns.ICON + " TEXT," +
				DatabaseColumns.CATID + " TEXT " +" PRIMARY KEY" + ");");
		
		// List rows are keyed on id and tied to a category through catid, which queryProjectList
		// conditions can filter on; is_book is an integer flag.
		db.execSQL("CREATE TABLE " + DatabaseColumns.TABLE_PROJECTCLASSLIST + " (" +
				BaseColumns._ID +" INTEGER," +
				DatabaseColumns.NAME + " TEXT," +
				DatabaseColumns.LOGO + " TEXT," +
				DatabaseColumns.ID + " TEXT" + " PRIMARY KEY," +
                DatabaseColumns.SUMMARY + " TEXT," +
				DatabaseColumns.FUNDS + " TEXT," +
				DatabaseColumns.IS_BOOK + " INTEGER," + 
				DatabaseColumns.CATID + " TEXT" + ");");
		
		// Full project records keyed on projectid; is_fav is the column setFav writes and queryFav
		// conditions usually test.
		db.execSQL("CREATE TABLE " + DatabaseColumns.TABLE_PROJECT + " (" +
				BaseColumns._ID +" INTEGER," +
				DatabaseColumns.PROJECTID + " TEXT" + " PRIMARY KEY," +
                DatabaseColumns.PROJECTNAME + " TEXT," +
				DatabaseColumns.PROJECTDIR + " TEXT," +
				DatabaseColumns.INTRO + " TEXT," +
				DatabaseColumns.JOINFLOW + " TEXT," +
				DatabaseColumns.CALLBACKMOBILE + " TEXT," +
				DatabaseColumns.FUNDS + " TEXT," +
				DatabaseColumns.SLIDE_IMAGES + " TEXT," +
				DatabaseColumns.IS_SKIM + " INTEGER," + 
				DatabaseColumns.IS_FAV + " INTEGER" + ");");
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        // Drops every table whatever the old and new versions are, so an upgrade discards all
        // cached rows before onCreate rebuilds the current schema.
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseColumns.TABLE_PROJECTCLASS);
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseColumns.TABLE_PROJECTCLASSLIST);
        db.execSQL("DROP TABLE IF EXISTS " + DatabaseColumns.TABLE_PROJECT);
        
        onCreate(db);
    }
    
    /**
     * 给收藏项目的is_fav赋值
     * @return 设置成功返回true，否则返回false
     */
    public boolean setFav(String projectid,int is_fav) {
    	boolean flag=false;
    	try{
    		SQLiteDatabase db = this.getWritableDatabase();
            String sql = "UPDATE " + DatabaseColumns.TABLE_PROJECT + " SET " +
            		DatabaseColumns.IS_FAV + "=?" +
                    " WHERE " + DatabaseColumns.PROJECTID + "=?";
    		// Both values are bound as arguments. The method still returns true when no row has
    		// that projectid, because execSQL reports no row count.
    		db.execSQL(sql, new Object[]{is_fav, projectid});
    		flag=true;
    	} catch (Exception e) {
			e.printStackTrace();
		} 
    	return flag;
    }

    /**
     * 把数据写入数据库
     * @param tableName 表名 
     * @param params  保存数据
     */
	public void insert(String tableName,List<NameValuePair> params) {
       try {
    	   SQLiteDatabase db = this.getWritableDatabase(); 
    	   ContentValues values = new ContentValues();
           // Each pair becomes one text column value. For example, a pair named "catid" with value
           // "3" stores the text "3". A repeated name keeps only the last value.
           for (NameValuePair param : params) {
        	   values.put(param.getName(), param.getValue());
           }
           // _ID is the null-column hack, so an empty params list still inserts a row.
           // SQLiteDatabase.insert signals a primary-key conflict by returning -1 rather than
           // throwing, so the catch below does not see duplicates.
           db.insert(tableName, BaseColumns._ID, values);
           
       } catch (Exception e) {
		   e.printStackTrace();
       } 
	}

    /**
     * 更新数据库
     * @param tableName 表名 
     * @param sqlcontext 更新内容
     * @param condition 条件
     */
	public void update(String tableName, String sqlcontext, String condition) {
	
       try {
    	   SQLiteDatabase db = this.getWritableDatabase();
    	   // Both strings are pasted in as raw SQL. For example, update("project", "is_skim=1",
    	   // "projectid='7'") runs "update project set is_skim=1 where projectid='7'", so callers
    	   // quote text values themselves.
    	   String sql = "update " + tableName + " set " + sqlcontext + " where " + condition;
           db.execSQL(sql);
       } catch (Exception e) {
		   e.printStackTrace();
       }
	}
   
    /**
     * 删除项目数据
     * @param tableName 表名 
     * @param condition set 子句内容
     */
	public boolean deleteData(String tableName, String condition) {
		boolean flag = false;
		try {
			// Builds an update with the given set clause and no where clause, so it changes every
			// row of the table and deletes nothing. The result is true whenever execSQL does not
			// throw.
			String sql = "update " + tableName + " set " + condition;
			SQLiteDatabase db = this.getReadableDatabase();
			db.execSQL(sql);
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 查询项目收藏的信息
	 */
    public List<CaseItem> queryFav(String tableName,String condition) {
    	
    	List<CaseItem> favList =new ArrayList<CaseItem>();
    	try {
    		CaseItem item = null;
    		String[] columns={
    				DatabaseColumns.PROJECTNAME,
    				DatabaseColumns.FUNDS,
    				DatabaseColumns.INTRO,
    				DatabaseColumns.PROJECTID};
    		SQLiteDatabase db = this.getReadableDatabase();
	        // condition is a raw selection with no bound arguments, for example "is_fav=1". A null
	        // condition returns every row. The order of the columns array fixes the indexes 0 to 3
	        // read below.
	        Cursor cursor = db.query(tableName,columns,condition,null,null,null,null);
	        
	        while (cursor.moveToNext()) {
	        	item=new CaseItem();
	        	item.setProjectname(cursor.getString(0));
	        	item.setFunds(cursor.getString(1));
	        	item.setIntro(cursor.getString(2));
	        	item.setProjectid(cursor.getString(3));
	             
	            favList.add(item);
	        }
	        this.closeCursor(cursor);
            
        } catch (Exception e) {
 		  e.printStackTrace();
        }
		return favList;
	}
    
	/**
	 * 查询项目种类的数据
	 * @param tableName 表名
	 */
    public List<CategoryItem> queryProject(String tableName) {
    	
    	List<CategoryItem> categoryItemList =new ArrayList<CategoryItem>();
        try {
        	CategoryItem categoryItem = null;
            String[] columns={DatabaseColumns.ICON,
            		DatabaseColumns.CATID,
            		DatabaseColumns.NAME};
            SQLiteDatabase db = this.getReadableDatabase();
            // There is no selection, so every row of the named table comes back, read by position
            // in the order of the columns array.
            Cursor cursor = db.query(tableName,columns,null,null,null,null,null);
            while (cursor.moveToNext()) {
            	categoryItem=new CategoryItem();
            	categoryItem.setIcon(cursor.getString(0));
            	categoryItem.setCatid(cursor.getString(1));
            	categoryItem.setName(cursor.getString(2));
                categoryItemList.add(categoryItem);
            }
            this.closeCursor(cursor);
            
        } catch (Exception e) {
  		  e.printStackTrace();
        }
        return categoryItemList;
    }
    
    /**
     * 查询项目列表数据
     * @param tableName 表名
     * @param condition 查询条件
     */
    public List<ProjectItem> queryProjectList(String tableName,String condition) {
    	List<ProjectItem> projectList =new ArrayList<ProjectItem>();
        try {
        	ProjectItem projectItem = null;
            String[] columns={DatabaseColumns.LOGO,
            		DatabaseColumns.ID,
            		DatabaseColumns.SUMMARY,
            		DatabaseColumns.FUNDS,
            		DatabaseColumns.NAME,
            		DatabaseColumns.CATID};
            SQLiteDatabase db = this.getReadableDatabase();
            // A condition such as "catid='3'" limits rows to one category, and a null condition
            // returns the whole table. Only indexes 0 to 4 are copied into each item.
            Cursor cursor = db.query(tableName,columns,condition,null,null,null,null);
            while (cursor.moveToNext()) {
            	projectItem=new ProjectItem();
            	projectItem.setLogo(cursor.getString(0));
            	projectItem.setId(cursor.getString(1));
            	projectItem.setSummary(cursor.getString(2));
            	projectItem.setFunds(cursor.getString(3));
            	projectItem.setName(cursor.getString(4));
                projectList.add(projectItem);
            }
            this.closeCursor(cursor);
            
        } catch (Exception e) {
   		      e.printStackTrace();
        }
        return projectList;
    }
    

    /**
     * Accepts null so callers can pass a cursor that was never created.
     */
    public void closeCursor(Cursor cursor) {
	    if (cursor != null) {
	            cursor.close();
	    }
    }
}
