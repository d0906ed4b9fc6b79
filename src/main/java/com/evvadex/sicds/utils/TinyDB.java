package com.evvadex.sicds.utils;

import android.content.Context;
import android.os.Environment;

/**
 * Storage helper. Only the external storage checks are used by the app.
 */
public class TinyDB {

    public TinyDB(Context appContext) {
    }

    public static boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Mounted read-only storage counts as readable.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
}
