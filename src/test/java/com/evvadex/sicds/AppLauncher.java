/*
 * Boots the app under Robolectric the way the device would and writes a plain-text dump of the
 * first screen to standard output. The upload server is started first so its port can go into the
 * base URL property. Permissions and storage state are set next. Only then is the launcher
 * activity resolved from the manifest and built, so start-up sees all of them.
 */
package com.evvadex.sicds;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import uploadserver.UploadServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the README's start command. It launches the app as the phone would (the application
 * from the manifest, then the launcher activity), does the host's part (the user allows every
 * permission, external storage is mounted, the upload server's stand-in runs on this machine) and
 * prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The URL below uses whatever port the server reports, not a fixed one.
        UploadServer server = new UploadServer(0, new File("target/mail"));
        System.setProperty("sicds.base_url", "http://127.0.0.1:" + server.getPort() + "/sic-ds/api");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The launcher activity is looked up from the package manager rather than named in code,
        // so the dump follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start and resume and makes the activity visible, so the view tree is
        // laid out before it is printed.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        // Only a dialog that is still showing is reported; one dismissed during start-up is
        // ignored.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing()) {
            System.out.println("Dialog: " + shadowOf(alert).getMessage());
        }
        System.out.println("Upload server: " + System.getProperty("sicds.base_url") + "/upload.php");
        server.stop();
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped together with their children, so only what the user
        // would see is listed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views are left out, and image views print their content description, which
        // may be null. Children print at the same indent, so the output is flat.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
