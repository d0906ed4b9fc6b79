/*
 * Models a site representative and keeps the users table in step with it: add, list in insertion
 * order, rename by user_id, and clear all. Insert and update share one ContentValues builder, so
 * both write the same two columns.
 */
package com.evvadex.sicds.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * A site representative, stored in the "users" table (id, name, user_id).
 */
public class User {
    private String name;
    private String userId;

    public User(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public static void addUser(SQLiteDatabase db, User user) {
        db.insert("users", null, toValues(user));
    }

    public static List<User> getAllUsers(SQLiteDatabase db) {
        List<User> users = new ArrayList<>();
        // Columns 0 and 1 follow the projection's name, user_id order.
        Cursor cursor = db.query("users", new String[]{"name", "user_id"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            users.add(new User(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return users;
    }

    /**
     * Renames the stored users that have this user's user_id; returns how many rows changed.
     */
    public static int updateUser(SQLiteDatabase db, User user) {
        // Every row with that user_id is rewritten, name and user_id alike; if no row matches, the
        // result is 0.
        return db.update("users", toValues(user), "user_id = ?", new String[]{user.userId});
    }

    public static void deleteAllUsers(SQLiteDatabase db) {
        // A null where clause removes every row.
        db.delete("users", null, null);
    }

    private static ContentValues toValues(User user) {
        ContentValues values = new ContentValues();
        values.put("name", user.name);
        values.put("user_id", user.userId);
        return values;
    }
}
