/*
 * Keeps a separate SQLite database for each account, holding an agenda log table and a history log
 * table. onCreate builds both tables, and onUpgrade from a schema below version 12 drops seven
 * older tables and rebuilds the two log tables. openDatabase returns a writable handle, or null
 * after logging any failure, and closeDatabase closes a handle while ignoring null.
 */
package com.dataeye.c;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataEyeDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The account id fills the placeholder, so accountId "42" gives "dataeye_database_42.db" and
     * each account gets its own file.
     */
    private static String DATABASE_NAME_FORMAT = "dataeye_database_%1$s.db";

    private final String dropAgendaLogSql = "DROP TABLE IF EXISTS dataeye_agenda_log";
    private final String dropHistoryLogSql = "DROP TABLE IF EXISTS dataeye_history_log";
    private final String dropDeviceSql = "DROP TABLE IF EXISTS dataeye_device";
    private final String dropUserSql = "DROP TABLE IF EXISTS dataeye_user";
    private final String dropOnlineSql = "DROP TABLE IF EXISTS dataeye_online";
    private final String dropPaymentSql = "DROP TABLE IF EXISTS dataeye_payment";
    private final String dropOssSql = "DROP TABLE IF EXISTS dataeye_oss";
    private final String dropEventSql = "DROP TABLE IF EXISTS dataeye_event";
    private final String dropErrorReportSql = "DROP TABLE IF EXISTS dataeye_error_report";
    /**
     * Every column except _id defaults to an empty string, so inserts may leave type, account_id
     * or agenda_data unset.
     */
    private final String createAgendaLogSql = "CREATE TABLE dataeye_agenda_log  "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "type VARCHAR not null default '' , "
            + "account_id VARCHAR not null default '' , "
            + "agenda_data TEXT not null default ''   )";
    private final String createHistoryLogSql = "CREATE TABLE dataeye_history_log  "
            + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "history_data VARCHAR not null default ''   )";

    public DataEyeDatabaseHelper(Context context, String accountId) {
        // Schema version 12 is what makes an older existing file run onUpgrade when it is opened.
        super(context, String.format(DATABASE_NAME_FORMAT, accountId), null, 12);
    }

    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            // This can create or upgrade the file first, which runs onCreate or onUpgrade.
            db = getWritableDatabase();
        } catch (Exception e) {
            DataEyeLog.error(
                    "Invoke getSQLiteDatabase error, reason:" + e.getMessage(),
                    e);
        }
        // Null when opening threw, so callers must check before using it.
        return db;
    }

    public void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        recreateAgendaLogTable(db);
        recreateHistoryLogTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions before 12 kept tables that are no longer used
        if (oldVersion < 12) {
            db.execSQL(dropDeviceSql);
            db.execSQL(dropUserSql);
            db.execSQL(dropOnlineSql);
            db.execSQL(dropPaymentSql);
            db.execSQL(dropOssSql);
            db.execSQL(dropEventSql);
            db.execSQL(dropErrorReportSql);
            // Rebuilding the log tables throws away their existing rows, and an upgrade that
            // starts at 12 or later changes nothing.
            recreateAgendaLogTable(db);
            recreateHistoryLogTable(db);
        }
    }

    private void recreateAgendaLogTable(SQLiteDatabase db) {
        // Dropping first keeps the CREATE from failing when the table already exists.
        db.execSQL(dropAgendaLogSql);
        db.execSQL(createAgendaLogSql);
    }

    private void recreateHistoryLogTable(SQLiteDatabase db) {
        db.execSQL(dropHistoryLogSql);
        db.execSQL(createHistoryLogSql);
    }

}
