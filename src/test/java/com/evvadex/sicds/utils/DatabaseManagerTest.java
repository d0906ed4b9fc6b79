/*
 * Checks DatabaseManager's user and report tables, its raw SQL helpers and the reset of the
 * autoincrement sequence. Each test makes a new manager on the Robolectric application, whose
 * state Robolectric resets between tests.
 */
package com.evvadex.sicds.utils;

import android.database.Cursor;

import com.evvadex.sicds.models.Report;
import com.evvadex.sicds.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The local database.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());

    @Test
    public void usersAreAddedListedUpdatedAndDeleted() {
        db.addUser(new User("Alex Rep", "u1"));
        db.addUser(new User("Sam Rep", "u2"));
        // updateUser matches on the user id and returns the number of rows changed: 1 for u1, 0
        // for the unknown u9.
        assertEquals(1, db.updateUser(new User("Alexandra Rep", "u1")));
        assertEquals(0, db.updateUser(new User("Nobody", "u9")));

        List<User> users = db.getAllUsers();
        assertEquals(2, users.size());
        // Users come back in the order they were added, with the new name in place.
        assertEquals("Alexandra Rep", users.get(0).getName());
        assertEquals("Sam Rep", users.get(1).getName());

        db.deleteAllUsers();
        assertTrue(db.getAllUsers().isEmpty());
    }

    @Test
    public void reportsComeBackWithNameAndPath() {
        db.addReport(new Report("Report_1", "/sdcard/SIC/Report_1.pdf"));
        Report report = db.getAllReports().get(0);
        assertEquals("Report_1", report.name);
        assertEquals("/sdcard/SIC/Report_1.pdf", report.path);
    }

    @Test
    public void rawWritesRowDeletesCountsAndSequenceReset() {
        // After this insert and the update, name Ann has one row (a) and Bo has two (b, c).
        db.insert_update("INSERT INTO users (name, user_id) VALUES ('Ann', 'a'), ('Ann', 'b'), ('Bo', 'c')");
        db.insert_update("UPDATE users SET name = 'Bo' WHERE user_id = 'b'");

        // Each row holds a value of the column and its count, here Ann with 1, then Bo with 2.
        Cursor counts = db.getDistinctCounts("users", "name");
        assertTrue(counts.moveToFirst());
        assertEquals("Ann", counts.getString(0));
        assertEquals(1, counts.getInt(1));
        assertTrue(counts.moveToNext());
        assertEquals("Bo", counts.getString(0));
        assertEquals(2, counts.getInt(1));
        counts.close();

        // This returns true when a row was deleted and false on the second call, when nothing
        // matches.
        assertTrue(db.deleteRows("users", "user_id", "a"));
        assertFalse(db.deleteRows("users", "user_id", "a"));

        db.deleteAllUsers();
        // After all users are deleted and the sequence is reset, the next user gets id 1 again.
        DatabaseManager.resetTableAutoIncrement(db.open().getDb(), "users");
        db.addUser(new User("Cy", "d"));
        Cursor id = db.getDb().rawQuery("SELECT id FROM users", null);
        assertTrue(id.moveToFirst());
        assertEquals(1, id.getInt(0));
        id.close();
    }
}
