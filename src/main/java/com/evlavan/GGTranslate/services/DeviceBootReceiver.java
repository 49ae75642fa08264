/*
 * After device boot, calls SmartWhoNotificationManager.createChannel and then
 * sendNotificationForNotiLink with the stored PREFERENCE_STATUSBAR_INTEGRATION value parsed as an
 * int. Any other action is ignored.
 */
package com.evlavan.GGTranslate.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartWhoNotificationManager;

import java.util.Objects;

public class DeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent){

        // Objects.equals tolerates a null action, which simply matches nothing.
        if (Objects.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            try {
                SmartWhoNotificationManager.createChannel(context);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                // The value defaults to "2" when the key is absent. A non-numeric string makes
                // parseInt throw, which the catch logs, and no notification call is made.
                int result = Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2"));
                SmartWhoNotificationManager.sendNotificationForNotiLink(context, result);

                Logger.d("DeviceBootReceiver", "onReceive() completed");

            } catch (Exception e) {
                Logger.e("DeviceBootReceiver", "onReceive error", e);
            }

        }
    }
}
