/*
 * Stores BatteryTest records in the SQLite tests table and loads them as lists, newest first.
 * getInstance lazily creates one shared repository whose constructor opens a writable database
 * that stays open until close; fromFreeApp builds a separate, unshared repository on another
 * package's context. save and insert both go through write.
 */
package ch.garmevio.battery.core.testhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TestRepository {
    private static TestRepository instance;

    /**
     * The double null check creates the repository once; later calls ignore the context argument.
     */
    public static TestRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (TestRepository.class) {
                if (instance == null) {
                    instance = new TestRepository(context);
                }
            }
        }
        return instance;
    }

    public static TestRepository fromFreeApp(Context context) {
        Context ctx;
        try {
            // createPackageContext throws when the package is not installed, which is caught below
            // and turns into null, so callers must handle a null repository.
            ctx = context.createPackageContext("che.smalltech.battery.free", Context.CONTEXT_INCLUDE_CODE);
            if (ctx == null) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        return new TestRepository(ctx);
    }

    public void close()
    {
        // After this the database is closed and this object can no longer run queries.
        db.close();
        helper.close();
    }

    private DatabaseHelper helper;
    private SQLiteDatabase db;

    private TestRepository(Context context)
    {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    // Insert or update
    public long save(BatteryTest test)
    {
        return write(test, false);
    }

    // Insert
    public long insert(BatteryTest test)
    {
        return write(test, true);
    }

    // Returns the new row id on insert, 0 on update
    private long write(BatteryTest test, boolean onlyInsert)
    {
        long result = 0;

        ContentValues values = new ContentValues();
        values.put("type", test.type);
        values.put("duration", test.duration);
        values.put("change", test.change);
        values.put("time", test.time);
        values.put("uploaded", test.uploaded);
        values.put("fake", test.fake);
        values.put("exported_to_pro", test.exportedToPro);

        // An id of 0 means the record was never stored. The values never include ID, so an insert
        // always gets a new autoincrement ID, and insert on a loaded test adds a second row.
        if (onlyInsert || (test.id == 0))
        {
            // SQLiteDatabase.insert returns -1 on failure; the new ID is returned but not written
            // back into test.
            result = db.insert("tests", null, values);
        } else {
            db.update("tests", values, "ID = " + test.id, null);
        }
        return result;
    }

    public void delete(long id)
    {
        db.delete("tests", "ID = " + id, null);
    }

    public List loadAll()
    {
        return loadByType(0);
    }

    public List loadByType(int type)
    {
        List list = new ArrayList();
        // Any nonzero type filters, e.g. 2 gives "type = 2"; a type with no rows yields an empty
        // list.
        String where = (type == 0) ? null : ("type = " + type);

        Cursor cursor = db.query("tests", new String[] {"ID, type, duration, change, time, uploaded, fake, exported_to_pro"},
                where, null, null, null, "time desc");
        // moveToFirst is false on an empty result, so the list stays empty. Column indexes follow
        // the projection order.
        if (cursor.moveToFirst()) {
            do {
                BatteryTest test = new BatteryTest();
                test.id = cursor.getInt(0);
                test.type = cursor.getInt(1);
                test.duration = cursor.getLong(2);
                test.change = cursor.getFloat(3);
                test.time = cursor.getLong(4);
                test.uploaded = cursor.getInt(5) != 0;
                test.fake = cursor.getInt(6);
                test.exportedToPro = cursor.getInt(7) != 0;

                list.add(test);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }

    public List loadByUploaded(boolean uploaded)
    {
        List list = new ArrayList();
        // Booleans are stored as 0 or 1, so "<> 0" matches all uploaded rows.
        String where = uploaded ? "uploaded <> 0" : "uploaded = 0";

        Cursor cursor = db.query("tests", new String[] {"ID, type, duration, change, time, uploaded, fake, exported_to_pro"},
                where, null, null, null, "time desc");
        if (cursor.moveToFirst()) {
            do {
                BatteryTest test = new BatteryTest();
                test.id = cursor.getInt(0);
                test.type = cursor.getInt(1);
                test.duration = cursor.getLong(2);
                test.change = cursor.getFloat(3);
                test.time = cursor.getLong(4);
                test.uploaded = cursor.getInt(5) != 0;
                test.fake = cursor.getInt(6);
                test.exportedToPro = cursor.getInt(7) != 0;

                list.add(test);
            } while (cursor.moveToNext());
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return list;
    }
}
