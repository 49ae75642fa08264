/*
 * Drives the settings screen under Robolectric and checks what it writes and what it triggers.
 * Each test builds AppSettingsActivity and reaches the preference fragment nested inside
 * SettingsHostFragment. It then does one of three things: changes preferences and reads them back
 * from the default SharedPreferences, watches NotificationManager react to the status-bar choice,
 * or calls the options-menu callbacks directly and checks the started intents and the ad banner.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.activities.AppSettingsActivity;
import com.evlavan.GGTranslate.fragments.SettingsHostFragment;
import com.evlavan.GGTranslate.utils.Common;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsActivityTest {

    /**
     * Finds the preference screen two fragment levels down. The host is looked up by its tag in
     * the activity's manager, then the preference fragment by the settings_container id in the
     * host's child manager. Both casts fail if the fragments are not attached yet.
     */
    private static PreferenceFragmentCompat settings(AppSettingsActivity activity) {
        // Fragment transactions are posted to the main looper, so it is drained first; without
        // this both lookups could come back null.
        shadowOf(Looper.getMainLooper()).idle();
        SettingsHostFragment host = (SettingsHostFragment) activity.getSupportFragmentManager().findFragmentByTag("SettingsHostFragment");
        return (PreferenceFragmentCompat) host.getChildFragmentManager().findFragmentById(R.id.settings_container);
    }

    @Test
    public void storesThePreferencesTheAppReads() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        PreferenceFragmentCompat settings = settings(activity);
        String[] lists = {Common.PREFERENCE_FONTSIZE_INPUT, Common.PREFERENCE_FONTSIZE_OUTPUT, Common.PREFERENCE_FONTCOLOR_INPUT,
                Common.PREFERENCE_FONTCOLOR_OUTPUT, Common.PREFERENCE_NOTE_SORT, Common.PREFERENCE_STATUSBAR_INTEGRATION};
        // Each value lines up by index with the key in lists, so the first key gets "10" and the
        // last gets "2".
        String[] chosen = {"10", "18", "color3", "color5", "toText DESC", "2"};
        for (int i = 0; i < lists.length; i++) {
            ListPreference preference = settings.findPreference(lists[i]);
            // Every list preference must pair each shown entry with exactly one stored value.
            assertEquals(preference.getEntries().length, preference.getEntryValues().length);
            preference.setValue(chosen[i]);
        }
        for (String key : new String[]{Common.PREFERENCE_VIBRATE, Common.PREFERENCE_CONTROL_PANEL_DISAPPEAR}) {
            ((CheckBoxPreference) settings.findPreference(key)).setChecked(true);
        }
        // Values set through the preferences are persisted, so reading the default preferences
        // proves the screen writes the keys the app reads. Lists come back as strings and check
        // boxes as booleans.
        var prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        for (int i = 0; i < lists.length; i++) assertEquals(chosen[i], prefs.getString(lists[i], null));
        assertTrue(prefs.getBoolean(Common.PREFERENCE_VIBRATE, false));
        assertTrue(prefs.getBoolean(Common.PREFERENCE_CONTROL_PANEL_DISAPPEAR, false));
    }

    @Test
    public void statusBarChoicePostsOrRemovesTheShortcut() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        ListPreference statusBar = settings(activity).findPreference(Common.PREFERENCE_STATUSBAR_INTEGRATION);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);

        // "0" leaves no notification and "2" posts exactly one. Going back to "0" removes it
        // again, so the change is acted on at every update, not only the first.
        statusBar.setValue("0");
        assertEquals(0, notifications.getActiveNotifications().length);
        statusBar.setValue("2");
        assertEquals(1, notifications.getActiveNotifications().length);
        statusBar.setValue("0");
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void menuOffersPrivacyOptionsAndRecommendAndTheBannerShows() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = new RoboMenu(activity);
        // The menu callbacks are called directly on a RoboMenu, so no toolbar is needed; the menu
        // must hold exactly two items.
        activity.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        // The titles are compared from their second character on, so only the first character may
        // differ.
        assertEquals(activity.getString(R.string.text_privacy_settings).substring(1), menu.getItem(1).getTitle().toString().substring(1));
        activity.onOptionsItemSelected(menu.getItem(1));
        // Selecting the privacy item must not start any activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.onOptionsItemSelected(menu.getItem(0));
        // Item 0 must open a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // The banner container must hold an AdView as its first child and be visible.
        FrameLayout banner = activity.findViewById(R.id.ad_view_container);
        assertNotNull(banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
