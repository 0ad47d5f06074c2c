/*
 * Keeps saved places in a "fav" table inside a SQLite file copied from the app's assets.
 * createDataBase copies the bundled file when its existence check fails, and onUpgrade copies it
 * again when the stored version is older. onCreate builds nothing, so the table exists only if
 * that file supplies it. Each query method opens the file by path itself, works through the shared
 * db field and closes it before returning. Rows are read by column position: id, name, address,
 * latitude, longitude, time.
 */
package com.garlenix.mobile.gpsnavigation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garlenix.mobile.gpsnavigation.db.helper;
import com.garlenix.mobile.gpsnavigation.utils.History;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Column names used as ContentValues keys and in the deleteTitle filter; the read methods go
     * by position instead.
     */
    public static String Name = "Name";
    public static String Address = "address";
    public static String Latitude = "latitude";
    public static String Longitude = "longitude";
    public static String Time = "ctime";
    public static String id = "id";
    private static final String DB_TABLENAME = "fav";
    private static String DB_PATH;
    private static String DB_NAME = "favourite.db";
    private final Context myContext;
    private SQLiteDatabase db;

    public DataBaseHelper(Context context) {
        // Version 3: a database stored with a lower version makes the helper call onUpgrade.
        super(context, DB_NAME, null, 3);
        myContext = context;
        // DB_PATH is static and reassigned on every construction, so all instances share the last
        // value.
        DB_PATH = myContext.getDatabasePath(DB_NAME).getAbsolutePath();
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
    }

    public void createDataBase() throws IOException {
        if (!checkDataBase()) {
            // Opening through the helper first makes SQLiteOpenHelper create its databases
            // directory and file before the copy writes.
            getReadableDatabase();
            try {
                copyDataBase();
                Log.e("Database", "Database copied");
            } catch (IOException e) {
                // The IOException becomes an Error, which callers catching IOException do not
                // catch.
                throw new Error("Error copying database");
            }
        }
    }

    private boolean checkDataBase() {
        return new File(DB_PATH + DB_NAME).exists();
    }

    @Override
    public synchronized void close() {
        // Closes the connection opened directly through openDataBase, which the helper's own close
        // does not track.
        if (db != null) {
            db.close();
        }
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void copyDataBase() throws IOException {
        InputStream inputStream = myContext.getAssets().open(DB_NAME);
        String outFileName = DB_PATH + DB_NAME;
        OutputStream fileOutputStream = new FileOutputStream(outFileName);
        // Copies in 1024-byte chunks until read returns 0 or -1, then flushes and closes both
        // streams.
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                fileOutputStream.flush();
                fileOutputStream.close();
                inputStream.close();
                return;
            }
        }
    }

    public synchronized void openDataBase() throws SQLException {
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public ArrayList<helper> getAllName() throws SQLException {
        // Opens its own connection rather than calling openDataBase, and reads only the id and
        // name columns of each row.
        db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ArrayList<helper> helperList = new ArrayList<>();
        String query = "SELECT * FROM " + DB_TABLENAME;
        Cursor data = db.rawQuery(query, null);
        helper place = null;
        if (data.moveToFirst()) {
            do {
                place = new helper();
                place.setId(data.getInt(0));
                place.setPlaceName(data.getString(1));
                helperList.add(place);
            } while (data.moveToNext());
        }
        data.close();
        db.close();
        return helperList;
    }

    public void insertData(String name, String address, String latitude, String longitude, String time) throws SQLException {
        openDataBase();
        Log.d("#######", "insertData: Name: " + name +
                "ADDRESS: " + address + "LATITUDE: " + latitude +
                " LONGITUDE: " + longitude + "TIME:" + time);
        ContentValues contentValues = new ContentValues();
        contentValues.put(Name, name);
        contentValues.put(Address, address);
        contentValues.put(Latitude, latitude);
        contentValues.put(Longitude, longitude);
        contentValues.put(Time, time);
        // All values, including coordinates and time, are stored as the strings given.
        db.insert(DB_TABLENAME, null, contentValues);
        db.close();
    }

    public void removeName(int i) throws SQLException {
        // The delete goes to the DB_PATH + DB_NAME file that the other methods open, and closes it.
        openDataBase();
        try {
            // Builds the filter from the number, e.g. 7 gives "id=7"; any exception here is
            // swallowed.
            db.delete(DB_TABLENAME, "id=" + i, null);
            db.close();
        } catch (Exception e) {
        }
    }

    public List<History> getHistoryData() {
        openDataBase();
        ArrayList<History> historyList = new ArrayList<>();
        Cursor data = db.rawQuery("SELECT * FROM " + DB_TABLENAME, null);
        if (data.moveToFirst()) {
            do {
                History history = new History();
                history.setId(data.getInt(0));
                history.setName(data.getString(1));
                history.setAddress(data.getString(2));
                history.setLatitude(data.getString(3));
                history.setLongitude(data.getString(4));
                history.setTime(data.getString(5));
                historyList.add(history);
            }while (data.moveToNext());
        }
        data.close();
        db.close();
        return historyList;
    }

    /**
     * Returns true when at least one row was removed. The database is closed again afterwards.
     */
    public boolean deleteTitle(int i) {
        Log.d("#####", "deleteTitle: " + i);
        openDataBase();
        boolean deleted = db.delete(DB_TABLENAME, id + "=" + i, null) > 0;
        db.close();
        return deleted;
    }

    public void clearTable() {
        openDataBase();
        // A null where clause deletes every row in the table.
        db.delete("fav", null, null);
        db.close();
        Log.d("##########", "clearTable: ");
    }
}
