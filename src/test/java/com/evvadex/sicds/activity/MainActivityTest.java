/*
 * Checks the main screen's start-up behaviour under Robolectric. With permissions granted but
 * setup not done, the screen is expected to show the version and ask for settings. New report
 * should then keep asking rather than start anything. With no permissions, the screen requests
 * them, and a denial leads to a dialog whose negative button finishes the activity.
 */
package com.evvadex.sicds.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.evvadex.sicds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Shared with ReportFlowTest, which grants the same set in its setup.
     */
    static final String[] PERMS = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void allowedWithoutSetupAsksForSettingsAndOkOpensThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Version 1.0.6", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_setting), shadowOf(alert).getMessage().toString());
        // The button's click reaches its listener through a message on the main looper, hence the
        // idle before the started activity is checked.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_new_report).performClick();
        // getNextStartedActivity consumes the intent it returns, so null here means the second
        // click started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotSame(alert, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.alert_setting), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aDeniedPermissionEndsTheAppOnClose() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Entries default to 0, which equals PERMISSION_GRANTED, so only the second entry is a
        // denial.
        int[] results = new int[PERMS.length];
        results[1] = PackageManager.PERMISSION_DENIED;
        // The permissions passed back are the ones the activity actually asked for, taken from the
        // shadow's record of its last request.
        activity.onRequestPermissionsResult(401, shadowOf(activity).getLastRequestedPermission().requestedPermissions, results);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.str_title_permission_denied), shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
