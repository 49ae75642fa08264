/*
 * Exercises the world-capitals list under Robolectric. It checks the row count and the live clock,
 * filtering by typed text and by voice, the map button, and the three ways to leave the screen.
 * Each test opens a fresh activity through open(). Screens.layOut is called again after every
 * change, because rows exist only once the list has been measured and laid out.
 */
package com.evlavan.GGTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.GGTranslate.activities.AppSettingsActivity;
import com.evlavan.GGTranslate.activities.WorldCapitalsInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WorldCapitalsInfoActivityTest {

    private static WorldCapitalsInfoActivity open() {
        return Robolectric.buildActivity(WorldCapitalsInfoActivity.class).setup().get();
    }

    /**
     * Reads the country name from every adapter position. findViewHolderForAdapterPosition gives
     * null for rows that are not laid out in the 1000x3000 area, so use this only on short
     * filtered lists.
     */
    private static List<String> countries(RecyclerView list) {
        List<String> countries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            countries.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.country)).getText().toString());
        }
        return countries;
    }

    @Test
    public void listsTheCapitalsWithTickingTimeAndFiltersBySearch() throws Exception {
        WorldCapitalsInfoActivity activity = open();
        RecyclerView list = Screens.layOut(activity);
        // 85 rows is the full, unfiltered list, and it is the value the reset below must restore.
        assertEquals(85, list.getAdapter().getItemCount());
        TextView time = list.getChildAt(0).findViewById(R.id.time);
        String before = time.getText().toString();
        // A real sleep is needed because the shown time follows the wall clock. idleFor then
        // advances the paused looper by one second, so the posted tick runs and rebinds the row.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.layOut(activity);
        assertNotEquals(before, ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());

        ((EditText) activity.findViewById(R.id.etSearch)).setText("ban");
        // "ban" shows that the filter ignores case and also matches capitals. Albania and
        // Bangladesh match by their country names, while Thailand matches through Bangkok.
        assertEquals(Arrays.asList("Albania", "Bangladesh", "Thailand"), countries(Screens.layOut(activity)));
        // The reset must clear the search field and bring back all 85 rows.
        activity.findViewById(R.id.ivReset).performClick();
        assertEquals(85, Screens.layOut(activity).getAdapter().getItemCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void voiceSearchNeedsThePermissionAndFiltersByTheResult() {
        WorldCapitalsInfoActivity activity = open();
        ShadowActivity shadowActivity = shadowOf(activity);
        activity.findViewById(R.id.ivSearch).performClick();
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // Feeding the denial back by hand stands in for the system dialog. The toast is the only
        // visible outcome.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.text_need_voice_perm), ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same click skips the request and starts speech
        // recognition for a result.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.ivSearch).performClick();
        Intent recognize = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
        shadowActivity.receiveResult(recognize, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("japan"))));
        // The lowercase spoken "japan" still matches "Japan", so the voice result goes through the
        // same case-insensitive filter.
        assertEquals(Arrays.asList("Japan"), countries(Screens.layOut(activity)));
    }

    @Test
    public void mapButtonSearchesTheCapital() {
        WorldCapitalsInfoActivity activity = open();
        // Row 0 is Afghanistan, so its map intent must carry Kabul as the query parameter of its
        // URI.
        Screens.layOut(activity).getChildAt(0).findViewById(R.id.mapButton).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("Kabul", map.getData().getQueryParameter("query"));
    }

    @Test
    public void closeLinkBackAndMenu() {
        WorldCapitalsInfoActivity activity = open();
        activity.findViewById(R.id.linearLinkClose).performClick();
        assertTrue(activity.isFinishing());

        activity = open();
        // Back is sent through the dispatcher, the same way a real back press is delivered.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());

        // The options menu must hold exactly two items in this order: settings, then a share
        // chooser.
        assertEquals(Arrays.asList(AppSettingsActivity.class.getName(), Intent.ACTION_CHOOSER), Screens.menuTargets(open()));
    }
}
