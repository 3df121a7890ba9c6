/*
 * Checks under Robolectric that DataEyeDatabaseHelper opens one writable database file per account
 * id with the agenda and history log tables. It also checks that a version 11 file is upgraded to
 * 12 by dropping old tables and emptying the logs, and that a failed open returns null with one
 * logged error. Tests use distinct account ids, so each one works on its own file.
 */
package com.dataeye.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataEyeDatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Counts sqlite_master rows of type table with the given name; exactly one means the table
     * exists.
     */
    private static boolean hasTable(SQLiteDatabase db, String table) {
        return DatabaseUtils.longForQuery(db,
                "SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[] {table}) == 1;
    }

    @Test
    public void openDatabaseGivesEachAccountItsOwnFileWithBothLogTables() {
        DataEyeDatabaseHelper helper = new DataEyeDatabaseHelper(context, "42");
        SQLiteDatabase db = helper.openDatabase();

        assertNotNull(db);
        assertFalse(db.isReadOnly());
        // The file name embeds the account id: id 42 gives dataeye_database_42.db in the app's
        // database folder.
        assertEquals(context.getDatabasePath("dataeye_database_42.db").getPath(), db.getPath());
        assertTrue(hasTable(db, "dataeye_agenda_log"));
        assertTrue(hasTable(db, "dataeye_history_log"));

        // Only type is set, so the next checks show that account_id and agenda_data default to
        // empty strings rather than null.
        db.execSQL("INSERT INTO dataeye_agenda_log (type) VALUES (?)", new Object[] {"login"});
        try (Cursor c = db.rawQuery("SELECT type, account_id, agenda_data FROM dataeye_agenda_log", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("login", c.getString(0));
            assertEquals("", c.getString(1));
            assertEquals("", c.getString(2));
        }
        db.execSQL("INSERT INTO dataeye_history_log DEFAULT VALUES");
        assertEquals("", DatabaseUtils.stringForQuery(db, "SELECT history_data FROM dataeye_history_log", null));
        helper.closeDatabase(db);

        // A second id gets a separate file whose agenda log starts empty.
        SQLiteDatabase other = new DataEyeDatabaseHelper(context, "43").openDatabase();
        assertNotEquals(db.getPath(), other.getPath());
        assertEquals(0, DatabaseUtils.queryNumEntries(other, "dataeye_agenda_log"));
        other.close();
    }

    @Test
    public void upgradeFromVersion11DropsOldTablesAndEmptiesLogs() {
        // Builds a version 11 file by hand, with the two tables the upgrade should drop and one
        // agenda row it should clear.
        File file = context.getDatabasePath("dataeye_database_7.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE dataeye_device (_id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE dataeye_event (_id INTEGER PRIMARY KEY)");
        old.execSQL("CREATE TABLE dataeye_agenda_log (_id INTEGER PRIMARY KEY, agenda_data TEXT)");
        old.execSQL("INSERT INTO dataeye_agenda_log (agenda_data) VALUES (?)", new Object[] {"old"});
        old.setVersion(11);
        old.close();

        DataEyeDatabaseHelper helper = new DataEyeDatabaseHelper(context, "7");
        SQLiteDatabase db = helper.openDatabase();
        assertEquals(12, db.getVersion());
        assertFalse(hasTable(db, "dataeye_device"));
        assertFalse(hasTable(db, "dataeye_event"));
        assertTrue(hasTable(db, "dataeye_history_log"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "dataeye_agenda_log"));

        // A row written after the upgrade must survive a reopen, which shows the version is stored
        // and the upgrade does not run again.
        db.execSQL("INSERT INTO dataeye_agenda_log (type) VALUES (?)", new Object[] {"kept"});
        helper.closeDatabase(db);
        helper.close();

        SQLiteDatabase again = new DataEyeDatabaseHelper(context, "7").openDatabase();
        assertEquals("kept", DatabaseUtils.stringForQuery(again, "SELECT type FROM dataeye_agenda_log", null));
        again.close();
    }

    @Test
    public void databaseThatCannotBeOpenedGivesNullAndLogsTheError() {
        // The slash puts a path separator into the database name, so opening fails.
        DataEyeDatabaseHelper helper = new DataEyeDatabaseHelper(context, "a/b");

        assertNull(helper.openDatabase());
        // Exactly one error goes out, under the DataEye tag, carrying the exception.
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag("DataEye");
        assertEquals(1, errors.size());
        assertEquals(Log.ERROR, errors.get(0).type);
        assertTrue(errors.get(0).msg.startsWith("Invoke getSQLiteDatabase error, reason:"));
        assertNotNull(errors.get(0).throwable);

        // closeDatabase accepts null, and it closes a database opened by a different helper.
        helper.closeDatabase(null);
        SQLiteDatabase db = new DataEyeDatabaseHelper(context, "1").openDatabase();
        helper.closeDatabase(db);
        assertFalse(db.isOpen());
    }
}
