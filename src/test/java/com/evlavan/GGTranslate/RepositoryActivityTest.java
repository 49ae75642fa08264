/*
 * Checks RepositoryActivity, the list of saved translation pairs, against three rows that setUp
 * writes through DBHelper before each test. Tests open the screen, lay out its RecyclerView with
 * Screens.layOut, and read the rows' text views. Covered are sort order and font size from
 * preferences, clearing everything, the per-row speaker that toggles speech, the card menu that
 * searches, shares and deletes, and the options menu. In each row text01 holds the date, text02
 * the language, text03 the source and text04 the translation.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.GGTranslate.activities.AppSettingsActivity;
import com.evlavan.GGTranslate.activities.RepositoryActivity;
import com.evlavan.GGTranslate.activities.SmartwhoAppIntroActivity;
import com.evlavan.GGTranslate.activities.WorldCapitalsInfoActivity;
import com.evlavan.GGTranslate.db.DBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class RepositoryActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Kept so tests can change the sort and font-size preferences before opening the screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.open();
        // The last column is a time in milliseconds; the three values differ, so the default sort
        // gives a clear order.
        db.insertRow("cat", "chat", "French", "1700000000000");
        db.insertRow("dog", "Hund", "German", "1800000000000");
        db.insertRow("water", "agua", "Spanish", "1750000000000");
        db.close();
    }

    private RepositoryActivity open() {
        // Built fresh each time, so preferences committed beforehand are read during setup.
        return Robolectric.buildActivity(RepositoryActivity.class).setup().get();
    }

    private static TextView text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static List<String> sources(RecyclerView list) {
        List<String> sources = new ArrayList<>();
        // Collects the source text of each laid-out row, top to bottom.
        for (int i = 0; i < list.getChildCount(); i++) sources.add(text(list, i, R.id.text03).getText().toString());
        return sources;
    }

    @Test
    public void listsRowsInTheChosenSortAndFontSize() {
        RecyclerView list = Screens.layOut(open());
        // The default order is newest first by stored time: dog (1800000000000), water
        // (1750000000000), cat (1700000000000). The first row's date is that time in the default
        // date-time format.
        assertEquals(Arrays.asList("dog", "water", "cat"), sources(list));
        assertEquals("German", text(list, 0, R.id.text02).getText().toString());
        assertEquals("Hund", text(list, 0, R.id.text04).getText().toString());
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(1800000000000L)), text(list, 0, R.id.text01).getText().toString());

        // Sorting by source ascending gives cat, dog, water. The output size of 18 sp sets the
        // source text, and the date text is 8 pixels smaller.
        prefs.edit().putString("PREFERENCE_NOTE_SORT", "fromText ASC").putString("PREFERENCE_FONTSIZE_OUTPUT", "18").commit();
        list = Screens.layOut(open());
        assertEquals(Arrays.asList("cat", "dog", "water"), sources(list));
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, list.getResources().getDisplayMetrics());
        assertEquals(size, text(list, 0, R.id.text03).getTextSize(), 0.01);
        assertEquals(size - 8, text(list, 0, R.id.text01).getTextSize(), 0.01);
    }

    @Test
    public void clearAllAfterYesLeavesThePlaceholderRowWithNoMenu() {
        RepositoryActivity activity = open();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // After the clear-all item is chosen and its dialog answered yes, one row remains, holding
        // the no-items text.
        activity.onOptionsItemSelected(menu.findItem(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = Screens.layOut(activity);

        assertEquals(1, list.getChildCount());
        assertEquals(activity.getString(R.string.text_no_items), text(list, 0, R.id.text03).getText().toString());
        // The placeholder row opens no card menu, so after the dialog record is reset, tapping it
        // leaves none.
        ShadowAlertDialog.reset();
        list.getChildAt(0).performClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void speakerSpeaksTheTranslationAndASecondTapStops() {
        ShadowTextToSpeech.addLanguageAvailability(new Locale("de"));
        RepositoryActivity activity = open();
        RecyclerView list = Screens.layOut(activity);
        // The list is laid out again after each tap because the speaker icon changes on rebind. It
        // shows the pause icon while the translation is spoken in the row's language, and the play
        // icon once a second tap stops speech.
        list.getChildAt(0).findViewById(R.id.speaker).performClick();
        list = Screens.layOut(activity);

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Hund", tts.getLastSpokenText());
        assertEquals("de", tts.getCurrentLanguage().getLanguage());
        ImageView speaker = list.getChildAt(0).findViewById(R.id.speaker);
        assertEquals(R.drawable.ic_pause_circle_24px, shadowOf(speaker.getDrawable()).getCreatedFromResId());

        speaker.performClick();
        list = Screens.layOut(activity);
        assertTrue(tts.isStopped());
        speaker = list.getChildAt(0).findViewById(R.id.speaker);
        assertEquals(R.drawable.ic_play_circle_24px, shadowOf(speaker.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cardMenuSearchesSharesAndDeletesAfterYes() {
        RepositoryActivity activity = open();
        RecyclerView list = Screens.layOut(activity);
        // Card items 2 and 3 open a view intent whose q parameter is the first row's source, then
        // its translation.
        String[] expected = {"dog", "Hund"};
        for (int command = 2; command <= 3; command++) {
            list.getChildAt(0).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(command);
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, search.getAction());
            assertEquals(expected[command - 2], search.getData().getQueryParameter("q"));
        }

        list.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the sending message, then the source, the language in brackets and
        // the translation, joined by " => ".
        assertEquals(activity.getString(R.string.text_sending_msg) + " dog => (German) => Hund",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        list.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        // Delete asks first: answering no keeps all three rows, and answering yes removes the
        // first row, dog, leaving water and cat.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(3, Screens.layOut(activity).getChildCount());
        list.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("water", "cat"), sources(Screens.layOut(activity)));
    }

    @Test
    public void menuItemsOpenTheirScreensAndIntents() {
        RepositoryActivity activity = open();
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        List<String> opened = new ArrayList<>();
        // Each id is selected in turn, and the started intent is recorded as its component class
        // name, or as its action when it has no component.
        for (int id : new int[]{16, 10003, 1121, 1120, 3, 1008}) {
            activity.onOptionsItemSelected(menu.findItem(id));
            Intent started = shadowOf(activity).getNextStartedActivity();
            opened.add(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        assertEquals(Arrays.asList(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, "com.android.settings.TTS_SETTINGS",
                SmartwhoAppIntroActivity.class.getName(), WorldCapitalsInfoActivity.class.getName(),
                AppSettingsActivity.class.getName(), Intent.ACTION_CHOOSER), opened);
        // The menu holds seven items, one more than the six checked here.
        assertEquals(7, menu.size());
    }
}
