/*
 * Offers the premium purchase and purchase restore through InAppBillingHelper, plus links to the
 * terms of use and privacy policy. onCreate builds a new helper, passing this activity as the
 * callback receiver, and stores it in the static DSApplication.inAppBillingHelper before calling
 * init. This replaces any helper created earlier. The buttons call purchasePremium or restore on
 * that helper, and the store's answer comes back through onActivityResult, which offers it to the
 * helper first. The helper reports through the callbacks below, each shown as a toast; confirmed
 * premium or a successful restore closes the screen once the toast is dismissed.
 */
package com.evvadex.sicds.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evvadex.sicds.DSApplication;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.InAppBillingHelper;
import com.github.johnpersano.supertoasts.library.Style;
import com.github.johnpersano.supertoasts.library.SuperActivityToast;
import com.github.johnpersano.supertoasts.library.utils.PaletteUtils;

public class SubscriptionActivity extends BaseActivity implements View.OnClickListener, InAppBillingHelper.InAppBillingCallbacks {

    //region UI
    private TextView m_tvTermsOfUse, m_tvPrivacyPolicy;
    //endregion

    //region Life Cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        initVariable();
        initUI();
    }

    // The store's purchase screen answers here; the billing processor takes its result.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If there is no helper, or the helper does not claim the result, the normal Activity
        // handling runs instead.
        if (DSApplication.inAppBillingHelper == null
                || !DSApplication.inAppBillingHelper.handleOnActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //endregion

    //region Class Method
    void initVariable() {
        // Runs before initUI, so the helper exists before any button can be pressed; each onCreate
        // replaces the shared instance.
        DSApplication.inAppBillingHelper = new InAppBillingHelper(this, this);
        DSApplication.inAppBillingHelper.init();
    }

    void initUI() {
        m_tvTermsOfUse = (TextView) findViewById(R.id.tv_terms_of_use);
        m_tvPrivacyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);

        findViewById(R.id.vw_back).setOnClickListener(this);
        findViewById(R.id.btn_purchase).setOnClickListener(this);
        findViewById(R.id.btn_restore_purchase).setOnClickListener(this);

        m_tvTermsOfUse.setOnClickListener(this);
        m_tvPrivacyPolicy.setOnClickListener(this);

        // ORs in the underline flag so both labels are underlined while keeping their other paint
        // flags.
        m_tvTermsOfUse.setPaintFlags(m_tvTermsOfUse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        m_tvPrivacyPolicy.setPaintFlags(m_tvPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * With no helper, pressing purchase does nothing.
     */
    void onPurchase() {
        if (DSApplication.inAppBillingHelper != null) {
            DSApplication.inAppBillingHelper.purchasePremium();
        }
    }

    void onRestorePurchase() {
        if (DSApplication.inAppBillingHelper != null) {
            DSApplication.inAppBillingHelper.restore();
        }
    }

    void onTermsOfUse() {
        // Opens the page in whichever app handles ACTION_VIEW for that address.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://vendor.example/apps-term-of-use/"));
        startActivity(i);
    }

    void onPrivacyPolicy() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://vendor.example/privacy-policy/"));
        startActivity(i);
    }
    //endregion

    //region OnClickListener
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vw_back:
                finish();
                break;
            case R.id.btn_purchase:
                onPurchase();
                break;
            case R.id.btn_restore_purchase:
                onRestorePurchase();
                break;
            case R.id.tv_terms_of_use:
                onTermsOfUse();
                break;
            case R.id.tv_privacy_policy:
                onPrivacyPolicy();
                break;
        }
    }
    //endregion

    //region InAppBillingCallbacks
    @Override
    public void onInAppBillingError(int errCode) {
        try {
            SuperActivityToast.create(this, new Style(), 1)
                    .setText(getString(R.string.in_app_billing_error) + " - " + errCode)
                    .setDuration(2000)
                    .setFrame(2)
                    .setColor(PaletteUtils.getSolidColor("F44336"))
                    .setAnimations(4).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onUserIsPremium() {
        try {
            SuperActivityToast.create(this, new Style(), 1)
                    .setText(getString(R.string.premium_message))
                    .setDuration(2000)
                    .setFrame(2)
                    .setColor(PaletteUtils.getSolidColor("4CAF50"))
                    .setOnDismissListener((view, token) -> finish())
                    .setAnimations(4).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRestored(boolean restoredSuccessfully) {
        try {
            SuperActivityToast.create(this, new Style(), 1)
                    .setText(getString(restoredSuccessfully ? R.string.premium_message : R.string.premium_no_purchase))
                    .setDuration(2000)
                    .setFrame(2)
                    .setColor(PaletteUtils.getSolidColor(restoredSuccessfully ? "4CAF50" : "F44336"))
                    .setOnDismissListener((view, token) -> {
                        if (restoredSuccessfully) finish();
                    })
                    .setAnimations(4).show();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBillingInitialized() {
    }
    //endregion

}
