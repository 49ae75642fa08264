/*
 * Reacts to two broadcasts by passing the stored PREFERENCE_STATUSBAR_INTEGRATION value, parsed as
 * an int with default "2", to SmartWhoNotificationManager.sendNotificationForNotiLink. At boot it
 * sends only for values above zero, while the UPDATE_STATUSBAR_INTEGRATION action sends any value.
 */
package com.evlavan.GGTranslate.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartWhoNotificationManager;

public class StatusBarReceiver extends BroadcastReceiver {
    private static final String LOG_TAG1 = "StatusBarReceiver";
    private static final String LOG_TAG2 = "SmartTranslator";

    public StatusBarReceiver () {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onReceive()");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        final String action = intent.getAction();

        // A null or unknown action matches neither branch and does nothing.
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // The stored string must parse as an int; parseInt throws NumberFormatException
            // otherwise.
            int statusBarIntegration = Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2"));
            // For example, a stored "0" sends nothing at boot, yet the update action below would
            // pass 0.
            if( statusBarIntegration >0) {
                Logger.d(LOG_TAG1, LOG_TAG2, "sendNotificationForNotiLink() - status :"+statusBarIntegration);
                SmartWhoNotificationManager.sendNotificationForNotiLink(context, statusBarIntegration);
            }
        } else if ("com.evlavan.GGTranslate.UPDATE_STATUSBAR_INTEGRATION".equals(action)) {
                Logger.d(LOG_TAG1, LOG_TAG2, "sendNotificationForNotiLink() - status :" + Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2")));
                // This branch has no range check, so zero and negative values reach
                // sendNotificationForNotiLink unchanged.
                SmartWhoNotificationManager.sendNotificationForNotiLink(context, Integer.parseInt( sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2")));
        }
    }
}
