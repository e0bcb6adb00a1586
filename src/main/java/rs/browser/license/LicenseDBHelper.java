/*
 * Stores the device's licensing data as name/value text rows in one SQLite table. onCreate seeds
 * every expected name once. Later code only reads a value by name or overwrites it, so the set of
 * rows is fixed after creation.
 */
package rs.browser.license;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//**************     DATABASE FOR DEVICE LICENSING     ***************
//***   NAME                        VALUE                         ***
//***   ------------------------------------------                ***
//***   UUID 	                       uuid                        ***
//***   DEMO_BEGIN_TIMER 	           0/timestamp                 ***
//***   DEMO_END_TIMER 	          0/timestamp                  ***
//***   LICENSE 	                   ''/licensed/not_licensed    ***
//*************************************************************


public class LicenseDBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "LicenseRSBrowser2DB";
    public static final int DB_VERSION = 1;
    public static final String TABLE_NAME = "LicenseRSBrowser2DBTable";
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_VALUE = "value";
    public static final String LICENSE_UUID = "uuid";
    public static final String DEMO_BEGIN_TIMER = "demo_begin_timer";
    public static final String DEMO_END_TIMER = "demo_end_timer";
    public static final String LICENSE = "license";
    public static final String LICENSED = "licensed";
    public static final String NOT_LICENSED = "not_licensed";


    public LicenseDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an integer primary key, so SQLite assigns it. Lookups go by the name column
        // instead.
        db.execSQL("create table " + TABLE_NAME +
                "(" + KEY_ID + " integer primary key," +
                KEY_NAME + " text," + KEY_VALUE + " text)" + " ");
        // All four rows are inserted here because updateValueByName only changes existing rows and
        // never adds one.
        db.execSQL("insert into " + TABLE_NAME + "(" + KEY_NAME + ", "
                + KEY_VALUE + ")" + "values " +
                "('" + LICENSE_UUID + "', '')," +
                "('" + DEMO_BEGIN_TIMER + "', '0')," +
                "('" + DEMO_END_TIMER + "', '0')," +
                "('" + LICENSE + "', '')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public String getValueByName(String name) {
        SQLiteDatabase db = getReadableDatabase();
        // Matches on name through a bound argument. If several rows shared a name, only the first
        // returned would be used.
        Cursor cursor = db.query(TABLE_NAME, new String[]{KEY_ID, KEY_NAME, KEY_VALUE}, KEY_NAME + "=?", new String[]{name}, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int valueColumnIndex = cursor.getColumnIndex(KEY_VALUE);
            String value = cursor.getString(valueColumnIndex);
            cursor.close();
            return value;
        }
        // A missing name gives the empty string, which is also the starting value of the uuid and
        // license rows. For example, getValueByName("license") on a new database returns "" either
        // way.
        return "";
    }

    public boolean updateValueByName(String name, String newValue) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VALUE, newValue);
        // update returns the number of rows changed. A name not seeded in onCreate matches
        // nothing, so the method returns false and stores nothing.
        int result = db.update(TABLE_NAME, values, KEY_NAME + "=?", new String[]{name});
        return result > 0;
    }
}
