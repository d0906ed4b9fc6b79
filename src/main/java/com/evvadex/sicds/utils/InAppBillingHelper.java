/*
 * Bridges a billing library to the app's InAppBillingCallbacks and keeps a purchased flag in
 * SharedPrefUtils in step with the premium product. The caller constructs it, calls init() to
 * create and initialize the processor, and forwards activity results through
 * handleOnActivityResult so that purchase results reach onProductPurchased. A purchase or a
 * successful restore writes the flag as true and then notifies either onUserIsPremium or
 * onRestored(true). consumePremium writes the flag back to false. purchasePremium, consumePremium
 * and subscribe use bp without a null check, so init() must come first.
 */
package com.evvadex.sicds.utils;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InAppBillingHelper implements BillingProcessor.IBillingHandler {

    public interface InAppBillingCallbacks {
        void onBillingInitialized();

        void onInAppBillingError(int err);

        void onUserIsPremium();

        void onRestored(boolean result);
    }

    private InAppBillingCallbacks inAppBillingCallbacks;

    private BillingProcessor bp;
    private Activity activity;
    /**
     * Holds the id from the latest subscribe call.
     */
    String m_strSubScribeID;

    private static final String IAB_PRODUCT_IDENTIFIER_PREMIUM = "com.evvadex.sicds.full";

    private static final String IAB_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY";


    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {

        // false selects the purchase branch in setUserPremium, which notifies onUserIsPremium
        // rather than onRestored.
        setUserPremium(false);

    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int err, Throwable thr) {

        if (inAppBillingCallbacks != null) {
            // Response codes 1 and 3 are not reported
            if ((1 != err) && (3 != err))
                inAppBillingCallbacks.onInAppBillingError(err);
        }
    }

    @Override
    public void onBillingInitialized() {

        if (inAppBillingCallbacks != null) {
            inAppBillingCallbacks.onBillingInitialized();
        }
    }

    /**
     * Looks up the premium product in the processor's owned-purchase data, which restore refreshes
     * just before. With no callbacks registered neither branch runs, so the purchased flag is not
     * written.
     */
    private synchronized void handlePurchaseHistory() {

        TransactionDetails transactionDetails = null;
        transactionDetails = bp.getPurchaseTransactionDetails(IAB_PRODUCT_IDENTIFIER_PREMIUM);

        if (transactionDetails != null && inAppBillingCallbacks != null)
            setUserPremium(true);
        else if (transactionDetails == null && inAppBillingCallbacks != null)
            inAppBillingCallbacks.onRestored(false);
    }

    public InAppBillingHelper(InAppBillingHelper.InAppBillingCallbacks callbacks, Activity activity) {
        this.inAppBillingCallbacks = callbacks;
        this.activity = activity;
    }

    public void init() {
        // Registers this object as the processor's handler, so initialization results and purchase
        // events come back through the overridden methods above.
        this.bp = BillingProcessor.newBillingProcessor(this.activity, IAB_KEY, this);
        this.bp.initialize();

        m_strSubScribeID = new String();
    }

    private void setUserPremium(boolean restore) {
        // The flag is written before any callback and even when none is registered; restore only
        // chooses between onRestored(true) and onUserIsPremium.
        SharedPrefUtils.setPurchased(activity, true);

        if (inAppBillingCallbacks != null) {
            if (restore) {
                inAppBillingCallbacks.onRestored(true);
            } else {
                inAppBillingCallbacks.onUserIsPremium();
            }
        }
    }

    public void purchasePremium() {
        this.bp.purchase(this.activity, IAB_PRODUCT_IDENTIFIER_PREMIUM);
    }

    public void consumePremium() {
        bp.consumePurchase(IAB_PRODUCT_IDENTIFIER_PREMIUM);
        // The local flag is set to false whatever consumePurchase returns.
        SharedPrefUtils.setPurchased(activity, false);
    }

    public void subscribe(Activity activity, String subscribeId) {

        m_strSubScribeID = subscribeId;
        bp.subscribe(activity, subscribeId);
    }

    public void restore() {
        if (this.bp != null) {
            this.bp.loadOwnedPurchasesFromGoogle();
            handlePurchaseHistory();
        }
    }

    public void release() {
        if (this.bp != null)
            this.bp.release();
    }

    public boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false before init() or when the library does not claim this request code,
        // leaving the activity to handle the result itself.
        return this.bp != null && this.bp.handleActivityResult(requestCode, resultCode, data);
    }
}
