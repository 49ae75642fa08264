/*
 * Shows the settings screen built from the app_settings XML and keeps a status-bar notification in
 * step with it. The fragment listens for preference changes only between onResume and onPause.
 * Each resume copies the stored PREFERENCE_STATUSBAR_INTEGRATION value into its ListPreference.
 * When that key or PREFERENCE_INVERSE_VIEW_COLOR changes, updateStatusbarShortcut parses the
 * stored value as an int and passes it to SmartWhoNotificationManager.sendNotificationForNotiLink.
 */
package com.evlavan.GGTranslate.fragments;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.utils.FirebaseAnalyticsManager;
import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartWhoNotificationManager;

import java.util.Map;
import java.util.Objects;

public class AppSettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String LOG_TAG1 = "AppSettingsFragment";
    private static final String LOG_TAG2 = "SmartTranslator";

    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 30 and above this lets content draw under the system bars. It changes the hosting
        // activity's window, and nothing here restores it when the fragment leaves.
        if( Build.VERSION.SDK_INT>= Build.VERSION_CODES.R) {
            requireActivity().getWindow().setDecorFitsSystemWindows(false);
        }
        requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.app_settings);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        findPreference("dynamic_link");
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onPause()");
        // requireNonNull throws NullPointerException if the screen has no SharedPreferences.
        Objects.requireNonNull(getPreferenceScreen().getSharedPreferences()).unregisterOnSharedPreferenceChangeListener(this);

        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onResume()");
        super.onResume();

        FirebaseAnalyticsManager.getInstance(requireContext()).logScreenView("TRANS_AppSettingsFragment", "TRANS_AppSettingsFragment");

        // This is registered on each resume and removed in onPause, so edits trigger
        // updateStatusbarShortcut only while this screen is in the foreground.
        Objects.requireNonNull(getPreferenceScreen().getSharedPreferences()).registerOnSharedPreferenceChangeListener(this);

        // 수동으로 상태바 아이콘 띄우는 기능 설정
        try {
            // The loop scans every stored entry but syncs only PREFERENCE_STATUSBAR_INTEGRATION,
            // through toString. For example, a stored "1" selects the list entry whose value is
            // "1". Any exception is logged and ends the scan without failing onResume.
            Map<String, ?> preferenceMap = sharedPreferences.getAll();
            for(Map.Entry<String, ?> preferenceEntry : preferenceMap.entrySet()) {
                Logger.d(LOG_TAG1, LOG_TAG2, "onResume() - preferenceEntry.getKey() : " + preferenceEntry.getKey());
                Logger.d(LOG_TAG1, LOG_TAG2, "onResume() - preferenceEntry.getValue() : " + preferenceEntry.getValue());
                if (preferenceEntry.getKey().equals("PREFERENCE_STATUSBAR_INTEGRATION")) {
                    ListPreference statusBarIntegrationPreference = findPreference("PREFERENCE_STATUSBAR_INTEGRATION");
                    if(statusBarIntegrationPreference != null) {
                        statusBarIntegrationPreference.setValue(preferenceEntry.getValue().toString());
                    } else {
                        Logger.e(LOG_TAG1, LOG_TAG2,"PREFERENCE_STATUSBAR_INTEGRATION not found (findPreference returned null)");
                    }
                }
            }
        }catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        Log.d(this.getClass().getSimpleName(), "onSaveInstanceState()");
        super.onSaveInstanceState(outState);
    }

    /*
     * SharedPreferences 변경 감지
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logger.d(LOG_TAG1, LOG_TAG2,"onSharedPreferenceChanged() - key : " + key);
        // Both keys send the current PREFERENCE_STATUSBAR_INTEGRATION value, so a
        // PREFERENCE_INVERSE_VIEW_COLOR change re-sends it with that same status.
        if( "PREFERENCE_STATUSBAR_INTEGRATION".equals(key) || "PREFERENCE_INVERSE_VIEW_COLOR".equals(key)) {
            updateStatusbarShortcut(sharedPreferences);
        }
    }

    /**
     * The value defaults to "2" when absent, and a stored "0" passes 0. The stored string must be
     * a decimal integer, because parseInt throws NumberFormatException otherwise and nothing here
     * catches it.
     */
    private void updateStatusbarShortcut(SharedPreferences sharedPreferences) {
        Logger.d(LOG_TAG1, LOG_TAG2,"updateStatusbarShortcut() ROBIN0930");
        Logger.d(LOG_TAG1, LOG_TAG2,"sendNotificationForNotiLink() - status :" + Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2")));
        SmartWhoNotificationManager.sendNotificationForNotiLink(
                requireContext(),
                Integer.parseInt(sharedPreferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2")));
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onStart()");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2,"onStop()");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This applies system-window insets as padding, keeping the list clear of the bars that
        // onCreate let the window draw under.
        view.setFitsSystemWindows(true);
    }
}
