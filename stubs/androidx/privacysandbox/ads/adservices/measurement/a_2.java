// Stand-in for a library helper class that no served artifact holds: p() and r(NotificationChannel)
// leave the notification channel as it is.
package androidx.privacysandbox.ads.adservices.measurement;

import android.app.NotificationChannel;

public class a_2 {
    public static void p() {
    }

    public static void r(NotificationChannel channel) {
    }
}
