/*
 * Home screen that first makes sure every permission in perms is granted and the settings are
 * completed, then routes to new report, report list, settings or purchase management. A new report
 * starts only if settings are complete and the user has either purchased or sent fewer than five
 * free reports. Before DetailsActivity opens, Global.commonInit is called. The permission result
 * comes back to onRequestPermissionsResult with code 401. From there the same settings check runs,
 * or, on any denial, a dialog whose only button closes the screen.
 */
package com.evvadex.sicds.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.evvadex.sicds.Global;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.SharedPrefUtils;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * All seven are requested together. One missing permission causes the whole array to be
	 * requested again.
	 */
	private static final String[] perms = {
		Manifest.permission.INTERNET,
		Manifest.permission.WRITE_EXTERNAL_STORAGE,
		Manifest.permission.ACCESS_NETWORK_STATE,
		Manifest.permission.ACCESS_WIFI_STATE,
		Manifest.permission.ACCESS_COARSE_LOCATION,
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.READ_EXTERNAL_STORAGE
	};

	private TextView m_tvAppVersion;
	/**
	 * Prevents the settings alert from being stacked. It is set when the alert is shown and
	 * cleared when its OK button is pressed.
	 */
	private boolean m_bSettingAlertShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initUI();
		initVariable();

		checkPermissions();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs each time the screen returns, including after SubscriptionActivity, so a new
		// purchase hides the button without a restart. The button is never made visible again
		// here.
		if(SharedPrefUtils.isPurchased(this)){
			findViewById(R.id.btn_manage_purchase).setVisibility(View.GONE);
		}
	}

	void initUI() {

		findViewById(R.id.iv_setting).setOnClickListener(this);
		findViewById(R.id.btn_new_report).setOnClickListener(this);
		findViewById(R.id.btn_manage_purchase).setOnClickListener(this);
		findViewById(R.id.btn_report).setOnClickListener(this);

		m_tvAppVersion = findViewById(R.id.tv_app_version);
		m_tvAppVersion.setText(getString(R.string.app_version) + "1.0.6");
	}

	void initVariable() {

	}

	private void checkPermissions() {

		boolean bGranted = true;
		for (String perm : perms) {
			// The loop stops at the first denied permission, which is enough to decide that a
			// request is needed.
			if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
				bGranted = false;
				break;
			}
		}

		if (!bGranted) {
			ActivityCompat.requestPermissions(this, perms, 401);
		} else {
			checkSettingCompleted();
		}
	}

	/**
	 * Returns the stored setting flag whether or not the alert was shown. For example, a second
	 * call while the alert is open shows nothing new and still returns false.
	 */
	boolean checkSettingCompleted() {

		boolean bSetting = SharedPrefUtils.isSettingCompleted(this);

		if (!bSetting && !m_bSettingAlertShown) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.alert_setting);
			builder.setPositiveButton(R.string.str_ok, (dialog, which) -> {
				m_bSettingAlertShown = false;
				goToSetting();
			});

			AlertDialog alert = builder.create();
			alert.setCanceledOnTouchOutside(false);
			alert.show();

			m_bSettingAlertShown = true;
		}

		return bSetting;
	}

	/**
	 * Returns true when a new report is allowed, meaning the user has purchased or is under the
	 * free limit. Otherwise it shows the purchase alert and returns false.
	 */
	boolean checkIfAlreadyUsedTrials() {
	    if(SharedPrefUtils.isPurchased(this)){
	        return true;
        }
		if(totalReportsSentByUnsubscribedUser()){
			return true;
		}
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.alert_purchase);
        builder.setPositiveButton(R.string.str_ok, (dialog, which) -> goToManagePurchase());

        AlertDialog alert = builder.create();
        alert.setCanceledOnTouchOutside(false);
        alert.show();

        return false;
    }

    boolean totalReportsSentByUnsubscribedUser(){
		// True while the free report count is below five: counts 0 to 4 allow a new report, and 5
		// or more block it.
		return SharedPrefUtils.getFreeReportCnt(this) < 5;
	}

	void goToNewReport() {

		// Because && short-circuits, the purchase check and its alert are skipped while settings
		// are incomplete.
		if(checkSettingCompleted() && checkIfAlreadyUsedTrials()) {
			Global.commonInit();
			startActivity(new Intent(this, DetailsActivity.class));
		}
	}

	void goToReport() {
		startActivity(new Intent(this, ReportListActivity.class));
	}

	void goToManagePurchase() {
		startActivity(new Intent(this, SubscriptionActivity.class));
	}

	void goToSetting() {
		startActivity(new Intent(this, SettingActivity.class));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.iv_setting:
				goToSetting();
				break;
			case R.id.btn_new_report:
				goToNewReport();
				break;
			case R.id.btn_report:
				goToReport();
				break;
			case R.id.btn_manage_purchase:
				goToManagePurchase();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		switch (requestCode) {
			case 401:

				boolean bGranted = true;
				// Every result is checked without breaking early, so a single denial fails the
				// whole request. Empty arrays leave bGranted true.
				for(int i = 0; i < permissions.length; i++) {
					if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
						bGranted = false;
					}
				}

				if(bGranted) {
					checkSettingCompleted();
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.string.str_title_permission_denied);
					builder.setMessage(R.string.str_msg_permission_denied);
					builder.setNegativeButton(R.string.str_close, (dialog, which) -> {
						finish();
					});
					AlertDialog alert = builder.create();
					alert.setCanceledOnTouchOutside(false);
					alert.show();
				}
				break;
			default:
				// Any other request code is passed to BaseActivity's handler.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
}
