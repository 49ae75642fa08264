/*
 * Shows the app settings screen: onCreate gets the shared consent manager, logs its consent state,
 * installs a custom action bar title view, and places the settings fragment over the activity's
 * content area. The options menu offers rating the app and, when the consent manager says privacy
 * options are required, a consent-management entry. Selecting an item finishes the activity, opens
 * the rater, or shows the privacy options form. The consentManager field set in onCreate is read
 * by onCreateOptionsMenu, so menu creation depends on onCreate having run first.
 */
package com.evlavan.GGTranslate.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.util.FontFitTextView;

import consent.FormError;
import consent.PrivacyOptionsForm;

import java.util.Objects;

import settings.SettingsFragment;

import common.LabelFormatter;
import common.ConsentManager;
import common.AppLogger;
import common.AppRater;

public class AppSettingsActivity extends AppCompatActivity {
    /**
     * Menu item IDs are chosen so they do not collide with android.R.id.home, which
     * onOptionsItemSelected also handles; the rate ID has the same value as the one on the program
     * info screen.
     */
    private static final int MENU_RATE_APP = 1008;
    private static final int MENU_MANAGE_CONSENT = 1119;

    private ConsentManager consentManager;

    LayoutInflater inflater;
    View actionBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned here because onCreateOptionsMenu reads this field to decide whether to
        // add the consent item.
        consentManager = ConsentManager.getInstance(getApplicationContext());
        AppLogger.debug("AppSettingsAtivity", "SmartTranslator", "onCreate() UMP SDK:isGDPR()->" + consentManager.isGDPR(getApplicationContext()));
        AppLogger.debug("AppSettingsAtivity", "SmartTranslator", "onCreate() UMP SDK:canRequestAds()->" + consentManager.canRequestAds());
        AppLogger.debug("AppSettingsAtivity", "SmartTranslator", "onCreate() UMP SDK:isPrivacyOptionsRequired()->" + consentManager.isPrivacyOptionsRequired());

        // requireNonNull throws a NullPointerException if the theme supplies no action bar; the
        // following calls reuse the same bar without checking again.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        inflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is handed to the action bar as its custom view
        // rather than attached to a layout here.
        actionBarView = inflater.inflate(R.layout.app_bar, null);

        FontFitTextView actionBarTV = actionBarView.findViewById(R.id.title);
        actionBarTV.setText(R.string.settings);
        getSupportActionBar().setCustomView(actionBarView);

        getSupportActionBar().setCustomView(actionBarView);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replacing android.R.id.content puts the fragment over the whole content area without a
        // setContentView call; savedInstanceState is not checked, so each onCreate puts in a new
        // fragment in place of any restored one.
        transaction.replace(android.R.id.content,
                new SettingsFragment(),
                "AppSettingsFragment");
        transaction.commit();
        // Runs the commit synchronously so the fragment is attached before onCreate returns
        // instead of on a later pass of the main loop.
        manager.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        AppLogger.debug("AppSettingsAtivity", "SmartTranslator", "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);

        menu.add(Menu.NONE, MENU_RATE_APP, Menu.NONE, LabelFormatter.format(getString(R.string.rate_this_app)));
        // The consent item is added only if privacy options are required at the moment the menu is
        // created.
        if (consentManager.isPrivacyOptionsRequired()) {
            menu.add(Menu.NONE, MENU_MANAGE_CONSENT, Menu.NONE, LabelFormatter.format(getString(R.string.manage_consent)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final @NonNull MenuItem item) {
        int itemId = item.getItemId();
        // IF THE HOME BUTTON IS PRESSED
        switch (itemId) {
            // The up arrow ends this activity and returns to whatever activity is below it in the
            // back stack.
            case android.R.id.home -> {
                finish();
                return true;
            }
            case MENU_RATE_APP -> {
                AppRater.rateApp(this);
                return true;
            }
            // This case has no return, so after the form is shown or the failure is logged,
            // control reaches the superclass call at the end.
            case MENU_MANAGE_CONSENT -> {
                try {
                    // The form's result goes to a static callback that does nothing with it.
                    PrivacyOptionsForm.show(this, AppSettingsActivity::onPrivacyOptionsResult);
                } catch (Exception e) {
                    AppLogger.error("AppSettingsAtivity", "SmartTranslator", e);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(final @NonNull Menu menu) {
        AppLogger.debug("AppSettingsAtivity", "SmartTranslator", "onPrepareOptionsMenu()");
        return super.onPrepareOptionsMenu(menu);
    }

    // The result of the privacy options form needs no handling here.
    private static void onPrivacyOptionsResult(FormError error) {

    }
}
