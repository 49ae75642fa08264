/*
 * Checks the background path that keeps the status-bar shortcut notification in step with the
 * stored status-bar preference. Each test writes the preference value, then either fires a boot or
 * update broadcast or enqueues work for DeviceBootReceiverJobIntentService, and counts the active
 * notifications. The last test taps the posted notification and checks that MainActivity starts.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.services.DeviceBootReceiverJobIntentService;
import com.evlavan.GGTranslate.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
    }

    /**
     * commit() writes synchronously, so the receiver already sees the new value when the broadcast
     * is delivered right after.
     */
    private void statusBar(String value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(Common.PREFERENCE_STATUSBAR_INTEGRATION, value).commit();
    }

    /**
     * Broadcasts are delivered on the main looper; idling it runs the receiver before the caller
     * asserts.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootPostsTheShortcutOnItsChannelUnlessTurnedOff() {
        // With "0" a boot posts nothing. With "2" it posts one notification on the channel
        // "strChannelMsgTransID01", whose description is the text_notif_msg string.
        statusBar("0");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(0, notifications.getActiveNotifications().length);

        statusBar("2");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(1, notifications.getActiveNotifications().length);
        assertEquals("strChannelMsgTransID01", notifications.getActiveNotifications()[0].getNotification().getChannelId());
        assertEquals(app.getString(R.string.text_notif_msg), notifications.getNotificationChannel("strChannelMsgTransID01").getDescription());
    }

    @Test
    public void updateActionRemovesTheShortcutWhenTurnedOff() {
        statusBar("2");
        // The update action both posts and removes: the same broadcast leaves one notification for
        // "2" and none for "0".
        broadcast(Common.ACTION_UPDATE_STATUSBAR_INTEGRATION);
        assertEquals(1, notifications.getActiveNotifications().length);
        statusBar("0");
        broadcast(Common.ACTION_UPDATE_STATUSBAR_INTEGRATION);
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void enqueuedWorkPostsTheShortcutFromTheStoredValue() {
        statusBar("2");
        Intent work = new Intent();
        // enqueueWork schedules a JobScheduler job whose service is this class. The test then
        // calls onHandleWork itself with the same intent instead of running the job.
        DeviceBootReceiverJobIntentService.enqueueWork(app, work);
        JobInfo job = app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
        assertEquals(DeviceBootReceiverJobIntentService.class.getName(), job.getService().getClassName());

        Robolectric.setupService(DeviceBootReceiverJobIntentService.class).onHandleWork(work);
        assertEquals(1, notifications.getActiveNotifications().length);
    }

    @Test
    public void tappingTheShortcutOpensMainActivity() throws Exception {
        statusBar("2");
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        Notification notification = notifications.getActiveNotifications()[0].getNotification();
        // Sending the content intent and draining the main looper must start MainActivity.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
