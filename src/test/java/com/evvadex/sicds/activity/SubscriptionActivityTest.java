/*
 * Tests SubscriptionActivity by calling the billing callbacks on DSApplication.inAppBillingHelper
 * directly and reading back toasts. The toast helper reads the last child added to the activity's
 * content view. Idling the main looper for three seconds lets the toast run out and fire its
 * dismiss listener.
 */
package com.evvadex.sicds.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvadex.sicds.DSApplication;
import com.evvadex.sicds.R;
import com.evvadex.sicds.utils.SharedPrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The purchase screen and in-app billing.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {

    @Test
    public void restoreWithoutAPurchaseSaysSoAndStays() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        activity.findViewById(R.id.btn_restore_purchase).performClick();

        assertEquals(activity.getString(R.string.premium_no_purchase), toast(activity));
        // This advances the looper clock by three seconds so the toast's delayed removal runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(toast(activity));
        assertFalse(activity.isFinishing());
        assertFalse(SharedPrefUtils.isPurchased(activity));
    }

    @Test
    public void aPurchaseUnlocksReportsAndClosesTheScreenWhenTheToastGoes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.PERMS);
        SharedPrefUtils.setSettingCompleted(RuntimeEnvironment.getApplication(), true);
        SharedPrefUtils.setFreeReportCnt(RuntimeEnvironment.getApplication(), 5);
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        // The purchase callback is called straight away with the product id and no purchase
        // details.
        DSApplication.inAppBillingHelper.onProductPurchased("com.evvadex.sicds.full", null);

        assertTrue(SharedPrefUtils.isPurchased(activity));
        assertEquals(activity.getString(R.string.premium_message), toast(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The screen closes only once the toast's time has passed.
        assertTrue(activity.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // After the purchase, MainActivity hides the manage purchase button, and New report opens
        // DetailsActivity.
        assertEquals(View.GONE, main.findViewById(R.id.btn_manage_purchase).getVisibility());
        main.findViewById(R.id.btn_new_report).performClick();
        assertEquals(DetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void billingErrorsOneAndThreeAreNotShownOthersAreWithTheirCode() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        DSApplication.inAppBillingHelper.onBillingError(1, null);
        DSApplication.inAppBillingHelper.onBillingError(3, null);
        assertNull(toast(activity));
        DSApplication.inAppBillingHelper.onBillingError(7, null);
        assertEquals(activity.getString(R.string.in_app_billing_error) + " - 7", toast(activity));
    }

    @Test
    public void theStoresResultReachesTheBillingProcessor() {
        SubscriptionActivity activity = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        Intent result = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"com.evvadex.sicds.full\",\"purchaseToken\":\"t\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "forged");
        // onActivityResult is called directly with this request code and a RESULT_OK intent
        // carrying store-style response extras.
        activity.onActivityResult(32459, Activity.RESULT_OK, result);

        // The processor checks the purchase against the app's key, which refuses a forged one.
        assertEquals(activity.getString(R.string.in_app_billing_error) + " - 102", toast(activity));
        // The refused purchase must not be recorded.
        assertFalse(SharedPrefUtils.isPurchased(activity));
    }

    /** The text of the toast shown on the activity, or null when none is. */
    private static String toast(Activity activity) {
        // Child 0 is the activity's own layout. A toast adds one more view, so more than one child
        // means a toast is showing. The last child is read first but is cast only in that case.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return content.getChildCount() > 1 ? ((TextView) last).getText().toString() : null;
    }
}
