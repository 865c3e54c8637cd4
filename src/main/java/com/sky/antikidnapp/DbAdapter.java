package com.sky.antikidnapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/*
Class to create and query an internal DB to store data like friendsDB
 */

public class DbAdapter {

    /*
    Strings for querying the friends table
     */
    public static final String KEY_FRIEND_ID = "friendid";
    public static final String KEY_FRIEND_NAME = "friendname";
    public static final String KEY_FRIEND_MARKER = "marker";
    public static final String KEY_FRIEND_ALLOW_LIVE_TRACKING = "livetrackingenabled";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_SORT_ORDER = "sort_order";


    private static final String DATABASE_NAME = "AntikidnappDB";
    private static final String DATABASE_TABLE_FRIENDS = "friends";

    private static final int DATABASE_VERSION = 4; //latest version: 4

    private DatabaseHelper _db_helper;
    private SQLiteDatabase _db;
    private final Context _context;
    /*
     *  READING_MODE = Open database for only reading
     *  WRITING_MODE = Open database for writing and reading
     * */
    public static final int READING_MODE = 1;
    public static final int WRITING_MODE = 0;

    public DbAdapter(Context ctx) {
        this._context = ctx;
    }

    /**
     * Open the data base with reading or writing permissions
     *
     * @param AccessMode 0 = WRITING_MODE, 1 = READING_MODE
     * @return a DbAdapter object
     * @throws SQLException
     */
    public DbAdapter open (int AccessMode) throws SQLException {

        _db_helper = new DatabaseHelper(_context);

        //Create db
        switch(AccessMode){
            case WRITING_MODE: this._db = _db_helper.getWritableDatabase();
                break;
            case READING_MODE: this._db = _db_helper.getReadableDatabase();
                break;
            default: this._db = _db_helper.getWritableDatabase();
                break;
        }
        return this;
    }

    /**
     * close database -> connection
     */
    public void close() {
        _db_helper.close();
    }

    /**
     * Inserts a new friend into the friends table
     *
     * @param friend_id String containing the id of the friend
     * @param friendname String containing the name of the friend
     * @param drawable int id of the marker drawable
     * @param allowFollowMode boolean if friend is allowed to use the follow mode
     * @param imageUrl String Url that references the image
     * @param sortOrder int for sort order of friends
     * @return the row ID of the inserted row, or -1 if friendname is null
     */
    public long insertFriend (String friend_id, String friendname, int drawable, boolean allowFollowMode, String imageUrl, int sortOrder) throws SQLException {

        ContentValues initialValues = new ContentValues();

        if(friendname == null) {
            return -1;
        }
        else
        {
            initialValues.put(KEY_FRIEND_ID, friend_id);
            initialValues.put(KEY_FRIEND_NAME, friendname);
            initialValues.put(KEY_FRIEND_MARKER, drawable);
            if(allowFollowMode) {
                initialValues.put(KEY_FRIEND_ALLOW_LIVE_TRACKING, 1);
            }
            else{
                initialValues.put(KEY_FRIEND_ALLOW_LIVE_TRACKING, 0);
            }
            initialValues.put(KEY_IMAGE_URL, imageUrl);
            initialValues.put(KEY_SORT_ORDER, sortOrder);
        }

        return  _db.insertOrThrow(DATABASE_TABLE_FRIENDS,null, initialValues);
    }

    /**
     * deletes an entry in the friends table by friend id
     * @param id delete a row related to this id
     * @return true if delete was successful else false
     */
    public boolean deleteFriendById(String id) {
        int ret =_db.delete(DATABASE_TABLE_FRIENDS, DbAdapter.KEY_FRIEND_ID+"=?", new String[]{String.valueOf(id)});
        return ret > 0;
    }


    public boolean deleteAllFriends(){
       int resultRowCount = _db.delete(DATABASE_TABLE_FRIENDS, null, null);
        return resultRowCount > 0;
    }

    /**
     *
     * updates the markerid of the designated user by user id (must be unique)
     * @param id String the id of the user
     * @param drawable int the new drawable id
     * @return true if successful
     */
    public boolean updateFriendDBById( String id, int drawable){

        ContentValues args = new ContentValues();
        args.put(KEY_FRIEND_MARKER, drawable);
        return _db.update(DATABASE_TABLE_FRIENDS, args, KEY_FRIEND_ID+"=?", new String[]{String.valueOf(id)}) > 0;

    }

    /**
     *
     * Updates the live tracking setting of the designated friend
     * 
     * @param id String the id of the user
     * @param allowLiveTracking boolean if live tracking is allowed
     * @return a boolean if the update was successful
     */
    public boolean updateFriendDBById( String id, boolean allowLiveTracking){

        ContentValues args = new ContentValues();
        if(allowLiveTracking){
            args.put(KEY_FRIEND_ALLOW_LIVE_TRACKING, 1);
        }
        else{
            args.put(KEY_FRIEND_ALLOW_LIVE_TRACKING, 0);
        }

        return _db.update(DATABASE_TABLE_FRIENDS, args, KEY_FRIEND_ID+"=?", new String[]{String.valueOf(id)}) > 0;

    }


