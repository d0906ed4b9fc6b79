/*
 * Base class for the app's screens, with shared helpers for header and footer buttons, navigation,
 * progress dialogs, field validation, spinners, snackbars and segmented yes/no controls. Its main
 * flow is the location lookup: getLocation allows prompting and calls setupLocationProcessor,
 * which runs a lookup on the main thread that may ask to turn GPS on, request permissions, or ask
 * the best provider for one fix through mLocationListener. Permission results and the return from
 * the location settings screen both call getLocation again, while the progress dialog's Cancel
 * button and the No answer in retryGetLocation stop the lookup. State shared across screens lives
 * in Global and the static isDoGetLocation flag.
 */
package com.evvadex.sicds.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.DialogUtils;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity {


    private Handler handler = new Handler();
    public LocationManager locationManager;
    /**
     * Stays null unless set from outside this class; while it is null, a lookup only hides the
     * progress dialog and clears the running flag.
     */
    public LocationListener mLocationListener = null;

    /**
     * These views are not looked up here; a subclass must assign them before the show, hide and
     * setTitle helpers use them, or those calls throw NullPointerException.
     */
    public LinearLayout toolbar;
    public ProgressDialog progressDialog;
    public TextView titleViewer;
    public ImageView settingsIcon;
    public TextView btnHeaderFunc, btnFooterFunc;


    /**
     * Static, so shared by every screen: when false, turnGPSOn shows no prompt. getLocation and
     * the retry Okay set it true, and the No answers in retryGetLocation and in the GPS prompt set
     * it false.
     */
    public static boolean isDoGetLocation = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    /**
     * Mutable holder that lets the check methods return a boolean while handing the field text
     * back through a parameter.
     */
    public static class Out<T> {
        T v;

        public void set(T v_) {
            this.v = v_;
        }

        public T get() {
            return this.v;
        }
    }

    /**
     * Clicking the view replaces the whole task with the given screen through restartActivity.
     */
    public void setFuncListener(View targetView, final Class<?> cls) {
        targetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restartActivity(cls);
            }
        });
    }

    public void setFuncListener(View targetView, View.OnClickListener listener) {
        targetView.setOnClickListener(listener);
    }

    public void setFuncListener(View targetView, final Intent intent) {
        targetView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                restartActivity(intent);
            }
        });
    }

    public void showHeaderFuncBtn() {
        btnHeaderFunc.setVisibility(View.VISIBLE);
        btnHeaderFunc.setText("Back");
    }

    public void showHeaderFuncBtn(String btnTxt) {
        btnHeaderFunc.setVisibility(View.VISIBLE);
        btnHeaderFunc.setText(btnTxt);
    }

    public void showFooterFuncBtn(String btnTxt) {
        btnFooterFunc.setVisibility(View.VISIBLE);
        btnFooterFunc.setText(btnTxt);
    }

    public void showSettingsIcon() {
        settingsIcon.setVisibility(View.VISIBLE);
    }
    public void hideHeaderFuncBtn() {
        btnHeaderFunc.setVisibility(View.GONE);
    }

    /**
     * Takes a String, so calls with a String pick this overload and fill the custom title view
     * rather than the window title.
     */
    public void setTitle(String title) {
        titleViewer.setVisibility(View.VISIBLE);
        titleViewer.setText(title);
    }

    void alertErrorMessage(int msg_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.setMessage(msg_id)
                .setNegativeButton(R.string.str_close, null)
                .create();

        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow closes this screen instead of navigating to a parent.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void startWebActivity (String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // When no app can open the URL, the exception is swallowed and nothing is shown.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {

        }
    }

    public void showProgress(@NonNull String caption) {
        showProgress(caption, false);
    }

    public void showProgress(@NonNull String caption, boolean canCancel) {
        // Each call creates a new dialog and overwrites the field, so hideProgress closes only the
        // most recent one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(caption);
        // Back presses and outside touches cannot close it; only the Cancel button, when canCancel
        // is true, or hideProgress can.
        progressDialog.setCancelable(false);
        if(canCancel) {
            // Cancel stops the whole lookup: it force-stops the shared executor, interrupts the
            // lookup object, whose override also turns GPS off, and removes pending updates for
            // mLocationListener.
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if(Global.threadPoolExecutor != null) {
                        Global.threadPoolExecutor.shutdownNow();

                    }
                    if(Global.locationUpdateProcessor != null) {
                        Global.locationUpdateProcessor.interrupt();
                    }
                    if(locationManager != null) {
                        locationManager.removeUpdates(mLocationListener);
                    }
                    dialog.dismiss();
                }
            });
        }
        progressDialog.show();
    }
    public void hideProgress() {
        // Does nothing before the first showProgress call.
        if(progressDialog == null) return;
        progressDialog.hide();
        progressDialog.dismiss();
    }

    public void restartActivity(Class<?> intentClass) {
        Intent intent = new Intent(this, intentClass);
        // Clearing the task leaves the new screen as the only one, so Back from it leaves the app;
        // finish then closes this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void restartActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void startActivity(Class<?> intentClass) {
        Intent intent = new Intent(this, intentClass);
        startActivity(intent);
    }

    /**
     * Clears any earlier error, then fails with a required-field error and focus when the text is
     * empty; otherwise it stores the text in out and returns true. A null field returns false
     * without touching out. Only the length is checked, so text made of spaces passes.
     */
    public boolean checkEditText(EditText editText, BaseActivity.Out<String> out) {
        if(editText == null) return false;

        // Reset errors.
        editText.setError(null);

        // Read the current value.
        String value = editText.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // A value is required.
        if (TextUtils.isEmpty(value)) {
            editText.setError("This field is required.");
            cancel = true;
        }

        if (cancel) {
            // Focus the field with the error.
            focusView = editText;
            focusView.requestFocus();
            return false;
        }

        out.set(value);

        return true;
    }

    /**
     * Runs the required-field check first, then requires 6 to 13 characters that match the
     * platform phone pattern; e.g. 12345 fails on length alone. The text is already in out even
     * when this returns false.
     */
    public boolean checkPhoneNumber (EditText editText, Out<String> out) {
        if(!checkEditText(editText, out)) {
            return false;
        }

        boolean valid = false;
        String num = out.get();
        if(!TextUtils.isEmpty(num) && num.length() >= 6 && num.length() <= 13 && Patterns.PHONE.matcher(num).matches()) {
            valid = true;
        }

        if(!valid) {
            editText.setError("This number is not valid.");
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Same flow as checkPhoneNumber, but with the platform email pattern and no length bounds; out
     * holds the text even on failure.
     */
    public boolean checkEmail(EditText editText, Out<String> out) {
        if(!checkEditText(editText, out)) {
            return false;
        }

        boolean valid = false;
        String email = out.get();
        if(!TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            valid = true;
        }

        if(!valid) {
            editText.setError("This email is not valid.");
            editText.requestFocus();
            return false;
        }
        return true;
    }


    /**
     * setPopupBackgroundResource exists only from API 16, which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void renderSpinner(Spinner spinner, List<String> list) {
        ArrayAdapter dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setPopupBackgroundResource(android.R.color.white);
    }

    public void makeToast(String text) {
        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds a bold title, two non-breaking spaces, then the value; both strings are inserted as
     * HTML.
     */
    public Spanned htmlString(String title, String val) {
        return Html.fromHtml("<b>" + title + "</b>&nbsp;&nbsp;" + val);
    }

    public static void setSelectionSpinner(Spinner userRoleSpinner, String role) {
        // The spinner must hold an ArrayAdapter, as renderSpinner sets up, or the cast fails.
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) userRoleSpinner.getAdapter();
        int len = adapter.getCount();

        // Selects the first item equal to role using a null-aware comparison; with no match the
        // selection is left as it was.
        for(int i = 0; i<len; i++) {
            if (TextUtils.equals(adapter.getItem(i), role)) {
                userRoleSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Shows a long snackbar on mainCon's content view with white 17sp text, grey when normal is
     * true and red otherwise.
     */
    public void Crouton(Activity mainCon, String message, boolean normal) {
        final Snackbar snackbar = Snackbar.make(mainCon.findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG );

        View mView = snackbar.getView();
        TextView mTextView = (TextView) mView.findViewById(R.id.snackbar_text);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(17);

        if(normal) {
            mView.setBackgroundColor(Color.parseColor("#868689"));
        } else {
            mView.setBackgroundColor(Color.RED);
        }

        snackbar.show();
    }

    /**
     * Request code that onRequestPermissionsResult matches to handle the location permission
     * answer.
     */
    public static final int MY_PERMISSIONS_REQUEST = 224;
    public void getLocation() {
        isDoGetLocation = true;
        // Find Address
        setupLocationProcessor();
    }

    private static int mRetryCount = 1;

    /**
     * Closes the progress dialog and asks the user what to do: Okay shows a cancellable progress
     * dialog and starts a fresh lookup; No removes pending updates when either location permission
     * is held, sends the GPS-off broadcast and stops further GPS prompts.
     */
    public void retryGetLocation() {
        hideProgress();
        DialogUtils.showOkayNoDialog(this, "Find Location Information Error", "Can't find the location information automatically. Try again?",new DialogUtils.OnOkayNoEvent() {
            @Override
            public void onOkay() {
                mRetryCount = 1;
                isDoGetLocation = true;
                showProgress("Finding address", true);
                getLocation();
            }

            @Override
            public void onNo() {
                if (ActivityCompat.checkSelfPermission(BaseActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(BaseActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    locationManager.removeUpdates(mLocationListener);
                }
                turnGPSOff();
                isDoGetLocation = false;
                mRetryCount = 0;
            }
        });
    }

    /**
     * When a lookup is active and a fix is already known, this only shows the progress dialog and
     * returns. When a lookup is active without a fix, the old lookup object is interrupted before
     * a new one replaces it.
     */
    public void setupLocationProcessor() {
        if(Global.locationUpdateProcessorRunning && Global.currentLocation != null) {
            if(Global.locationUpdateProcessorRunning) {
                isDoGetLocation = true;
                showProgress("Finding address", true);
            }
            return;
        }
        else if(Global.locationUpdateProcessorRunning && Global.locationUpdateProcessor != null) {
            Global.locationUpdateProcessor.interrupt();
        }

        // The object is never started as a thread: the executor task posts it to runOnUiThread as
        // a Runnable, so run executes on the main thread. That lets turnGPSOn show its dialog and
        // gives requestSingleUpdate, which is called with a null looper, the main looper.
        Global.locationUpdateProcessor = new Thread() {
            @Override
            public void run() {
                try {
                    if(mLocationListener == null) {
                        hideProgress();
                        Global.locationUpdateProcessorRunning = false;
                        return;
                    }
                    Global.locationUpdateProcessorRunning = true;

                    Criteria crta = new Criteria();
                    crta.setAccuracy(Criteria.ACCURACY_FINE);
                    crta.setAltitudeRequired(false);
                    crta.setBearingRequired(false);
                    crta.setCostAllowed(true);
                    crta.setSpeedRequired(false);
                    crta.setPowerRequirement(Criteria.POWER_HIGH);
                    crta.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
                    crta.setVerticalAccuracy(Criteria.ACCURACY_MEDIUM);

                    // Only prompts; the lookup carries on at once whether or not GPS gets enabled,
                    // and returning from the settings screen triggers another lookup.
                    turnGPSOn();

                    locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

                    // Both permissions must be held; missing either one asks for both at once.
                    if (ContextCompat.checkSelfPermission(BaseActivity.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(BaseActivity.this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(BaseActivity.this,
                                new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                        android.Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_REQUEST);
                        // The result starts a new lookup, so this one is marked as no longer
                        // running.
                        Global.locationUpdateProcessorRunning = false;
                        return;
                    }
                    // Picks the best currently enabled provider for the criteria; when none is
                    // enabled, no update is requested and no fix arrives.
                    String provider = locationManager.getBestProvider(crta, true);
                    if(provider != null) {
                        locationManager.requestSingleUpdate(provider, mLocationListener, null);
                    }

                }
                catch(Exception ex) {
                    ex.printStackTrace();

                }
                // Cleared as soon as the request is made, before the fix arrives, and also after a
                // caught exception.
                Global.locationUpdateProcessorRunning = false;
            }

            // Interrupting also sends the GPS-off broadcast, so both Cancel and a replacing lookup
            // turn GPS off.
            public void interrupt() {
                super.interrupt();
                turnGPSOff();
            }
        };
        try {
            // Pool of twice the core count, e.g. 4 cores give 8 threads, with idle threads ending
            // after 2 seconds because core timeout is allowed. Each call builds a new pool and
            // replaces the shared field that Cancel shuts down.
            int cpuCnt = Runtime.getRuntime().availableProcessors() * 2;
            Global.threadPoolExecutor = new ThreadPoolExecutor(cpuCnt, cpuCnt, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            Global.threadPoolExecutor.allowCoreThreadTimeOut(true);
            Global.threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(Global.locationUpdateProcessor);
                }
            });

        }
        catch(Exception ex) {
            Log.e(BaseActivity.class.getSimpleName(), "Exception: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Reads the comma-separated list of allowed location providers from the secure settings and
     * reports whether it contains gps, using a plain substring test.
     */
    public boolean isGPSTurnONState() {
        final ContentResolver res = getApplication().getContentResolver();
        String provider = Settings.Secure.getString(res, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

        if (!provider.contains("gps")) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when GPS is already on or prompting is disabled. Okay opens the location
     * settings, and the lookup restarts when the user comes back from them. No stops further
     * prompts.
     */
    public void turnGPSOn () {
        if(isGPSTurnONState()) return;
        if(isDoGetLocation) {
            DialogUtils.showOkayNoDialog(this, "GPS Turn On", "IF you get your location automatically, please turn on your GPS", new DialogUtils.OnOkayNoEvent() {
                @Override
                public void onOkay() {
                    Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(viewIntent, 100);
                }

                @Override
                public void onNo() {
                    isDoGetLocation = false;
                }
            });
        }
    }

    /**
     * Every return from that settings screen starts a lookup, whether or not GPS was turned on; if
     * it is still off, the prompt appears again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the location settings opened by turnGPSOn.
        if (requestCode == 100)
            getLocation();
    }

    /**
     * Sends a broadcast to the system settings widget provider only when gps is in the allowed
     * provider list; when gps is already off, nothing is sent.
     */
    public void turnGPSOff () {
        final ContentResolver res = getApplication().getContentResolver();
        String provider = Settings.Secure.getString(res, Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (provider.contains("gps")) { //if gps is enabled
            final Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            getApplication().sendBroadcast(poke);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST: {
                // Both permissions start as granted and are then overwritten with the actual
                // results, so a permission missing from the result counts as granted. E.g. a
                // result with only FINE, denied: COARSE stays granted and FINE is denied, so the
                // denial dialog shows and Okay closes the screen. An empty result leaves both
                // granted and starts a new lookup.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with both permissions
                perms.put(android.Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);

                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Both location permissions must be granted
                if (perms.get(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    getLocation();
                }
                else {
                    DialogUtils.showOkayDialog(this, "Request Permission", "Location Permission is Denied", new DialogUtils.OnOkayEvent() {
                        @Override
                        public void onOkay() {
                            finish();
                        }
                    });
                }
            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Same as Global.showAlertDialog, but built with the support library dialog builder.
     */
    public static void showSimpleAlertDialog(Context context, String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns YES when the first id is checked, NO for the second, and N/A for anything else,
     * including nothing checked (-1).
     */
    public String getSegmentValue(SegmentedGroup segment, int selYesID, int selNoID, int selCIID) {
        String result = "N/A";
        int checkedId = segment.getCheckedRadioButtonId();
        if (checkedId == selYesID) {
            result = "YES";
        } else if (checkedId == selNoID) {
            result = "NO";
        }
        return result;
    }

    /**
     * Maps 0, 1 and 2 to the three buttons in order; any other value leaves the group unchanged.
     */
    public void setSegmentValue(SegmentedGroup segment, int selval, int selYesID, int selNoID, int selCIID) {
        switch(selval) {

            case 0:
                segment.check(selYesID);
                break;

            case 1:
                segment.check(selNoID);
                break;

            case 2:
                segment.check(selCIID);
                break;
        }
    }


    /**
     * Checks the button for YES, FAIL or N/A; any other string changes nothing, and val must not
     * be null.
     */
    public void setSegmentValue(SegmentedGroup segment, String val, int yesid, int failid, int nil) {
        if(val.equals("YES")) {
            segment.check(yesid);
        } else if(val.equals("FAIL")) {
            segment.check(failid);
        } else if (val.equals("N/A")) {
            segment.check(nil);
        }

    }

    /**
     * Looks the group up by id in this screen's layout, then applies the same YES/NO/N/A mapping
     * as the overload that takes the group.
     */
    public String getSegmentValue(int resourceID, int selYesID, int selNoID, int selCIID) {

        SegmentedGroup segment = (SegmentedGroup)findViewById(resourceID);
        String result = "N/A";
        int checkedId = segment.getCheckedRadioButtonId();
        if (checkedId == selYesID) {
            result = "YES";
        } else if (checkedId == selNoID) {
            result = "NO";
        }


        return result;
    }
    /**
     * Finds the group by id, then applies the same 0, 1, 2 mapping.
     */
    public void setSegmentValue(int resourceID, int selval, int selYesID, int selNoID, int selCIID) {
        SegmentedGroup segment = (SegmentedGroup)findViewById(resourceID);
        switch(selval) {

            case 0:
                segment.check(selYesID);
                break;

            case 1:
                segment.check(selNoID);
                break;

            case 2:
                segment.check(selCIID);
                break;
        }
    }

    /**
     * Finds the group by id, then applies the same string mapping.
     */
    public void setSegmentValue(int resourceID, String val, int yesid, int failid, int nil) {
        SegmentedGroup segment = (SegmentedGroup)findViewById(resourceID);
            if(val.equals("YES")) {
                segment.check(yesid);
            } else if(val.equals("FAIL")) {
                segment.check(failid);
            } else if (val.equals("N/A")) {
                segment.check(nil);
            }

    }

}
