/*
 * Exercises shared screen helpers on a ChecklistActivity. The field validators set the field's
 * error and pass accepted text out through an Out holder. Other helpers convert between three-way
 * segments and YES/NO/N/A answers. The string picker dialog writes the chosen entry into a field,
 * and saveImage stores a bitmap as a PNG under external storage.
 */
package com.evvadex.sicds.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import info.hoang8f.android.segmented.SegmentedGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenHelpersTest {
    /**
     * JUnit creates a new instance per test, so each test gets a freshly set-up activity.
     */
    private final ChecklistActivity activity = Robolectric.buildActivity(ChecklistActivity.class).setup().get();

    @Test
    public void fieldChecksSetTheErrorAndHandBackTheText() {
        EditText field = new EditText(activity);
        BaseActivity.Out<String> out = new BaseActivity.Out<>();

        assertFalse(activity.checkEmail(field, out));
        assertEquals("This field is required.", field.getError().toString());
        assertNull(out.get());

        field.setText("rep@");
        assertFalse(activity.checkEmail(field, out));
        assertEquals("This email is not valid.", field.getError().toString());
        field.setText("rep@site.example");
        assertTrue(activity.checkEmail(field, out));
        // Acceptance clears the error left by the earlier failure and hands the text out.
        assertNull(field.getError());
        assertEquals("rep@site.example", out.get());

        // Five digits, fourteen digits and a letter among digits are each refused with the same
        // message.
        for (String bad : new String[]{"12345", "12345678901234", "04x2345678"}) {
            field.setText(bad);
            assertFalse(bad, activity.checkPhoneNumber(field, out));
            assertEquals("This number is not valid.", field.getError().toString());
        }
        field.setText("0412345678");
        assertTrue(activity.checkPhoneNumber(field, out));
        assertEquals("0412345678", out.get());
    }

    @Test
    public void segmentsMapToAnswersBothWays() {
        int segment = R.id.checklistScreen_hrl_segment, yes = R.id.checklistScreen_hrl_yes,
                fail = R.id.checklistScreen_hrl_fail, na = R.id.checklistScreen_hrl_na;
        // With nothing checked, the answer is N/A.
        assertEquals("N/A", activity.getSegmentValue(segment, yes, fail, na));
        activity.setSegmentValue(segment, "FAIL", yes, fail, na);
        assertEquals("NO", activity.getSegmentValue(segment, yes, fail, na));
        // An unrecognised string still reads back as NO afterwards.
        activity.setSegmentValue(segment, "MAYBE", yes, fail, na);
        assertEquals("NO", activity.getSegmentValue(segment, yes, fail, na));
        // Numeric values: 0 selects YES, 7 still reads back as YES, and 2 selects N/A.
        activity.setSegmentValue(segment, 0, yes, fail, na);
        assertEquals("YES", activity.getSegmentValue(segment, yes, fail, na));
        activity.setSegmentValue(segment, 7, yes, fail, na);
        assertEquals("YES", activity.getSegmentValue(segment, yes, fail, na));

        // The same helpers also take the SegmentedGroup itself instead of its id.
        SegmentedGroup group = activity.findViewById(segment);
        activity.setSegmentValue(group, 2, yes, fail, na);
        assertEquals("N/A", activity.getSegmentValue(group, yes, fail, na));
        // Setting by value checks the matching radio button, so the group reports the N/A button's
        // id.
        assertEquals(na, group.getCheckedRadioButtonId());
        activity.setSegmentValue(group, "YES", yes, fail, na);
        assertEquals("YES", activity.getSegmentValue(group, yes, fail, na));
    }

    @Test
    public void stringPickerFieldFollowsTheWheelAndTakesItsChoiceOnOk() {
        EditText field = new EditText(activity);
        Global.showStringPicker(activity, field, new String[]{"Alex Rep", "Sam Rep", "Jo Rep"});
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker1);

        // NumberPicker.setValue does not call the change listener, so the listener is invoked
        // directly to show the field updating as the wheel moves.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 1);
        assertEquals("Sam Rep", field.getText().toString());
        // Changes the wheel without notifying; OK is still expected to read the picker's current
        // value and dismiss the dialog.
        picker.setValue(2);
        ((Button) dialog.findViewById(R.id.button1)).performClick();
        assertEquals("Jo Rep", field.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void saveImageWritesUnderSicDefect() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Example: an 8 by 6 bitmap named crack lands at SIC/Defect/crack.png under external
        // storage and decodes back 8 pixels wide.
        File file = Utils.saveImage(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), "crack", activity);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "SIC/Defect/crack.png"), file);
        assertEquals(8, BitmapFactory.decodeFile(file.getPath()).getWidth());
        // A null bitmap is expected to give null rather than a file.
        assertNull(Utils.saveImage(null, "none", activity));
    }
}
