/*
 * Creates the app's notification channel and posts or removes one ongoing notification that opens
 * MainActivity. createChannel registers the group first, then builds the channel through
 * NotificationChannelHelper and registers it. On Android O and later it should run before
 * sendNotificationForNotiLink, which posts with the same channel id. The notification id is fixed,
 * so posting again replaces the shown notification and cancelling removes it.
 */
package com.evlavan.GGTranslate.utils;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.privacysandbox.ads.adservices.measurement.a_2;

import com.evlavan.GGTranslate.MainActivity;
import com.evlavan.GGTranslate.R;

public class SmartWhoNotificationManager
{
    private static final String LOG_TAG1 = SmartWhoNotificationManager.class.getSimpleName();
    private static final String LOG_TAG2 = "SmartTranslator";

    private static final String MESSAGE_GROUP = "SmartTranslator";
    /**
     * Must stay equal to the id hard-coded in NotificationChannelHelper.createChannel, since that
     * is the channel this class creates.
     */
    private static final String strChannelMsgACCID01 = "strChannelMsgTransID01";
    /**
     * One fixed id shared by notify and cancel, so at most one such notification is shown at a
     * time.
     */
    private static final int SHORTCUT_NOTIFICATION_01 = 1;

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createChannel(Context context)
    {
        Logger.d(LOG_TAG1, LOG_TAG2, "createChannel()");
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        try
        {
            NotificationChannelHelper.noOpInit();

            NotificationChannelGroup group = NotificationChannelHelper.createChannelGroup();
            // The group is registered before the channel that references it.
            getManager(context).createNotificationChannelGroup(group);

            a_2.p();
            NotificationChannel mChannelMsg = NotificationChannelHelper.createChannel(context.getString(R.string.app_name));
            mChannelMsg.setDescription(context.getString(R.string.text_notif_msg));

            NotificationChannelHelper.assignChannelGroup(mChannelMsg);
            NotificationChannelHelper.configureLightColor(mChannelMsg);
            NotificationChannelHelper.configureLockscreenVisibility(mChannelMsg);
            a_2.r(mChannelMsg);

            // Re-creating an existing channel keeps the user's settings and only updates its name
            // and description, so repeated calls are harmless.
            getManager(context).createNotificationChannel(mChannelMsg);

        }catch(Exception e){
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    private static NotificationManager getManager(Context context)
    {
        Logger.d(LOG_TAG1, LOG_TAG2, "getManager()");
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void sendNotificationForNotiLink(Context context, int status)
    {
        Logger.d(LOG_TAG1, LOG_TAG2, "sendNotificationForNotiLink() - status :" + status);
        try
        {
            NotificationCompat.Builder mBuilderNoti = new NotificationCompat.Builder(context, strChannelMsgACCID01);

            PendingIntent pending;
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The current time truncated to an int gives a request code that differs between
            // calls, so each PendingIntent is distinct rather than reused.
            int uniqueInt = (int) System.currentTimeMillis();
            // Android 12 and later require an explicit mutability flag, so FLAG_MUTABLE is chosen
            // there. Older versions use FLAG_UPDATE_CURRENT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) pending = PendingIntent.getActivity(context, uniqueInt, notificationIntent, PendingIntent.FLAG_MUTABLE);
            else pending = PendingIntent.getActivity(context, uniqueInt, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Ongoing and not auto-cancelled, so the notification stays after being tapped.
            // setOnlyAlertOnce keeps re-posts from alerting again.
            mBuilderNoti.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.text_notif_msg))
                    .setDefaults(34)
                    .setAutoCancel(false).setSmallIcon(R.drawable.icon_128_rounded)
                    .setOngoing(true)
                    .setWhen(0).setOnlyAlertOnce(true)
                    .setContentIntent(pending);

            // STATUS_NO_INTEGRATION removes the notification. Any other status posts it or
            // replaces it under the same id.
            if (status == Common.STATUS_NO_INTEGRATION) getManager(context).cancel(SHORTCUT_NOTIFICATION_01);
            else getManager(context).notify(SHORTCUT_NOTIFICATION_01, mBuilderNoti.build());
        }catch(Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
