/*
 * Collects the report's final details (comments, next-of-kin and site-representative fields, a
 * signature and a camera photo), then builds a PDF from the shared report state, records it
 * locally and uploads it. onCreate loads user names for the representative picker and wires the
 * listeners. The next button first copies the fields into Global.reportData and rewrites the
 * signature image. Only then does it start a worker thread that builds the PDF, stores a Report
 * row and calls APIClient.upload. The camera path writes to Global.IMAGE_FILE_PATH, and
 * onActivityResult reloads, re-orients and overwrites that same file.
 */
package com.evvadex.sicds.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;
import com.evvadex.sicds.models.Report;
import com.evvadex.sicds.models.User;
import com.evvadex.sicds.utils.AppHelper;
import com.evvadex.sicds.utils.DatabaseManager;
import com.evvadex.sicds.utils.PDFGenerator;
import com.evvadex.sicds.utils.SharedPrefUtils;
import com.evvadex.sicds.utils.api.APIClient;
import com.evvadex.sicds.views.CopyOfSmoothSignatureView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NoteCommentActivity extends BaseActivity {
    Button backButton, nextButton;
    EditText nameEditText, relationshipEditText, contactDetailEditText,
            siteEditText, noteCommentEditText;
    ImageView imageView;
    CopyOfSmoothSignatureView signatureView;

    /**
     * Names of every stored user, in the order getAllUsers returns them; an empty array means the
     * site-representative field shows no picker.
     */
    private String[] userNames;

    /**
     * Request code passed to startActivityForResult in doCamera; onActivityResult acts only on
     * results carrying it.
     */
    final int REQ_CAMERA = 1000;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_comment);

        backButton = (Button)findViewById(R.id.noteCommentScreen_back_button);
        nextButton = (Button)findViewById(R.id.noteCommentScreen_next_button);
        noteCommentEditText = (EditText) findViewById(R.id.noteCommentScreen_editText);
        nameEditText = (EditText) findViewById(R.id.noteCommentScreen_name);
        relationshipEditText = (EditText) findViewById(R.id.noteCommentScreen_relationship);
        contactDetailEditText = (EditText) findViewById(R.id.noteCommentScreen_contact);
        siteEditText = (EditText) findViewById(R.id.noteCommentScreen_siteRepresentative);
        imageView = (ImageView) findViewById(R.id.noteCommentScreen_image_view);
        signatureView = (CopyOfSmoothSignatureView) findViewById(R.id.noteCommentScreen_signature_view);

        // The list is built once here, so users added while this screen is open are not in the
        // picker until it is recreated.
        DatabaseManager dbManager = new DatabaseManager(this);
        List<User> array = dbManager.getAllUsers();
        userNames = new String[array.size()];
        for (int i=0;i<array.size();i++) {
            User user = array.get(i);
            userNames[i] = user.getName();
        }

        initListener();
    }

    /**
     * Wires the back, image, next and site-representative focus listeners; called once from
     * onCreate after every view has been found.
     */
    private void initListener(){
        backButton.setOnClickListener(v -> finish());

        imageView.setOnClickListener((v)->{
            // This call may prompt for permission; doCamera checks again and stops with a toast if
            // the permission is still not granted.
            Global.checkAndGrantPermission(NoteCommentActivity.this, Manifest.permission.CAMERA);
            doCamera();
        });

        nextButton.setOnClickListener((v)->{

            // Must run before the thread starts, because it fills Global.reportData and writes the
            // signature PNG that the PDF step uses.
            setReportData();

            // Generate Report PDF file.
            String pdfName = "Report_" + new SimpleDateFormat("yyyy-MM-dd_HH_mm_ss").format(new Date());
            // The name is "Report_" plus the time to the second, so two reports finished in the
            // same second get the same name and path; mkdir creates only the final SIC folder
            // under the external storage root.
            File dir = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "SIC");
            if (!dir.exists())
            {
                dir.mkdir();
            }
            // This path repeats the folder built above and is captured by the worker thread; the
            // same name and path are stored in the Report row.
            String pdfPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "SIC" + File.separator + pdfName + ".pdf";
            // Each outcome of the worker hides this progress indicator: PDF failure, upload
            // success and upload failure.
            showProgress("Emailing report...");
            // PDF generation, the database write and the upload all run off the UI thread; alerts
            // raised from here are posted through runOnUiThread.
            new Thread(() ->
            {
                // A report that could not be built is neither saved nor sent.
                if (!PDFGenerator.createPassPDF(pdfPath, this)) {
                    runOnUiThread(() -> {
                        hideProgress();
                        NoteCommentActivity.showSimpleAlertDialog(NoteCommentActivity.this, "Failed creating report");
                    });
                    return;
                }
                // Add report to DB
                DatabaseManager dbManager = new DatabaseManager(this);
                dbManager.addReport(new Report(pdfName, pdfPath));

                // Inside these lambdas, this is the activity, and that is what upload receives;
                // the callback below decides what the user sees.
                APIClient.upload(this, new Callback() {
                    @Override
                    public void success(Object o, Response response) {
                        hideProgress();
                        // For a user without a purchase, the free-report counter grows by one on
                        // every success callback. This happens before the body is read, so it also
                        // counts when the server's JSON reports an error.
                        if (!SharedPrefUtils.isPurchased(NoteCommentActivity.this)) {
                            int nCnt = SharedPrefUtils.getFreeReportCnt(NoteCommentActivity.this);
                            SharedPrefUtils.setFreeReportCnt(NoteCommentActivity.this, ++ nCnt);
                        }

                        // Reads the whole body line by line, ending each line with the platform
                        // separator. A read failure leaves result empty, which fails JSON parsing
                        // and ends in the "Sending SIC has failed" alert.
                        BufferedReader reader = null;
                        String result = "";
                        try {
                            reader = new BufferedReader(new InputStreamReader(response.getBody().in()));
                            StringBuilder out = new StringBuilder();
                            String newLine = System.getProperty("line.separator");
                            String line;
                            while ((line = reader.readLine()) != null) {
                                out.append(line);
                                out.append(newLine);
                            }
                            result = out.toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        final AlertDialog.Builder builder = new AlertDialog.Builder(NoteCommentActivity.this);
                        try {
                            String finalResult = result;
                            runOnUiThread(() -> {

                                JSONObject resultJson = null;
                                try {
                                    resultJson = new JSONObject(finalResult);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Counts as success only when the body parses and its "status"
                                // equals "success"; a missing status defaults to "error".
                                if (resultJson != null && resultJson.optString("status", "error").equals("success"))
                                {
                                    // Alert dialog
                                    builder.setMessage("SIC report sent.")
                                            .setNegativeButton("OK", (dialog, which) -> {
                                                // Go to main screen
                                                Intent intent = new Intent(NoteCommentActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                dialog.cancel();
                                                finish();
                                            });

                                    runOnUiThread(() ->
                                    {
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    });
                                } else {
                                    // A parseable body with any other status shows its "message"
                                    // (or "Invalid Request."). Pressing OK still returns to
                                    // MainActivity, as in the success case.
                                    if (resultJson != null) {
                                        builder.setMessage(resultJson.optString("message", "Invalid Request."))
                                                .setNegativeButton("OK", (dialog, which) -> {
                                                    // Go to main screen
                                                    Intent intent = new Intent(NoteCommentActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    dialog.cancel();
                                                    finish();
                                                });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } else
                                    {
                                        // An unparseable body gets a simple alert, and the screen
                                        // stays open.
                                        NoteCommentActivity.showSimpleAlertDialog(NoteCommentActivity.this, "Sending SIC has failed");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        // A transport or HTTP failure only means the send failed; the PDF file and
                        // its database row already exist.
                        runOnUiThread(() -> {
                            hideProgress();
                            NoteCommentActivity.showSimpleAlertDialog(NoteCommentActivity.this, "Failed sending report");
                            retrofitError.printStackTrace();
                        });
                    }
                });
            }).start();
        });

        // The picker opens each time the field gains focus, as long as at least one user name
        // exists.
        siteEditText.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && userNames.length > 0)
                Global.showStringPicker(NoteCommentActivity.this, siteEditText, userNames);
        });
    }

    /**
     * Copies the five text fields into Global.reportData under fixed keys, then rotates and
     * re-saves the signature image at the shared signature path.
     */
    private void setReportData () {

        // For Site Representative Information
        Global.reportData.put("comments", noteCommentEditText.getText().toString());
        Global.reportData.put("next_of_kin_name", nameEditText.getText().toString());
        Global.reportData.put("relationship_to_inductee", relationshipEditText.getText().toString());
        Global.reportData.put("contact_details", contactDetailEditText.getText().toString());
        Global.reportData.put("site_representative", siteEditText.getText().toString());


        try {
            Bitmap saveBitmap = signatureView.getSignatureBitmap();

            // Orientation is read from whatever PNG is already at the signature path, before this
            // method overwrites it; if that file can't be read, the value stays 0 and no rotation
            // applies.
            int orientation = 0;
            try {
                ExifInterface ei = new ExifInterface(Global.SIGNATURE_IMAGE_FILE_PATH + "user_signature.png");
                orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only the three rotation tags are handled; any other orientation value leaves the
            // bitmap as drawn.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                saveBitmap = AppHelper.rotate(saveBitmap, 90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                saveBitmap = AppHelper.rotate(saveBitmap, 180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                saveBitmap = AppHelper.rotate(saveBitmap, 270);
            }

            // Overwrites the signature file at quality 100; an IOException is only logged, and the
            // caller still goes on to build the PDF.
            FileOutputStream out = new FileOutputStream(Global.SIGNATURE_IMAGE_FILE_PATH + "user_signature.png");
            saveBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK && requestCode == REQ_CAMERA) {
            try {
                String filePath = Global.IMAGE_FILE_PATH;
                Bitmap bmp = BitmapFactory.decodeFile(filePath);
                bmp = AppHelper.fixRotation(bmp, filePath);
                // The re-oriented bitmap is shown, then written as a JPEG at quality 100 over the
                // same file, so later reads of IMAGE_FILE_PATH get this version.
                imageView.setImageBitmap(bmp);

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(filePath);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try{
                        if (out != null) {
                            out.close();
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks a camera app to write a full-size photo to Global.IMAGE_FILE_PATH instead of returning
     * a thumbnail.
     */
    public void doCamera() {
        if(!Global.checkAndGrantPermission(this, Manifest.permission.CAMERA)){
            Toast.makeText(this, "Your app is not granted Camera permission. Please grant permission in Settings.", Toast.LENGTH_LONG).show();
            return;
        }
        // Allows passing a file:// URI to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installing a default VM policy with no checks turns off the file-URI exposure check for
        // the whole process, not just for this intent.
        StrictMode.setVmPolicy(builder.build());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String filePath = Global.IMAGE_FILE_PATH;
        Uri fileUri = Uri.fromFile(new File(filePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

        // If no app can handle the capture intent, nothing starts and no message is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQ_CAMERA);
        }
    }
}
