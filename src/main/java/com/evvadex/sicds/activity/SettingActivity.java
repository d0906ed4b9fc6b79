/*
 * Edits the email kept in shared preferences and marks setup as done. The field starts with the
 * stored email. Done saves only a non-empty address that passes Utils.isValidEmail, then sets the
 * setting-completed flag and closes. Back is swallowed, so a valid save is the only path in this
 * code that finishes the screen.
 */
package com.evvadex.sicds.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.SharedPrefUtils;
import com.evvadex.sicds.utils.Utils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    //region UI
    private EditText m_etEmail;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initUI();
        initVariable();

        updateUI();
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on this screen.
    }
    //endregion

    //region Class Method
    void initUI() {
        m_etEmail = (EditText) findViewById(R.id.et_email);

        findViewById(R.id.vw_done).setOnClickListener(this);
    }

    void initVariable() {
    }

    void updateUI() {
        m_etEmail.setText(SharedPrefUtils.getEmail(this));
    }

    /**
     * On an empty or invalid address it shows alert_valid_email and returns false, leaving the
     * stored settings unchanged.
     */
    boolean isValidData() {
        String email = m_etEmail.getText().toString();

        if (email == null || email.length() == 0 || !Utils.isValidEmail(email)) {
            alertErrorMessage(R.string.alert_valid_email);
            return false;
        }
        return true;
    }

    void onSaveSetting() {
        if (isValidData()) {
            SharedPrefUtils.setEmail(this, m_etEmail.getText().toString());
            // Set only after the email has been saved, so this screen never marks setup complete
            // without a validated address.
            SharedPrefUtils.setSettingCompleted(this, true);

            finish();
        }
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vw_done:
                onSaveSetting();
                break;
            default:
                break;
        }
    }
    //endregion
}
