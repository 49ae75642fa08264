/*
 * Drives the Smartwho screen under Robolectric. It opens the screen with the very intent that
 * AppInfoActivity starts, clicks each of three tiles and checks the intent each one starts, then
 * checks that back finishes the screen. The package manager shadow is given one launchable
 * component, so one tile can take the installed-app path while another takes the store-page path.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.evlavan.GGTranslate.activities.AppInfoActivity;
import com.evlavan.GGTranslate.activities.SmartwhoAppIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartwhoAppIntroActivityTest {

    @Test
    public void tilesOpenInstalledAppsOrTheirStorePageAndShare() {
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        info.findViewById(R.id.buttonSmartwho).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        // Building from the captured intent also proves that the AppInfoActivity button targets
        // this screen, and any extras it puts on the intent reach the screen.
        SmartwhoAppIntroActivity activity = Robolectric.buildActivity(SmartwhoAppIntroActivity.class, open).setup().get();

        ComponentName installed = new ComponentName("com.evlavan.AllCurrencyConverter", "com.evlavan.AllCurrencyConverter.Main");
        // Registering the component alone gives it no MAIN/LAUNCHER filter, which launch lookups
        // match on, so the filter is added next.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installed);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installed, launcher);
        activity.findViewById(R.id.linearLinkCurrencyConverter).performClick();
        assertEquals(installed, shadowOf(activity).getNextStartedActivity().getComponent());

        activity.findViewById(R.id.linearLinkTaskManager).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evlavan.SmartTaskManager", store.getDataString());

        activity.findViewById(R.id.linearLinkAppShare).performClick();
        // Only the chooser wrapper is checked here, not the content it would share.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
