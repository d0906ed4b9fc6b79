/*
 * Drives NoteCommentActivity end to end under Robolectric: it fakes a camera shot, taps Next and
 * checks the dialog that ends the send, the saved PDF and database entry, the free report count
 * and the mail that UploadServer writes to disk. setUp fills Global.reportData and Global.answer
 * with a complete set of answers and stores an e-mail in shared preferences. Each test then starts
 * its own server on PORT, and tearDown stops it. submit turns the asynchronous send into a plain
 * return value by pumping the main looper until the final dialog shows.
 */
package com.evvadex.sicds.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.DatabaseManager;
import com.evvadex.sicds.utils.SharedPrefUtils;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import uploadserver.UploadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The note and sign screen, the PDF, the saved entry and the upload to a server on
 * this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitReportTest {
    /** The app reads the server's address once, so every test serves on this one port. */
    private static final int PORT = port();

    /**
     * A new temporary folder is made for each test, so the first upload in a test always lands in
     * upload-1.
     */
    private File mailDir;
    /**
     * Each test sets this itself; tearDown stops it only when it is not null, since the third test
     * stops and clears it on its own.
     */
    private UploadServer server;

    /**
     * Binding port 0 lets the system pick a free port. The base URL property is set with that same
     * number before the socket closes, and PORT is static final, so this runs once per class load,
     * ahead of every test.
     */
    private static int port() {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("sicds.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/sic-ds/api");
            return socket.getLocalPort();
        } catch (IOException e) {
            // A static initializer cannot throw a checked IOException, so it is wrapped.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() throws IOException {
        // The camera permission is granted in addition to MainActivityTest.PERMS because takePhoto
        // taps the image view, which starts a capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Mounted external storage is needed for the PDF to be written under the external storage
        // directory, which the first test checks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This e-mail is sent in the upload data; the third test overwrites it with an empty one
        // to get the server's error.
        SharedPrefUtils.setEmail(RuntimeEnvironment.getApplication(), "rep@site.example");
        mailDir = Files.createTempDirectory("mail").toFile();
        Global.commonInit();
        // Clearing after commonInit leaves only the entries below, whatever an earlier test left
        // behind.
        Global.reportData.clear();
        Global.reportData.put("inductee_name", "Jo Smith");
        Global.reportData.put("induction_date", "2026-12-17");
        Global.reportData.put("induction_time", "09:30 AM");
        Global.reportData.put("induction_address", "12 Quay St");
        Global.answer.clear();
        // Questions 1–3 and 8–15 take a single YES, 4 to 6 take lists, and 7 takes N/A.
        for (int i : new int[]{1, 2, 3, 8, 9, 10, 11, 12, 13, 14, 15}) {
            Global.answer.put("answer_" + i, "YES");
        }
        // The fifth item is the only NO among all the answers, so it must be the one the PDF check
        // finds on the high visibility vest line.
        Global.answer.put("answer_4", new ArrayList<>(Arrays.asList("YES", "YES", "YES", "YES", "NO", "YES", "YES", "YES")));
        Global.answer.put("other_text", "Gloves");
        Global.answer.put("answer_4_other", "N/A");
        Global.answer.put("answer_5", new ArrayList<>(Arrays.asList("YES", "YES", "YES", "YES")));
        Global.answer.put("answer_6", new ArrayList<>(Arrays.asList("YES", "YES")));
        Global.answer.put("answer_7", "N/A");
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * The free count is set to 2 before the send and expected to be 3 after it, so one delivered
     * report adds one.
     */
    @Test
    public void submitWritesThePdfSavesTheReportAndSendsItAll() throws Exception {
        server = new UploadServer(PORT, mailDir);
        SharedPrefUtils.setFreeReportCnt(RuntimeEnvironment.getApplication(), 2);

        NoteCommentActivity activity = Robolectric.buildActivity(NoteCommentActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.noteCommentScreen_name)).setText("Sam Smith");
        ((EditText) activity.findViewById(R.id.noteCommentScreen_siteRepresentative)).setText("Alex Rep");
        takePhoto(activity);

        assertEquals("SIC report sent.", submit(activity));
        assertEquals(3, SharedPrefUtils.getFreeReportCnt(activity));

        // Index 0 is the only report this test saves.
        String pdfPath = new DatabaseManager(activity).getAllReports().get(0).path;
        PdfReader pdf = new PdfReader(pdfPath);
        // Page 1 holds the details and answers; page 2 holds the signing part, checked below.
        String questions = PdfTextExtractor.getTextFromPage(pdf, 1);
        assertTrue(questions.contains("Jo Smith"));
        assertTrue(questions.contains("• High visibility vest NO"));
        assertTrue(questions.contains("• Dust YES"));
        // The newlines make sure question 7 and its N/A answer stand on a line of their own.
        assertTrue(questions.contains("\n7 N/A\n"));
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 2).contains("Site Representative: Alex Rep"));
        assertTrue(pdfPath.startsWith(Environment.getExternalStorageDirectory() + "/SIC/Report_"));

        // The name is upload-1 because the folder is new for this test and only one upload reached
        // the server.
        String mail = new String(Files.readAllBytes(new File(mailDir, "upload-1/mail.eml").toPath()), "UTF-8");
        assertTrue(mail.startsWith("To: rep@site.example\r\n"));
        // next_of_kin_name carries the text typed into the name field.
        assertTrue(mail.contains("\"answer_7\":\"N/A\"") && mail.contains("\"next_of_kin_name\":\"Sam Smith\""));
        assertTrue(mail.contains("filename=\"user_signature\"") && mail.contains("filename=\"user_image\""));
        // No log line may contain the user's e-mail address.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.tag + ": " + item.msg, item.msg.contains("rep@site.example"));
        }
    }

    @Test
    public void aReportThatCannotBeBuiltIsNeitherSavedNorSent() throws Exception {
        server = new UploadServer(PORT, mailDir);
        Global.answer.remove("answer_5");

        assertEquals("Failed creating report", submit(Robolectric.buildActivity(NoteCommentActivity.class).setup().get()));
        assertTrue(new DatabaseManager(RuntimeEnvironment.getApplication()).getAllReports().isEmpty());
        assertFalse(new File(mailDir, "upload-1").exists());
    }

    @Test
    public void failedSendsShowWhyAndOnlyADeliveredOneCounts() throws Exception {
        SharedPrefUtils.setEmail(RuntimeEnvironment.getApplication(), "");
        server = new UploadServer(PORT, mailDir);
        assertEquals("The data has no e-mail.", submit(Robolectric.buildActivity(NoteCommentActivity.class).setup().get()));
        // The first server is stopped to free PORT for the next one. Clearing it keeps tearDown
        // from stopping it a second time.
        server.stop();
        server = null;

        // The same port is reused because the app reads its base URL only once.
        HttpServer unreadable = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        unreadable.createContext("/", exchange -> {
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            // A 200 status with the two-byte body OK, which the app cannot read as its JSON reply.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("OK".getBytes());
            exchange.close();
        });
        unreadable.start();
        try {
            assertEquals("Sending SIC has failed", submit(Robolectric.buildActivity(NoteCommentActivity.class).setup().get()));
        } finally {
            // Stopping the server in finally frees the port even when the assertion fails, so the
            // next submit finds nothing listening.
            unreadable.stop(0);
        }
        // The count is taken after the two failed sends and used as the baseline.
        int count = SharedPrefUtils.getFreeReportCnt(RuntimeEnvironment.getApplication());

        assertEquals("Failed sending report", submit(Robolectric.buildActivity(NoteCommentActivity.class).setup().get()));
        assertEquals(count, SharedPrefUtils.getFreeReportCnt(RuntimeEnvironment.getApplication()));
        // Three reports, one from each submit, including the ones whose send failed.
        assertEquals(3, new DatabaseManager(RuntimeEnvironment.getApplication()).getAllReports().size());
    }

    /** The host's camera app: writes a picture where the app asked and answers RESULT_OK. */
    private static void takePhoto(NoteCommentActivity activity) throws IOException {
        // A fake camera app is registered so the ACTION_IMAGE_CAPTURE intent resolves when the
        // image view is tapped.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        activity.findViewById(R.id.noteCommentScreen_image_view).performClick();

        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 40×30 JPEG is written to Global.IMAGE_FILE_PATH, as a camera app would write to the
        // path it was asked for.
        try (FileOutputStream out = new FileOutputStream(Global.IMAGE_FILE_PATH)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes with no data intent, so the activity has to find the picture at that
        // path.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Taps Next and waits for the dialog that ends the send; returns its message. */
    private static String submit(NoteCommentActivity activity) throws InterruptedException {
        activity.findViewById(R.id.noteCommentScreen_next_button).performClick();
        // This loop polls for up to 2000 rounds of 10 ms, about 20 seconds. Idling the main looper
        // in each round runs whatever the background send has posted to it.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a showing support AlertDialog counts. A dismissed one from an earlier submit is
            // still the latest dialog, but it is no longer showing, so it is skipped.
            if (dialog instanceof android.support.v7.app.AlertDialog && dialog.isShowing()) {
                dialog.dismiss();
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no reply dialog");
    }
}
