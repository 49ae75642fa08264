/*
 * Maps each public launch method to a fixed package name and sends it through launchOrMarket. That
 * method opens the installed app through its launch intent or, if none is found, a store details
 * page for that package. SmartAppsUtils.startActivityUsingIntent starts both kinds of intent, and
 * shareApp alone goes straight to the share helper. The class keeps no state.
 */
package com.evlavan.GGTranslate.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evlavan.GGTranslate.utils.SmartAppsUtils;

/**
 * Opens one of the maker's apps when it is installed, or its store page when it is not.
 */
public class AppLauncher {

    /**
     * Package names are matched exactly. A mistyped id makes the app look uninstalled, so its
     * store page opens instead.
     */
    public static void launchCurrencyConverter(Context context) {
        launchOrMarket(context, "com.evlavan.AllCurrencyConverter");
    }

    public static void launchTaskManager(Context context) {
        launchOrMarket(context, "com.evlavan.SmartTaskManager");
    }

    public static void launchAppManager(Context context) {
        launchOrMarket(context, "com.evlavan.SmartAppManager");
    }

    public static void launchFileManager(Context context) {
        launchOrMarket(context, "com.evlavan.SmartFileManager");
    }

    public static void launchQuickSettings(Context context) {
        launchOrMarket(context, "com.evlavan.SmartQuickSettings");
    }

    public static void launchNotes(Context context) {
        launchOrMarket(context, "com.evlavan.SmartNotes");
    }

    public static void launchTranslateFree(Context context) {
        launchOrMarket(context, "com.evlavan.SmartTranslator");
    }

    public static void launchSmartCalculator(Context context) {
        launchOrMarket(context, "com.evlavan.SmartCalculator");
    }

    public static void launchSmartCamera(Context context) {
        launchOrMarket(context, "com.evlavan.SmartCamera");
    }

    public static void launchDDayManager(Context context) {
        launchOrMarket(context, "com.evlavan.SpecialDayReminder");
    }

    public static void launchPoliceSiren(Context context) {
        launchOrMarket(context, "com.evlavan.PoliceSiren");
    }

    public static void shareApp(Context context) {
        SmartAppsUtils.linkAppShare(context);
    }

    private static void launchOrMarket(Context context, String packageName) {
        // getLaunchIntentForPackage is null when the app is not installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        SmartAppsUtils.startActivityUsingIntent(context, intent);
    }
}
