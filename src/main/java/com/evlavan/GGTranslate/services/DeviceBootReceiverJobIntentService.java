/*
 * Runs the status-bar notification refresh as queued background work. enqueueWork submits an
 * Intent under a fixed job id. onHandleWork then reads PREFERENCE_STATUSBAR_INTEGRATION, parses it
 * as an int and passes it to SmartWhoNotificationManager.sendNotificationForNotiLink. The Intent's
 * contents are never read.
 */
package com.evlavan.GGTranslate.services;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartWhoNotificationManager;

public class DeviceBootReceiverJobIntentService extends JobIntentService {
    static final String LOG_TAG1 = "DeviceBootReceiverJobIntentService";
    static final String LOG_TAG2 = "SmartTranslator";
    /**
     * JobIntentService expects one id for all work enqueued to the same service class, so every
     * call here uses 1000.
     */
    static final int JOB_ID = 1000;

    public static void enqueueWork (Context context, Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2,"enqueueWork()");
        enqueueWork(context, DeviceBootReceiverJobIntentService.class, JOB_ID, intent);
    }

    @Override
    public void onCreate() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onCreate()");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onDestroy()");
        super.onDestroy();
    }

    /**
     * JobIntentService calls this on a background thread. The application context is used for both
     * the preference read and the send. Any exception, such as NumberFormatException from a
     * non-numeric stored value, is logged and the work ends.
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Logger.d(LOG_TAG1, LOG_TAG2,"onHandleWork()");
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // A missing key falls back to "2".
            int result = Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2"));
            Logger.d(LOG_TAG1, LOG_TAG2,"sendNotificationForNotiLink() - status :" + result);
            SmartWhoNotificationManager.sendNotificationForNotiLink(getApplicationContext(), result);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

    }
}
