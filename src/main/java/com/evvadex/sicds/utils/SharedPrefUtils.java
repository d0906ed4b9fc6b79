/*
 * Stores settings, user profile fields, the purchase flag, a free-report counter and a
 * database-created flag as key/value pairs in the app's default SharedPreferences. Each accessor
 * is a static getter/setter pair over one key constant, so callers need only a Context and no
 * instance. Getters return a fixed default for a key that was never written: false for flags, an
 * empty string for text and 0 for numbers. Setters use apply(), which updates the in-memory values
 * at once and writes to disk in the background, so a read right after a write already sees the new
 * value.
 */
package com.evvadex.sicds.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefUtils {

    private static final String PREF_USERNAME = "PREF_USERNAME";
    private static final String PREF_USERPOSITION = "PREF_USERPOSITION";
    private static final String PREF_USERPASSWORD = "PREF_USERPASSWORD";
    private static final String PREF_PASSWORD = "PREF_PASSWORD";
    private static final String PREF_EMAIL = "PREF_EMAIL";
    private static final String PREF_DISTANCE_UNIT = "PREF_DISTANCE_UNIT";
    private static final String PREF_IS_SETTING_COMPLETED = "PREF_IS_SETTING_COMPLETED";
    private static final String PREF_FREE_REPORT_CNT = "PREF_FREE_REPORT_CNT";
    private static final String PREF_PURCHASE = "PREF_PURCHASE";
    private static final String PREF_CREATED_DB = "PREF_CREATED_DB";

    private static SharedPreferences getPref(Context context)
    {
        // Resolves the app's default preferences file, so values written through any Context of
        // the app are visible to all others.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isSettingCompleted(Context context) {
        return getPref(context).getBoolean(PREF_IS_SETTING_COMPLETED, false);
    }
    public static void setSettingCompleted(Context context, boolean completed) {
        getPref(context).edit().putBoolean(PREF_IS_SETTING_COMPLETED, completed).apply();
    }

    public static String getEmail(Context context) {
        return getPref(context).getString(PREF_EMAIL, "");
    }
    public static void setEmail(Context context, String email) {
        getPref(context).edit().putString(PREF_EMAIL, email).apply();
    }

    public static String getUserName(Context context) {
        return getPref(context).getString(PREF_USERNAME, "");
    }
    public static void setUserName(Context context, String userName) {
        getPref(context).edit().putString(PREF_USERNAME, userName).apply();
    }

    public static String getUserPosition(Context context) {
        return getPref(context).getString(PREF_USERPOSITION, "");
    }
    public static void setUserPosition(Context context, String userPosition) {
        getPref(context).edit().putString(PREF_USERPOSITION, userPosition).apply();
    }

    /**
     * PREF_USERPASSWORD and PREF_PASSWORD are separate keys, so this pair and
     * getPassword/setPassword hold independent values.
     */
    public static String getUserPassword(Context context) {
        return getPref(context).getString(PREF_USERPASSWORD, "");
    }
    public static void setUserPassword(Context context, String userPassword) {
        getPref(context).edit().putString(PREF_USERPASSWORD, userPassword).apply();
    }

    public static String getPassword(Context context) {
        return getPref(context).getString(PREF_PASSWORD, "");
    }
    public static void setPassword(Context context, String password) {
        getPref(context).edit().putString(PREF_PASSWORD, password).apply();
    }

    /**
     * Returns 0 until setDistanceUnit has stored a value; callers decide what each integer means.
     */
    public static int getDistanceUnit(Context context) {
        return getPref(context).getInt(PREF_DISTANCE_UNIT, 0);
    }
    public static void setDistanceUnit(Context context, int unit) {
        getPref(context).edit().putInt(PREF_DISTANCE_UNIT, unit).apply();
    }

    /**
     * InAppBillingHelper writes true after a purchase or a restore and false after consumePremium;
     * the value is false until the first write.
     */
    public static boolean isPurchased(Context context) {
        return getPref(context).getBoolean(PREF_PURCHASE, false);
    }
    public static void setPurchased(Context context, boolean status) {
        getPref(context).edit().putBoolean(PREF_PURCHASE, status).apply();
    }

    /**
     * Returns 0 until set. The value is stored exactly as given, with no bounds check, so callers
     * own incrementing and limiting it.
     */
    public static int getFreeReportCnt(Context context) {
        return getPref(context).getInt(PREF_FREE_REPORT_CNT, 0);
    }
    public static void setFreeReportCnt(Context context, int unit) {
        getPref(context).edit().putInt(PREF_FREE_REPORT_CNT, unit).apply();
    }

    /**
     * Defaults to false regardless of whether the SQLite file exists; callers keep this flag in
     * step with the database themselves.
     */
    public static boolean isDBCreated(Context context) {
        return getPref(context).getBoolean(PREF_CREATED_DB, false);
    }
    public static void setDBCreated(Context context, boolean created) {
        getPref(context).edit().putBoolean(PREF_CREATED_DB, created).apply();
    }

}
