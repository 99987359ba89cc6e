package ch.garmevio.battery.core.testhistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Schema version 3. onCreate runs only when no database file exists yet.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "BatteryTests";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Table 'tests'
        db.execSQL("create table tests ("
                +
                // id
                " ID integer primary key autoincrement, "
                +
                // type
                " type INTEGER, "
                +
                // duration
                " duration INTEGER, "
                +
                // change of battery level
                " change REAL, "
                +
                // time of the test
                " time INTEGER, "
                +
                // has the test been uploaded?
                " uploaded INTEGER, "
                +
                // is fake or real test
                " fake INTEGER, "
                +
                // is copy of test value exported to PRO version?
                " exported_to_pro INTEGER "
                +
                // close last line
                ") ");
    }

    /**
     * Opening an older database only records the new version number. Existing table definitions
     * stay as they were.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade for later versions yet
    }
}
