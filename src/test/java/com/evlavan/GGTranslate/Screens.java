package com.evlavan.GGTranslate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/** What the tests of several screens share. */
final class Screens {
    private Screens() {}

    /** Selects each item of the screen's options menu in turn: the class or action each one started. */
    static List<String> menuTargets(Activity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            activity.onOptionsItemSelected(menu.getItem(i));
            Intent started = shadowOf(activity).getNextStartedActivity();
            opened.add(started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
        }
        return opened;
    }

    /** Runs what is pending on the main thread and lays the screen's list out so its rows exist. */
    static RecyclerView layOut(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }
}