    /**
     * Updates the sort order for friend
     *
     * @param id String friend is unique ID
     * @param sortOrder int position of sorting
     * @return true if update successful else false
     */
    public boolean updateSortOrder(String id, int sortOrder){

        ContentValues args = new ContentValues();
        args.put(KEY_SORT_ORDER, sortOrder);

        String whereArgs[] = new String[]{id};

        return _db.update(DATABASE_TABLE_FRIENDS, args, KEY_FRIEND_ID +"=?", whereArgs) > 0;
    }

    /**
     * Return a Cursor over the list of all friends in the database
     *
     * @return Cursor over all friends
     *
     */
    public Cursor getAllFriends() throws SQLException {

        String query = " SELECT friendid, friendname, marker, livetrackingenabled, image_url, sort_order" +
                " FROM friends";

        Cursor mCursor = _db.rawQuery(query,null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Return a Cursor positioned at the friend that matches the given name
     *
     * @param friendname name of the friend to retrieve
     * @return Cursor positioned to matching friend, if found
     * @throws SQLException if the query failed
     */
    public Cursor getFriendByName(String friendname) throws SQLException {

         Cursor mCursor =

                _db.query(true,                 /* boolean distinct */
                        DATABASE_TABLE_FRIENDS,  /* String table */
                        null,      /* String[] columns */
                        KEY_FRIEND_NAME + "=?",       /* String selection = WHERE clause */
                        new String[]{String.valueOf(friendname)},     /* String[] selectionArgs */
                        null,               /* String groupBy */
                        null,               /* String having */
                        null,               /* String orderBy */
                        null);               /* String limit */
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * get DB entry by id from database
     * @param id String id of user contact
     * @throws SQLException if query failed
     */
    public Cursor getFriendById(String id) throws SQLException {

        Cursor mCursor =

                _db.query(true,                 /* boolean distinct */
                        DATABASE_TABLE_FRIENDS,  /* String table */
                        null,      /* String[] columns */
                        KEY_FRIEND_ID + "=?",       /* String selection = WHERE clause */
                        new String[]{String.valueOf(id)},     /* String[] selectionArgs */
                        null,               /* String groupBy */
                        null,               /* String having */
                        null,               /* String orderBy */
                        null);               /* String limit */

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }


    /**
     * sets the sort order of the user to the current maximum sort order plus one
     *
     * @param id user id of user for update
     * @return true if successful
     */
    public boolean updateSortOrderPlus1(String id) throws SQLException {

        String fields[] = new String []{id};

        String query = " UPDATE friends" +
                " SET sort_order = (SELECT MAX( sort_order) + 1 FROM friends)" +
                " WHERE friendid = ?";
        Log.d(DbAdapter.class.getSimpleName() , query);
        _db.execSQL(query, fields);
        return  true;
    }

    /**
     * Database helper
     * Additional subclass to handle the creation and upgrade of the android SQLite Database
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        } // Constructor

        /**
         * Create DataBase
         * @param db SQLiteDatabase
         */
        @Override
        public void onCreate(SQLiteDatabase db) throws SQLException{
            try {
                String create_friends_table =
                        "create table " + DATABASE_TABLE_FRIENDS + "( "
                        + KEY_FRIEND_ID + " text primary key not null, "
                        + KEY_FRIEND_NAME + " text not null, "
                        + KEY_FRIEND_MARKER + " integer not null, "
                        + KEY_FRIEND_ALLOW_LIVE_TRACKING + " integer not null, "
                        +KEY_IMAGE_URL + " text, "
                        + KEY_SORT_ORDER + " integer default '0' not null );";

                db.execSQL(create_friends_table);

            } catch (SQLException e) {
                e.printStackTrace();
            }
        } // onCreate

        /**
         * Is called on a upgrade of DatabaseHelper
         * @param db SQLLiteDatabase
         * @param oldVersion int old version of database
         * @param newVersion int new version of database
         *
         * updates are sequentially executed
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(oldVersion != newVersion) {
                try {
                    //version 2 lacks the live tracking column
                    if (oldVersion == 2){
                        String alter_add_column_livetrackingenabled = "alter table "
                                + DATABASE_TABLE_FRIENDS
                                + " add column " +  KEY_FRIEND_ALLOW_LIVE_TRACKING
                                + " integer default '1' not null;";
                        db.execSQL(alter_add_column_livetrackingenabled);
                    }
                    //add image url column, unless the old version has it already
                    String alter_add_column_image_url = "alter table "
                            + DATABASE_TABLE_FRIENDS
                            + " add column "+ KEY_IMAGE_URL
                            + " text;";
                    try {
                        db.execSQL(alter_add_column_image_url);
                    } catch (SQLException e) {
                        Log.d(DbAdapter.class.getSimpleName(), e.getMessage());
                    }

                    //add sort order column
                    String alter_add_column_sort_order = "alter table "
                            + DATABASE_TABLE_FRIENDS
                            + " add column " +  KEY_SORT_ORDER
                            + " integer default '0' not null;";
                    db.execSQL(alter_add_column_sort_order);

                } catch (Exception e) {
                    Log.d(DbAdapter.class.getSimpleName(), e.getMessage());
                }
            }
        }
    } //DatabaseHelper
    public void beginTransaction() {
        _db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        _db.setTransactionSuccessful();
    }

    public  void endTransaction() {
        _db.endTransaction();
    }

}
