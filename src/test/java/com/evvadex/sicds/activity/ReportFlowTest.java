/*
 * Drives the report-creation screens under Robolectric with setup completed, permissions granted
 * and storage mounted. A shadow replaces the platform Geocoder, so address look-ups return
 * whatever a test supplies. The free-report count decides whether New report opens the details
 * screen or a purchase prompt. The details screen fills its address from a location fix and saves
 * its fields into Global.reportData, and the checklist screens write their choices into
 * Global.answer, which carries answers from one screen to the next. Because those globals and the
 * shadow's answer are static, setUp resets them before each test.
 */
package com.evvadex.sicds.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The new report gate, the details screen and the checklist screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReportFlowTest.HostGeocoder.class)
public class ReportFlowTest {

    /** The host's geocoder: answers every look-up with the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static so a test can set it before the activity that looks up the address exists; setUp
         * replaces it with an empty list so no test sees another test's address.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return answer;
        }
    }

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Marks setup as done so the main screen does not stop on the settings prompt before New
        // report is tested.
        SharedPrefUtils.setSettingCompleted(RuntimeEnvironment.getApplication(), true);
        Global.reportData.clear();
        Global.answer.clear();
        Global.currentLocation = null;
        Global.locationUpdateProcessorRunning = false;
        HostGeocoder.answer = new ArrayList<>();
    }

    @Test
    public void newReportStartsUnderFiveFreeReportsElseAsksForThePurchase() {
        // At 4, New report is expected to open the details screen; at 5, it should show the
        // purchase prompt instead.
        SharedPrefUtils.setFreeReportCnt(RuntimeEnvironment.getApplication(), 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_new_report).performClick();
        assertEquals(DetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Clicking New report is expected to have created the signature image directory on the
        // mounted storage.
        assertTrue(new File(Global.SIGNATURE_IMAGE_FILE_PATH).isDirectory());

        SharedPrefUtils.setFreeReportCnt(main, 5);
        main.findViewById(R.id.btn_new_report).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.alert_purchase), shadowOf(alert).getMessage().toString());
        // The idle lets the posted button click run before the started activity is read.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsFillsTheGeocodedAddressAndNextStoresTheFields() throws Exception {
        Address address = new Address(Locale.getDefault());
        address.setFeatureName("12");
        address.setThoroughfare("Quay St");
        address.setLocality("Brisbane");
        address.setAdminArea("QLD");
        address.setCountryName("Australia");
        HostGeocoder.answer = Collections.singletonList(address);
        DetailsActivity details = startDetailsWithFix();

        EditText addressField = details.findViewById(R.id.detailsScreen_address);
        // Expected layout: feature name and thoroughfare on the first line, then locality, admin
        // area and country, each after a comma and a line break.
        assertEquals("12 Quay St, \nBrisbane, \nQLD, \nAustralia", addressField.getText().toString());
        ((EditText) details.findViewById(R.id.detailsScreen_name)).setText("Jo Smith");
        details.findViewById(R.id.detailsScreen_next_button).performClick();

        // Compares values in iteration order, so reportData must iterate as name, date, time,
        // address; date and time are read back from their fields, whatever those hold.
        assertEquals(Arrays.asList("Jo Smith", ((EditText) details.findViewById(R.id.detailsScreen_date)).getText().toString(),
                        ((EditText) details.findViewById(R.id.detailsScreen_time)).getText().toString(), addressField.getText().toString()),
                new ArrayList<>(Global.reportData.values()));
        assertEquals(ChecklistActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFixWithoutAnAddressOffersARetry() throws Exception {
        // setUp left the geocoder answer empty, so the fix yields no address and the error dialog
        // is expected.
        startDetailsWithFix();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Find Location Information Error", ((MaterialDialog) dialog).getTitleView().getText().toString());
        assertTrue(dialog.isShowing());
    }

    /** Opens Details, waits for its location request and delivers a GPS fix. */
    private DetailsActivity startDetailsWithFix() throws InterruptedException {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        // The activity may assign its location manager only after queued work runs, so this polls
        // for up to 500 rounds of 10 ms (about five seconds), running main-thread work each round.
        for (int i = 0; i < 500 && details.locationManager == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shadow geocoder ignores these coordinates; they only need to form a valid fix for
        // the simulated provider.
        Location fix = new Location("gps");
        fix.setLatitude(-27.47);
        fix.setLongitude(153.02);
        shadowOf(details.locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void checklistScreensStoreEachSegmentOnNextAndNothingOnBack() {
        ChecklistActivity checklist = Robolectric.buildActivity(ChecklistActivity.class).setup().get();
        check(checklist, R.id.checklistScreen_hrl_yes, R.id.checklistScreen_training_fail);
        // Back must leave Global.answer empty even with two segments already chosen.
        checklist.findViewById(R.id.checklistScreen_back_button).performClick();
        assertTrue(Global.answer.isEmpty());
        checklist.findViewById(R.id.checklistScreen_next_button).performClick();
        assertEquals(CorrectPPEActivity.class.getName(), shadowOf(checklist).getNextStartedActivity().getComponent().getClassName());

        // Each screen is built fresh with no intent extras, so answers reach later screens only
        // through the shared Global.answer.
        ActivityController<CorrectPPEActivity> ppe = Robolectric.buildActivity(CorrectPPEActivity.class).setup();
        check(ppe.get(), R.id.correctPPEScreen_hard_hat_seg_yes, R.id.correctPPEScreen_hight_visibility_segment_fail,
                R.id.correctPPEScreen_community_impact_segment_na, R.id.correctPPEScreen_other_segment_yes);
        ((EditText) ppe.get().findViewById(R.id.correctPPEScreen_other_editText)).setText("Gloves");
        ppe.get().findViewById(R.id.correctPPEScreen_next_button).performClick();

        EmergencyActivity emergency = Robolectric.buildActivity(EmergencyActivity.class).setup().get();
        check(emergency, R.id.emergencyScreen_provision_segment_fail, R.id.emergencyScreen_first_aider_segment_yes,
                R.id.emergencyScreen_firefighting_segment_fail, R.id.emergencyScreen_amenity_segment_na);
        emergency.findViewById(R.id.emergencyScreen_next_button).performClick();

        ProcedureActivity procedure = Robolectric.buildActivity(ProcedureActivity.class).setup().get();
        check(procedure, R.id.procedureScreen_incident_segment_yes, R.id.procedureScreen_voluntary_declaration_segment_fail);
        procedure.findViewById(R.id.procedureScreen_next_button).performClick();
        assertEquals(NoteCommentActivity.class.getName(), shadowOf(procedure).getNextStartedActivity().getComponent().getClassName());

        // Chosen yes segments are expected as YES, fail segments as NO and untouched ones as N/A;
        // some keys hold lists of such values, and other_text holds the typed text.
        assertEquals("{answer_1=YES, answer_2=NO, answer_3=N/A, "
                        + "answer_4=[YES, N/A, N/A, N/A, NO, N/A, N/A, N/A], other_text=Gloves, answer_4_other=YES, "
                        + "answer_5=[N/A, N/A, N/A, NO], answer_6=[N/A, YES], answer_7=NO, answer_8=N/A, answer_9=N/A, "
                        + "answer_10=YES, answer_11=N/A, answer_12=N/A, answer_13=N/A, answer_14=N/A, answer_15=NO}",
                ordered(Global.answer));
    }

    static void check(android.app.Activity activity, int... buttons) {
        // Each id must name a RadioButton in that activity's layout, or the lookup or the cast
        // fails.
        for (int id : buttons) {
            ((RadioButton) activity.findViewById(id)).setChecked(true);
        }
    }

    static String ordered(java.util.Map<String, Object> answers) {
        StringBuilder out = new StringBuilder();
        // A fixed key order makes the expected string independent of how the map iterates; a
        // missing key prints as null.
        for (String key : new String[]{"answer_1", "answer_2", "answer_3", "answer_4", "other_text", "answer_4_other",
                "answer_5", "answer_6", "answer_7", "answer_8", "answer_9", "answer_10", "answer_11", "answer_12",
                "answer_13", "answer_14", "answer_15"}) {
            // The first key opens with a brace and later ones with a comma and space, giving
            // {answer_1=YES, answer_2=NO and so on.
            out.append(out.length() == 0 ? "{" : ", ").append(key).append('=').append(answers.get(key));
        }
        return out.append('}').toString();
    }
}
