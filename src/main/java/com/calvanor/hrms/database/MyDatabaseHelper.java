/*
 * Holds location records in a local SQLite table until they are uploaded. A row is inserted with
 * an upload_status; getLocations and checkCount look only at rows still at 0, changeStatus moves
 * all of those to 1, and deleteUploadedData removes rows at 1. A caller therefore reads the
 * pending rows, marks them, then purges them. One shared helper is reached through getInstance.
 */
package com.calvanor.hrms.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class MyDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "myoffice";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_LOCATIONS = "locations";

    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String ADDRESS = "address";
    private static final String UPLOAD_STATUS = "upload_status";
    private static final String TIME = "time";

    /**
     * This column order fixes the indices getLocations reads: 0 lat, 1 lon, 2 address, 3
     * upload_status, 4 time. New rows default to status 0, meaning pending.
     */
    private static final String CREATE_TABLE_LOCATIONS = "CREATE TABLE " + TABLE_LOCATIONS + " (" +
            "    " + LAT + "           INTEGER," +
            "    " + LON + "           INTEGER," +
            "    " + ADDRESS + "       VARCHAR," +
            "    " + UPLOAD_STATUS + " INTEGER DEFAULT (0)," +
            "    " + TIME + "          VARCHAR" +
            ");";

    private static final String DROP_TABLE_LOCATIONS = "DROP TABLE IF EXISTS " + TABLE_LOCATIONS + "; ";

    private static MyDatabaseHelper databaseHelper;

    private MyDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The helper is created on the first call; later calls return that same helper and their
     * context argument is not used.
     */
    public static MyDatabaseHelper getInstance(Context context) {
        if (databaseHelper == null) {
            databaseHelper = new MyDatabaseHelper(context);
        }
        return databaseHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE_LOCATIONS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change drops the table first, so every stored location, uploaded or not, is
        // lost on upgrade.
        sqLiteDatabase.execSQL(DROP_TABLE_LOCATIONS);
        sqLiteDatabase.execSQL(CREATE_TABLE_LOCATIONS);

    }

    /**
     * Returns the new row id narrowed to int, or -1 when the insert throws; the finally block
     * closes the database in both cases.
     */
    public int insertLocation(LocationsBean locationsBean) {
        SQLiteDatabase sqAdd = this.getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(LAT, locationsBean.getLat());
            contentValues.put(LON, locationsBean.getLon());
            contentValues.put(ADDRESS, locationsBean.getAddress());
            contentValues.put(UPLOAD_STATUS, locationsBean.getUpload_status());
            contentValues.put(TIME, locationsBean.getTime());
            return (int) sqAdd.insertOrThrow(TABLE_LOCATIONS, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            sqAdd.close();
        }
    }

    public ArrayList<LocationsBean> getLocations() {
        ArrayList<LocationsBean> locationsList = new ArrayList<>();
        SQLiteDatabase sqSelect = this.getReadableDatabase();
        String selectQuery = "select * from " + TABLE_LOCATIONS + " where " + UPLOAD_STATUS + " = 0;";
        Cursor locationsCursor = sqSelect.rawQuery(selectQuery, null);
        if (locationsCursor.moveToFirst()) {
            do {
                LocationsBean locationsBean = new LocationsBean();
                locationsBean.setLat(locationsCursor.getString(0));
                locationsBean.setLon(locationsCursor.getString(1));
                locationsBean.setAddress(locationsCursor.getString(2));
                // upload_status comes back as text and is parsed; the where clause means it is 0
                // for every row read here.
                locationsBean.setUpload_status(Integer.parseInt(locationsCursor.getString(3)));
                locationsBean.setTime(locationsCursor.getString(4));
                locationsList.add(locationsBean);
            } while (locationsCursor.moveToNext());
        }

        locationsCursor.close();
        sqSelect.close();
        return locationsList;
    }

    /**
     * Returns how many rows moved from 0 to 1. Rows inserted after getLocations but before this
     * call are marked as well, even though they were never read.
     */
    public long changeStatus() {
        SQLiteDatabase sqChange = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(UPLOAD_STATUS, "1");
        return sqChange.update(TABLE_LOCATIONS, cv, UPLOAD_STATUS + " = ?", new String[]    {"0"});
    }

    /**
     * Returns true when at least one row still has status 0, using the row count of the filtered
     * cursor.
     */
    public boolean checkCount() {
        SQLiteDatabase sqCount = this.getReadableDatabase();
        String countQuery = "select * from " + TABLE_LOCATIONS + " where " + UPLOAD_STATUS + " = 0;";
        Cursor countCursor = sqCount.rawQuery(countQuery, null);
        boolean pending = countCursor.getCount() > 0;
        countCursor.close();
        return pending;
    }

    /**
     * Returns the number of rows deleted; only rows already set to 1 by changeStatus are removed.
     */
    public long deleteUploadedData() {
        SQLiteDatabase sqChange = this.getWritableDatabase();
        return sqChange.delete(TABLE_LOCATIONS,UPLOAD_STATUS + " =? ", new String[]{"1"});
    }
}
