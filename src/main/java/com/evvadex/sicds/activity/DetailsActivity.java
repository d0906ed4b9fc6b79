/*
 * Fills the first report screen with the inductee's name, today's date and time, and an address
 * found from the device location. When Next is pressed, these values go into Global.reportData and
 * ChecklistActivity opens. If Global.currentLocation is already set, it is geocoded straight away.
 * Otherwise a progress indicator is shown and the inherited getLocation starts a lookup, with this
 * activity set as mLocationListener. onLocationChanged turns each fix into an address with
 * Geocoder. It ends the lookup (GPS off, updates removed, progress hidden) only when both location
 * permissions are held.
 */
package com.evvadex.sicds.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetailsActivity extends BaseActivity implements LocationListener {
    //Object declaration
    Button backButton;
    Button nextButton;
    Button getLocationButton;

    EditText nameEditText;
    EditText dateEditText;
    EditText timeEditText;
    EditText addressEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);

        //init
        backButton = findViewById(R.id.detailsScreen_back_button);
        nextButton = findViewById(R.id.detailsScreen_next_button);
        getLocationButton = findViewById(R.id.btnGetLocation);

        nameEditText = findViewById(R.id.detailsScreen_name);
        dateEditText = findViewById(R.id.detailsScreen_date);
        timeEditText = findViewById(R.id.detailsScreen_time);
        addressEditText = findViewById(R.id.detailsScreen_address);
        //SET DATE / TIME
        Date currentTime = Calendar.getInstance().getTime();
        // Both formatters use the device's default locale. "hh:mm aa" is a 12-hour clock with an
        // AM/PM marker, so a quarter past two in the afternoon shows as "02:15 PM".
        String strDate = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
        String strTime = new SimpleDateFormat("hh:mm aa").format(currentTime);
        //Set date/time
        dateEditText.setText(strDate);
        // The date and time are only pre-filled. setReportData reads whatever the fields hold when
        // Next is pressed, including any edits.
        timeEditText.setText(strTime);
        initListener();
        if(Global.currentLocation != null) {
            // A stored location is geocoded at once, with no progress indicator and no new lookup.
            onLocationChanged(Global.currentLocation);
        }else{
            Global.currentLocation = null;
            showProgress("Finding address", true);
            // The listener field is set before getLocation runs, so the lookup starts with this
            // activity as mLocationListener.
            mLocationListener = this;
            getLocation();
        }

    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReportData();
                startActivity(new Intent(DetailsActivity.this,ChecklistActivity.class));
            }
        });
        getLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the automatic lookup in onCreate, the button also calls turnGPSOn before
                // starting.
                showProgress("Finding address", true);
                mLocationListener = DetailsActivity.this;
                turnGPSOn();
                getLocation();
            }
        });
    }


    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored, so any progress indicator stays up.
        if(location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // At most one result is requested. An empty list triggers retryGetLocation and
                // returns early, which skips the permission check and cleanup below.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() == 0) {
                    retryGetLocation();
                    return;
                }
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String country = addresses.get(0).getCountryName();
                String knownName = addresses.get(0).getFeatureName();
                String street = addresses.get(0).getThoroughfare(); // Get street name
                // Feature name and street share the first line, and city, state and country each
                // follow after a comma and a line break. Any part the geocoder left null is joined
                // as the text "null".
                String fullAddress = knownName + " " +street +", \n" + city + ", \n"+ state +", \n"+country;
                addressEditText.setText(fullAddress);

            } catch (IOException e) {
                e.printStackTrace();
                retryGetLocation();
            }
            // If either location permission is missing, it is requested again with
            // MY_PERMISSIONS_REQUEST, and GPS and updates are left running.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST);
            } else {
                // This is the only place in the class that stops the lookup. It also clears
                // isDoGetLocation and hides the progress shown earlier.
                turnGPSOff();
                if(locationManager != null)
                    locationManager.removeUpdates(DetailsActivity.this);
                isDoGetLocation = false;
                hideProgress();
            }
        }
    }

    /**
     * These three callbacks are required by LocationListener. Status and provider changes are
     * ignored.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    private void setReportData(){
        // The four keys are filled from the current field text. An empty field is stored as an
        // empty string.
        Global.reportData.put("inductee_name",nameEditText.getText().toString());
        Global.reportData.put("induction_date",dateEditText.getText().toString());
        Global.reportData.put("induction_time",timeEditText.getText().toString());
        Global.reportData.put("induction_address",addressEditText.getText().toString());
    }
}
