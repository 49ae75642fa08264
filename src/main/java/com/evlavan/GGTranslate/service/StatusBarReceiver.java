/*
 * Re-posts the status bar notification after the device finishes booting, but only when the stored
 * integration setting is positive; on the app's own update broadcast it posts the notification
 * with whatever value is stored. The setting is kept as a string preference and parsed to an int.
 */
package com.evlavan.GGTranslate.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import common.AppLogger;
import common.StatusBarNotifier;

/*
    If phone is rebooted, The notification has to be restore.
 */

public class StatusBarReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        AppLogger.log("StatusBarReceiver", "SmartTranslator", "onReceive()");

        SharedPreferences pref =  PreferenceManager.getDefaultSharedPreferences(context);
        String action = intent.getAction();
        if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            // A missing preference defaults to "0", which skips the notification; a non-numeric
            // string makes parseInt throw.
            int status = Integer.parseInt(pref.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
            if(status > 0) {
                AppLogger.log("StatusBarReceiver", "SmartTranslator", "sendNotificationForNotiLink() - status :" + status);
                StatusBarNotifier.sendNotification(context, status);
            }
        }else if("com.evlavan.GGTranslate.UPDATE_STATUSBAR_INTEGRATION".equals(action)){
            // Zero is passed on here as well, unlike the boot branch.
            int status = Integer.parseInt(pref.getString("PREFERENCE_STATUSBAR_INTEGRATION", "0"));
            AppLogger.log("StatusBarReceiver", "SmartTranslator", "sendNotificationForNotiLink() - status :" + status);
            StatusBarNotifier.sendNotification(context, status);
        }
    }

}
