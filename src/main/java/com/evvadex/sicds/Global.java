/*
 * Holds app-wide static state and small UI helpers shared by the screens: the report and answer
 * maps, the last received location, and the executor and thread used by location lookups. An
 * instance acts as a location listener that writes each fix into the static currentLocation, which
 * BaseActivity reads to decide whether a lookup is still needed. The helpers prepare a storage
 * folder for the signature and photo files, send the user to the app settings screen for a missing
 * permission, and show a picker dialog, a plain alert and a YES/NO checkbox reading.
 */
package com.evvadex.sicds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.evvadex.sicds.utils.TinyDB;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public class Global implements LocationListener {
    public static LinkedHashMap<String, Object> reportData = new LinkedHashMap<>();
    /**
     * Per-question answers; ChecklistActivity writes YES, NO or N/A strings here under keys such
     * as answer_1.
     */
    public static HashMap<String, Object> answer = new HashMap<>();

       /**
        * Static and shared: the last fix any Global listener received, null until the first one
        * arrives.
        */
       public static Location currentLocation = null;

    public static ThreadPoolExecutor threadPoolExecutor;
    public static Thread locationUpdateProcessor;
    /**
     * Set by the lookup in BaseActivity.setupLocationProcessor while its body runs and cleared
     * when it ends.
     */
    public static boolean locationUpdateProcessorRunning = false;

    public final static  boolean  USE_APP_WHEELS = true;
    /**
     * Ends with a slash so file names can be appended directly, as the two paths built from it do.
     */
    public final static String SIGNATURE_IMAGE_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sic/";
    public static final String IMAGE_FILE_PATH = SIGNATURE_IMAGE_FILE_PATH + "user_image.jpg";

    public Global() {
    }

    /**
     * Creates the folder only when external storage is both readable and writable, and returns an
     * empty string if creation fails. Otherwise it deletes any leftover signature image and user
     * photo so a new report starts without them, and returns the folder path, which File gives
     * without the trailing slash. When storage is unavailable it skips creation but still deletes
     * and returns the path.
     */
    public static String commonInit() {
        File dir = new File(SIGNATURE_IMAGE_FILE_PATH);
        if (TinyDB.isExternalStorageReadable() && TinyDB.isExternalStorageWritable()) {
            if (!dir.exists() && dir.mkdirs() == false) {
                return "";
            }
        }

        File file = new File(SIGNATURE_IMAGE_FILE_PATH + "user_signature.png");
        if (file.exists()) {
            file.delete();
        }

        File userimage = new File(IMAGE_FILE_PATH);
        if (userimage.exists()) {
            userimage.delete();
        }
        return dir.getPath();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it opens this app's system
     * details screen, kept out of history and recents, so the user can grant it there, and returns
     * false; nothing reports back, so the caller has to check again later.
     */
    public static boolean checkAndGrantPermission(Activity activity, String permissionName) {
        if (!(activity.getApplicationContext().checkCallingOrSelfPermission(permissionName)
                == PackageManager.PERMISSION_GRANTED) && activity != null) {
            Intent irAppInfo = new Intent();
            irAppInfo.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            irAppInfo.addCategory(Intent.CATEGORY_DEFAULT);
            irAppInfo.setData(Uri.parse("package:" + activity.getPackageName()));
            irAppInfo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            irAppInfo.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            irAppInfo.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            activity.startActivity(irAppInfo);
            return false;
        }
        return true;
    }

    /**
     * The wheel maps index 0 to length-1 onto the given strings, e.g. three strings give values 0,
     * 1 and 2, without wrap-around. Each wheel move writes its string into the field at once, so
     * Cancel only closes the dialog and keeps the last scrolled value, while OK writes the current
     * one and closes.
     */
    public static void showStringPicker(Context context, final EditText textEdit, final String[] dataSource) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(textEdit.getHint());
        dialog.setContentView(R.layout.string_picker);
        final Button btnOK = (Button) dialog.findViewById(R.id.button1);
        final Button btnCancel = (Button) dialog.findViewById(R.id.button2);

        final NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
        picker.setMaxValue(dataSource.length - 1);
        picker.setMinValue(0);
        picker.setDisplayedValues(dataSource);
        picker.setWrapSelectorWheel(false);

        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                textEdit.setText(dataSource[newVal]);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textEdit.setText(dataSource[picker.getValue()]);
                dialog.dismiss();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public static void showAlertDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Checked gives YES and unchecked gives NO, the same strings the checklist answers use.
     */
    static String getStringFromCheckBox(CheckBox chkBox) {
        if (chkBox.isChecked()) {
            return "YES";
        } else {
            return "NO";
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites the shared static field, so every listener instance updates the same value.
        currentLocation = location;
        Log.e(Global.class.getSimpleName(), "Received Location" + location.toString());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
