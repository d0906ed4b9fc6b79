/*
 * Checks the settings screen's Done button. A valid email is saved, setup is marked complete and
 * the screen closes. An empty or malformed email raises an alert and saves nothing, and the screen
 * stays open even after Back.
 */
package com.evvadex.sicds.activity;

import android.app.AlertDialog;
import android.widget.EditText;

import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void doneSavesAValidEmailAndMarksSetupComplete() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_email)).setText("rep@site.example");
        activity.findViewById(R.id.vw_done).performClick();

        assertEquals("rep@site.example", SharedPrefUtils.getEmail(activity));
        assertTrue(SharedPrefUtils.isSettingCompleted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyOrMalformedEmailIsRefused() {
        // Each value gets a new activity, but preferences persist across iterations, so the
        // empty-email check holds only because neither attempt saves.
        for (String email : new String[]{"", "rep@"}) {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // Cleared after setup so the alert read below is the one raised by Done, not one left
            // by setup or an earlier iteration.
            ShadowAlertDialog.reset();
            ((EditText) activity.findViewById(R.id.et_email)).setText(email);
            activity.findViewById(R.id.vw_done).performClick();

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(activity.getString(R.string.alert_valid_email), shadowOf(alert).getMessage().toString());
            assertEquals("", SharedPrefUtils.getEmail(activity));
            assertFalse(SharedPrefUtils.isSettingCompleted(activity));
            assertFalse(activity.isFinishing());
            // Back is expected not to close the screen while setup is incomplete.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
        }
    }
}
