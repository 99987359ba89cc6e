/*
 * Opens the BatteryUsage SQLite database, creates or migrates its single usage table of snapshots
 * keyed by time, and reads column extremes. SQLiteOpenHelper calls onCreate for a new file and
 * onUpgrade when the stored version is lower than DATABASE_VERSION, in both cases inside a
 * transaction.
 */
package ch.garmevio.battery.core.usage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class UsageDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "BatteryUsage";
    /**
     * Raising this runs onUpgrade on existing databases; onCreate must hold every column, since
     * fresh installs skip onUpgrade.
     */
    private static final int DATABASE_VERSION = 4;

    public UsageDatabaseHelper(Context context) {
        // The null cursor factory means queries use the default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // time_stamp is the primary key, so two records with the same millisecond collide.
        db.execSQL(
                "create table usage"
                        + " ( time_stamp INTEGER primary key"
                        + ",  charge_value REAL"
                        + ",  voltage REAL"
                        + ",  temperature REAL"
                        + ",  plugged INTEGER"
                        + ",  status INTEGER"
                        + ",  screen_on INTEGER"
                        + ",  wifi_connection_on INTEGER"
                        + ",  mobile_connection_on INTEGER"
                        + ",  bluetooth_on INTEGER"
                        + ",  hardware_gps_on INTEGER ) "
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative: a version 1 database runs all three, in this order.
        if (oldVersion < 2) {
            db.execSQL("ALTER TABLE usage ADD voltage REAL");
            db.execSQL("ALTER TABLE usage ADD temperature REAL");
        }
        // A version 2 database skips the voltage and temperature step and starts here.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE usage ADD status INTEGER");
        }
        // A version 3 database needs only these four columns. Existing rows get NULL in every
        // column added by ALTER TABLE.
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE usage ADD wifi_connection_on INTEGER");
            db.execSQL("ALTER TABLE usage ADD mobile_connection_on INTEGER");
            db.execSQL("ALTER TABLE usage ADD bluetooth_on INTEGER");
            db.execSQL("ALTER TABLE usage ADD hardware_gps_on INTEGER");
        }
    }

    /**
     * columnName is inserted into the SQL text and must name a column of usage. An empty table
     * yields NULL, which ends in NullPointerException here; that and non-numeric text both return
     * 0.
     */
    public float getExtremeValue(String columnName, boolean maxTrueOrMinFalse)
    {
        SQLiteDatabase db = getReadableDatabase();
        // Builds, for example, SELECT MAX(voltage) FROM usage. MAX and MIN ignore NULLs, so rows
        // written before a column existed do not affect the result.
        SQLiteStatement st = db.compileStatement("SELECT "+ (maxTrueOrMinFalse ? "MAX" : "MIN") +"("+columnName+")"+" FROM " + "usage");
        String s = st.simpleQueryForString();
        // The statement is closed right after the read and before parsing, so no path below can
        // leave it open.
        st.close();
        float result = 0f;
        try {
            result = Float.valueOf(s);
        }
        catch (NumberFormatException e) {
        }
        catch (NullPointerException e) {
        }
        return result;
    }
}
