/*
 * Robolectric tests that drive AppInfoActivity through create, start and resume, click its views
 * and inspect the intent each click starts. The first test checks the version text and the intents
 * for mail, the privacy link, updates and voice data. The second checks that two buttons open
 * their screens and that the options menu lists its targets in order. Started intents are read
 * from the activity's shadow one at a time, so each assertion pairs with the click just before it.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evlavan.GGTranslate.activities.AppInfoActivity;
import com.evlavan.GGTranslate.activities.AppSettingsActivity;
import com.evlavan.GGTranslate.activities.SmartwhoAppIntroActivity;
import com.evlavan.GGTranslate.activities.WorldCapitalsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    /**
     * getNextStartedActivity removes and returns the oldest started intent, or null when there is
     * none. So a click that starts nothing makes the following call on the intent fail with
     * NullPointerException.
     */
    private static Intent click(AppInfoActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheVersionAndOpensMailPolicyUpdateAndVoiceData() {
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        // This expected string must change whenever the version shown on screen changes.
        assertEquals("1.1", ((TextView) activity.findViewById(R.id.text03)).getText().toString());

        Intent mail = click(activity, R.id.text07);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{activity.getString(R.string.text_email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        Intent policy = click(activity, R.id.TextPrivacyPolicy);
        assertEquals(activity.getString(R.string.text_privacy_link), policy.getDataString());
        Intent update = click(activity, R.id.buttonUpdate);
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // Only the appId query parameter is checked, so the rest of the update URI may vary.
        assertEquals("com.evlavan.GGTranslate", update.getData().getQueryParameter("appId"));
        assertEquals("android.speech.tts.engine.INSTALL_TTS_DATA", click(activity, R.id.buttonTTS).getAction());
    }

    @Test
    public void buttonsAndMenuOpenTheirScreens() {
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        assertEquals(SmartwhoAppIntroActivity.class.getName(), click(activity, R.id.buttonSmartwho).getComponent().getClassName());
        assertEquals(WorldCapitalsInfoActivity.class.getName(), click(activity, R.id.buttonCity).getComponent().getClassName());

        // The last expected entry is Intent.ACTION_CHOOSER rather than a class name, so that menu
        // item is expected to start a chooser instead of a screen of this app.
        assertEquals(Arrays.asList(SmartwhoAppIntroActivity.class.getName(), WorldCapitalsInfoActivity.class.getName(),
                AppSettingsActivity.class.getName(), Intent.ACTION_CHOOSER), Screens.menuTargets(activity));
    }
}
