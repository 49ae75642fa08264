/*
 * Exercises MainActivity end to end under Robolectric: translation with its daily character count
 * and cached access token, speech output and voice input, saving pairs through DBHelper, the
 * repository round trip, the options menu, settings applied on resume, title fitting, and the
 * banner and shortcut shown at start. setUp starts TranslatorStandIn before building the activity.
 * Tests read the activity's default SharedPreferences to see what a request left behind, and
 * click() drains the main looper so posted work runs before the next assertion.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.activities.AppInfoActivity;
import com.evlavan.GGTranslate.activities.AppSettingsActivity;
import com.evlavan.GGTranslate.activities.RepositoryActivity;
import com.evlavan.GGTranslate.activities.SmartwhoAppIntroActivity;
import com.evlavan.GGTranslate.activities.WorldCapitalsInfoActivity;
import com.evlavan.GGTranslate.db.DBHelper;
import com.evlavan.GGTranslate.utils.Common;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so a test can drive the lifecycle further, as settingsAreAppliedOnResume does with
     * pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so whatever it sets up is in place when
        // MainActivity runs its setup.
        TranslatorStandIn.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertToast(int resId) {
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    private void selectLanguage(String code) {
        // The spinner index is the position of the code in R.array.language_code; a code missing
        // from the array gives index -1.
        activity.selectLanguage.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.language_code)).indexOf(code));
    }

    // Clicks translate and waits for the background request to come back with its toast.
    private void translate(String text, int expectedToast) throws InterruptedException {
        // Clearing old toasts means the wait below can only end on a toast raised by this request.
        ShadowToast.reset();
        activity.fromText.setText(text);
        click(R.id.buttonTranslate);
        String expected = activity.getString(expectedToast);
        // Polls every 20 ms for at most 500 rounds, about 10 seconds, draining the main looper
        // each time so the result posted from the background is handled. The final assertion fails
        // if the toast never came.
        for (int i = 0; i < 500 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertToast(expectedToast);
    }

    private static long today() {
        // Gives the date as the number yyyyMMdd, the form these tests store under
        // PREFERENCE_DAILY_USED_DATE.
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    @Test
    public void translatesIntoTheChosenLanguageAndCountsTheDay() throws Exception {
        selectLanguage("fr");
        translate("Hello world, good morning!", R.string.text_translate_complete);

        // The used count grows by the length of the input: "Hello world, good morning!" has 26
        // characters, so a fresh day ends at 26.
        assertEquals("bonjour monde, bon matin!", activity.toText.getText().toString());
        assertEquals(today(), prefs.getLong(Common.PREFERENCE_DAILY_USED_DATE, 0));
        assertEquals(26, prefs.getLong(Common.PREFERENCE_DAILY_USED_COUNT, 0));
    }

    @Test
    public void translateRefusesEmptyInputAndOfflineWithoutCalling() throws Exception {
        // Blank text is refused with the input-request toast.
        translate("   ", R.string.text_input_request);

        // With every network removed, the request ends in the network error and no access token is
        // stored, showing none was fetched.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).clearAllNetworks();
        translate("hello", R.string.text_network_error);
        assertEquals("", prefs.getString(Common.PREFERENCE_ACCESS_TOKEN, ""));
    }

    @Test
    public void dailyLimitStopsTheCallUntilTheNextDay() throws Exception {
        // The count sits 4 below the limit for today, so the 5-character "hello" would pass it.
        // The request is refused with the daily-limit alert and no token is fetched.
        prefs.edit().putLong(Common.PREFERENCE_DAILY_USED_DATE, today())
                .putLong(Common.PREFERENCE_DAILY_USED_COUNT, Common.PREFERENCE_DAILY_LIMIT - 4).commit();
        translate("hello", R.string.text_daily_limit_alert);
        assertEquals("", prefs.getString(Common.PREFERENCE_ACCESS_TOKEN, ""));

        // Yesterday's count does not hold today.
        prefs.edit().putLong(Common.PREFERENCE_DAILY_USED_DATE, today() - 1).commit();
        selectLanguage("de");
        translate("hello", R.string.text_translate_complete);
        assertEquals("hallo", activity.toText.getText().toString());
        // Dating the count to a different day makes it start over, so after "hello" it holds 5,
        // not the old count plus 5.
        assertEquals(5, prefs.getLong(Common.PREFERENCE_DAILY_USED_COUNT, 0));
    }

    @Test
    public void accessTokenIsCachedAndARefusedOneIsReplaced() throws Exception {
        // The stored token is stamped with the current time. When the request using it is turned
        // down, it ends in the network error.
        prefs.edit().putString(Common.PREFERENCE_ACCESS_TOKEN, "refused")
                .putLong(Common.PREFERENCE_ACCESS_TOKEN_TIME, System.currentTimeMillis()).commit();
        translate("hello", R.string.text_network_error);

        selectLanguage("es");
        // The next request must fetch and store a new token, and the one after it must reuse that
        // token unchanged.
        translate("hello", R.string.text_translate_complete);
        assertEquals("hola", activity.toText.getText().toString());
        String token = prefs.getString(Common.PREFERENCE_ACCESS_TOKEN, "");
        assertNotEquals("refused", token);

        translate("dog", R.string.text_translate_complete);
        assertEquals("perro", activity.toText.getText().toString());
        assertEquals(token, prefs.getString(Common.PREFERENCE_ACCESS_TOKEN, ""));
    }

    @Test
    public void speaksTheTranslationInTheChosenLanguage() {
        click(R.id.buttonSpeak);
        // With no language data registered, speaking fails with the no-speech-data toast.
        assertToast(R.string.text_no_speech_data);

        // Only Spanish is made available, so the later "mww" request speaks nothing and shows the
        // not-available toast.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        selectLanguage("es");
        activity.toText.setText("hola");
        click(R.id.buttonSpeak);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("hola", tts.getLastSpokenText());
        assertEquals("es", tts.getCurrentLanguage().getLanguage());

        tts.clearLastSpokenText();
        selectLanguage("mww");
        click(R.id.buttonSpeak);
        assertEquals(null, tts.getLastSpokenText());
        assertEquals("Language is not available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceInputNeedsThePermissionAndFillsTheSource() {
        ShadowActivity shadowActivity = shadowOf(activity);
        click(R.id.buttonVoice);
        // The first tap asks for RECORD_AUDIO; a denial answered through
        // onRequestPermissionsResult shows the permission toast.
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertToast(R.string.text_need_voice_perm);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(R.id.buttonVoice);
        // Once the permission is granted, the tap starts speech recognition for a result, and the
        // first of the returned matches fills the source field.
        Intent recognize = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        ArrayList<String> matches = new ArrayList<>(Arrays.asList("good morning", "good mourning"));
        shadowActivity.receiveResult(recognize, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, matches));
        assertEquals("good morning", activity.fromText.getText().toString());

        // No recognizer installed: starting it fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        click(R.id.buttonVoice);
        assertToast(R.string.text_need_voice_func);
    }

    @Test
    public void savesThePairWithItsLanguage() {
        activity.fromText.setText("water");
        // With only the source filled, saving is refused with the no-data toast; both fields must
        // hold text.
        click(R.id.buttonSave);
        assertToast(R.string.text_no_data);

        selectLanguage("de");
        activity.toText.setText("Wasser");
        click(R.id.buttonSave);
        assertToast(R.string.text_save_complete);

        DBHelper db = new DBHelper(activity);
        db.open();
        // Column 1 is the source, 2 the translation, 3 the language name shown for "de", and 4 the
        // save time in milliseconds, checked to be within a minute of now.
        Cursor cursor = db.fetchAllRows(null);
        assertTrue(cursor.moveToFirst());
        assertEquals(1, cursor.getCount());
        assertEquals("water", cursor.getString(1));
        assertEquals("Wasser", cursor.getString(2));
        assertEquals("German", cursor.getString(3));
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(cursor.getString(4))) < 60_000);
        cursor.close();
        db.close();
    }

    @Test
    public void resetClearsBothFields() {
        activity.fromText.setText("cat");
        activity.toText.setText("chat");
        click(R.id.buttonReset);
        assertEquals("", activity.fromText.getText().toString());
        assertEquals("", activity.toText.getText().toString());
        assertToast(R.string.text_reset_complete);
    }

    @Test
    public void repositoryHandsBackTheSourceOrTheTranslation() {
        DBHelper db = new DBHelper(activity);
        db.open();
        // One stored pair gives the repository a single row to tap.
        db.insertRow("friend", "ami", "French", String.valueOf(System.currentTimeMillis()));
        db.close();

        // Card item 0 returns CallType 1 and puts the source into fromText. Item 1 returns
        // CallType 2 and puts the translation there.
        for (int command = 0; command < 2; command++) {
            click(R.id.buttonOpen);
            Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(RepositoryActivity.class.getName(), open.getComponent().getClassName());
            // The repository is built from the very intent MainActivity started, and its result is
            // fed back through receiveResult, as the system would do.
            RepositoryActivity repository = Robolectric.buildActivity(RepositoryActivity.class, open).setup().get();
            Screens.layOut(repository).getChildAt(0).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(command);

            assertTrue(repository.isFinishing());
            Intent result = shadowOf(repository).getResultIntent();
            assertEquals(command + 1, result.getIntExtra("CallType", 0));
            shadowOf(activity).receiveResult(open, shadowOf(repository).getResultCode(), result);
            assertEquals(command == 0 ? "friend" : "ami", activity.fromText.getText().toString());
        }
    }

    @Test
    public void optionsMenuOpensEachScreenAndRecommends() {
        // The menu must lead, in this order, to the info, settings, capitals and intro screens and
        // then to a chooser.
        assertEquals(Arrays.asList(AppInfoActivity.class.getName(), AppSettingsActivity.class.getName(),
                WorldCapitalsInfoActivity.class.getName(), SmartwhoAppIntroActivity.class.getName(),
                Intent.ACTION_CHOOSER), Screens.menuTargets(activity));
    }

    @Test
    public void settingsAreAppliedOnResume() {
        prefs.edit().putString(Common.PREFERENCE_FONTSIZE_INPUT, "18")
                .putString(Common.PREFERENCE_FONTSIZE_OUTPUT, "10")
                .putString(Common.PREFERENCE_FONTCOLOR_INPUT, "color4")
                .putString(Common.PREFERENCE_FONTCOLOR_OUTPUT, "color2")
                .putBoolean(Common.PREFERENCE_VIBRATE, true)
                .putBoolean(Common.PREFERENCE_CONTROL_PANEL_DISAPPEAR, true).commit();
        // The pause and resume must apply the values committed above.
        controller.pause().resume();
        // Sizes are stored in sp and shown in pixels, so 18 becomes 18 × scaledDensity. color4
        // shows as red and color2 as blue.
        float scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(18 * scaledDensity, activity.fromText.getTextSize(), 0.01);
        assertEquals(10 * scaledDensity, activity.toText.getTextSize(), 0.01);
        assertEquals(Color.RED, activity.fromText.getCurrentTextColor());
        assertEquals(Color.BLUE, activity.toText.getCurrentTextColor());

        click(R.id.buttonReset);
        // With vibration on, pressing reset must start the vibrator.
        assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());

        // The control panel hides by itself, comes back from ivShowMenu and hides on collapse.
        View panel = activity.findViewById(R.id.menuContainer);
        View show = activity.findViewById(R.id.ivShowMenu);
        // The panel must still be visible one second before CONTROL_PANEL_DISAPPEAR_TIME has
        // passed, and gone once it has.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Common.CONTROL_PANEL_DISAPPEAR_TIME - 1000));
        assertEquals(View.VISIBLE, panel.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, show.getVisibility());
        click(R.id.ivShowMenu);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, show.getVisibility());
        click(R.id.btnCollapseMenu);
        assertEquals(View.GONE, panel.getVisibility());
    }

    // Without a floor on the size, padding wider than the view kept the fitting loop going forever.
    @Test
    public void titlesShrinkBelowOnePixelWhenTheirPaddingIsWiderThanTheView() throws InterruptedException {
        // The inflated action-bar title and a FontFitTextView are checked the same way.
        TextView[] titles = {(TextView) activity.getLayoutInflater().inflate(R.layout.actionbar_custom_title, null),
                new com.evlavan.GGTranslate.util.FontFitTextView(activity, null)};
        for (TextView title : titles) {
            // 60 pixels of padding on each side of a 100-pixel-wide view leaves no room for text.
            title.setPadding(60, 0, 60, 0);
            title.setText(R.string.app_name);
            // Layout runs on a daemon thread with a 10-second join, so a fit that never ends fails
            // the assertion instead of hanging the run.
            Thread fit = new Thread(() -> title.layout(0, 0, 100, 40));
            fit.setDaemon(true);
            fit.start();
            fit.join(10000);
            assertFalse(fit.isAlive());
            assertTrue(title.getTextSize() < 1);
        }
    }

    @Test
    public void startShowsTheBannerAndPostsTheStatusBarShortcut() {
        // Starting the activity alone must show the banner and post one shortcut notification. It
        // uses the same channel the boot receiver uses, named after the app.
        FrameLayout adContainer = activity.findViewById(R.id.ad_view_container);
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, adContainer.getVisibility());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        assertEquals(1, notifications.getActiveNotifications().length);
        assertEquals("strChannelMsgTransID01", notifications.getActiveNotifications()[0].getNotification().getChannelId());
        assertEquals(activity.getString(R.string.app_name), notifications.getNotificationChannel("strChannelMsgTransID01").getName());
    }
}
