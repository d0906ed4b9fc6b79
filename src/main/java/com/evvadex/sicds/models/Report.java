/*
 * Holds one report's name and file path, and writes and reads it in the report table through
 * static helpers. It also flattens itself into a Parcel so it can travel in an Intent extra. The
 * Parcel constructor and writeToParcel must agree on field order.
 */
package com.evvadex.sicds.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A generated report PDF: its name without ".pdf" and its full path, stored in the "report" table.
 */
public class Report implements Parcelable {
    public String name;
    public String path;

    public Report(String name, String path) {
        this.name = name;
        this.path = path;
    }

    protected Report(Parcel in) {
        name = in.readString();
        path = in.readString();
    }

    public static void addReport(SQLiteDatabase db, Report report) {
        ContentValues values = new ContentValues();
        values.put("name", report.name);
        values.put("path", report.path);
        db.insert("report", null, values);
    }

    /**
     * In the order they were added.
     */
    public static List<Report> getAllReports(SQLiteDatabase db) {
        List<Report> reports = new ArrayList<>();
        // Ordering by id returns rows in insertion order, and getString(0) and getString(1) follow
        // the projection's name, path order. An empty table gives an empty list.
        Cursor cursor = db.query("report", new String[]{"name", "path"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            reports.add(new Report(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return reports;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, which reads name first and path second;
        // swapping one side swaps the two values.
        dest.writeString(name);
        dest.writeString(path);
    }

    public static final Creator<Report> CREATOR = new Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };
}
