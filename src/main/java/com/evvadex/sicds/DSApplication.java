/*
 * Application base with multidex support and a static, initially null, billing helper slot shared
 * app-wide.
 */
package com.evvadex.sicds;

import android.support.multidex.MultiDexApplication;

import com.evvadex.sicds.utils.InAppBillingHelper;

public class DSApplication extends MultiDexApplication {
    public static InAppBillingHelper inAppBillingHelper = null;


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
