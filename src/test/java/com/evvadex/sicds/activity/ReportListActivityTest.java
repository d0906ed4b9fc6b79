/*
 * Stores two reports, opens the saved-reports list and taps the second row. The Report then passes
 * as a Parcelable extra into the PDF screen, and the test backs out of both screens. Only the
 * second report points at a file that exists.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvadex.sicds.R;
import com.evvadex.sicds.models.Report;
import com.evvadex.sicds.utils.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The saved reports and the PDF view.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @Test
    public void storedReportsAreListedAndATapOpensThatOne() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Report_2.pdf");
        // A minimal PDF body written to app storage, so the opened report has a real file behind
        // it.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.addReport(new Report("Report_1", "/sdcard/SIC/Report_1.pdf"));
        db.addReport(new Report("Report_2", pdf.getPath()));

        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.lv_report);
        // A list view has no child rows until populated; this lays them out so getChildAt works.
        shadowOf(listView).populateItems();
        assertEquals(2, listView.getChildCount());
        assertEquals("Report_1", ((TextView) listView.getChildAt(0)).getText().toString());
        assertEquals("Report_2", ((TextView) listView.getChildAt(1)).getText().toString());

        shadowOf(listView).performItemClick(1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), intent.getComponent().getClassName());
        // The path read back here has passed through Report's Parcel write and read.
        assertEquals(pdf.getPath(), ((Report) intent.getParcelableExtra("INTENT_PARAM_REPORT")).path);

        PDFViewActivity view = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        // Runs work the PDF screen posts during start-up before its name label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Report_2", ((TextView) view.findViewById(R.id.tv_report_name)).getText().toString());

        view.findViewById(R.id.tv_back).performClick();
        list.findViewById(R.id.tv_back).performClick();
        // Each back button is expected to finish its own activity.
        assertTrue(view.isFinishing());
        assertTrue(list.isFinishing());
    }
}
