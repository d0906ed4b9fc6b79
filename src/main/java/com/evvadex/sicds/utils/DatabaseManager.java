/*
 * Wraps one SQLite database file through a private SQLiteOpenHelper subclass that creates the
 * users and report tables on first use. Callers construct it with a Context and call open() before
 * relying on isOpen() or getDb(). The instance query methods each fetch their own handle from the
 * helper, so they work without open(). insert_update and deleteRows close the shared connection
 * after writing, while getDistinctCounts leaves it open for the returned cursor, so callers should
 * finish reading that cursor before calling a method that closes the connection. Mapping of user
 * and report rows is delegated to static methods on the model classes.
 */
package com.evvadex.sicds.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.evvadex.sicds.models.Report;
import com.evvadex.sicds.models.User;

import java.util.List;

public class DatabaseManager {

    private static final String DB_TABLE_USER_CREATE_QUERY =
            "CREATE TABLE IF NOT EXISTS \"users\" (" +
                    "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "\"name\" TEXT NOT NULL, " +
                    "\"user_id\" TEXT" +
                    ")";

    public static final String DB_NAME = "sic.db";
    public static final int DB_VERSION = 1;

    private final Context context;

    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DatabaseManager(Context ctx) {
        this.context = ctx;
        try {
            // Building the helper does not touch the file; SQLiteOpenHelper creates or upgrades it
            // lazily on the first getWritableDatabase or getReadableDatabase call.
            DBHelper = new DatabaseHelper(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open or create the Database
     *
     * @return this DatabaseManager
     * @throws SQLException failed to open Database
     */
    public DatabaseManager open() throws SQLException {
        // This call triggers DatabaseHelper.onCreate or onUpgrade when the file is new or its
        // stored version differs from DB_VERSION; the check below only logs and never throws, so
        // callers learn the outcome through isOpen().
        db = DBHelper.getWritableDatabase();
        if (db != null && db.isOpen())
            Log.d(DatabaseManager.class.getSimpleName(), "Database Opened successfully.");
        else
            Log.d(DatabaseManager.class.getSimpleName(), "Database Failed to open.");
        return this;
    }

    /**
     * Check if the Database is available or not
     *
     * @return true (If it is available) or false
     */
    public boolean isOpen() {
        return db != null && db.isOpen();
    }

    public void close() {
        // SQLiteOpenHelper.close closes the cached connection that db refers to, so isOpen()
        // reports false afterwards.
        DBHelper.close();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public Cursor getDistinctCounts(String table, String column_name) {
        db = DBHelper.getReadableDatabase();

        // select [column], count([column]) from [table] group by [column]
        String query = "SELECT " + column_name + " , count(" + column_name + ") from " + table + " group by " + column_name;
        // The caller reads the cursor, so the database stays open.
        return db.rawQuery(query, null);
    }

    public void insert_update(String insert_update_query) throws SQLException {
        // Runs one statement that returns no rows and then closes the connection, so later calls
        // must reacquire it; an SQL error propagates as SQLException.
        db = DBHelper.getWritableDatabase();
        db.execSQL(insert_update_query);
        db.close();
    }

    /**
     * Static so it can run on any handle. Removing the table's sqlite_sequence row makes SQLite
     * take the next AUTOINCREMENT id from the largest id still present, so an emptied table
     * restarts at 1. On error the stack trace is printed and endTransaction rolls back, because
     * setTransactionSuccessful was never reached.
     */
    public static void resetTableAutoIncrement(SQLiteDatabase db, String table) {
        db.beginTransaction();
        try {
            db.delete("sqlite_sequence", "name = ?", new String[]{String.valueOf(table)});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    public boolean deleteRows(String table, String column, String like_value) {
        db = DBHelper.getWritableDatabase();
        // Matches by exact equality through a bound argument, not LIKE; deleting a value that no
        // row holds returns false.
        int rowCount = db.delete(table, column + "=?", new String[]{like_value});
        db.close();
        return rowCount > 0;
    }

    /* User Queries */
    public void addUser(User user) {
        // The user and report methods take the helper's cached connection and leave it open,
        // unlike insert_update and deleteRows.
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        User.addUser(db, user);
    }

    public List<User> getAllUsers() {
        SQLiteDatabase db = DBHelper.getReadableDatabase();
        return User.getAllUsers(db);
    }

    public int updateUser(User user) {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        return User.updateUser(db, user);
    }

    public void deleteAllUsers() {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        User.deleteAllUsers(db);
    }

    /* Report Queries */
    public void addReport(Report report) {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        Report.addReport(db, report);
    }

    public List<Report> getAllReports() {
        SQLiteDatabase db = DBHelper.getWritableDatabase();
        return Report.getAllReports(db);
    }


    /* DatabaseHelper Class */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Passing DB_VERSION makes the framework call onUpgrade whenever an installed file
            // carries a different version.
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Create users table.
            db.execSQL(DB_TABLE_USER_CREATE_QUERY);

            // Create reports table.
            db.execSQL("CREATE TABLE IF NOT EXISTS \"report\" (" +
                    "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "\"name\" TEXT NOT NULL , " +
                    "\"path\" TEXT NOT NULL" +
                    ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion != newVersion) {
                // Only users is dropped before onCreate recreates it; report keeps its rows
                // because its CREATE uses IF NOT EXISTS.
                db.execSQL("DROP TABLE IF EXISTS users");
                onCreate(db);
            }
        }
    }
}
