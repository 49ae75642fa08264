/*
 * Shows a searchable list of countries with their capitals and a live clock for each entry's time
 * zone, plus a banner ad, a voice search button and an options menu. onCreate fills
 * countryDataList from a fixed table, copies it into allCountryDataList as the master list and
 * hands countryDataList to the adapter. Each search-box change, whether typed, spoken or reset,
 * rebuilds countryDataList from the master in place and notifies the adapter. A main-thread
 * Handler ticks once a second to refresh the times of the entries currently shown, from onCreate
 * until onDestroy removes it. The banner is created lazily after onStart and then follows pause,
 * resume and destroy.
 */
package com.evlavan.GGTranslate.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.classes.CountryAdapter;
import com.evlavan.GGTranslate.classes.CountryData;
import com.evlavan.GGTranslate.utils.AdmobBannerManager;
import com.evlavan.GGTranslate.utils.CommonUtils;
import com.evlavan.GGTranslate.utils.FirebaseAnalyticsManager;
import com.evlavan.GGTranslate.utils.FontFitTextView;
import com.evlavan.GGTranslate.utils.GoogleMobileAdsConsentManager;
import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartAppsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * onClick ends the screen only for a view whose id is linearLinkClose, and ignores every other
 * view.
 */
public class WorldCapitalsInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both tags are passed as a pair to every Logger call in this class.
     */
    private static final String LOG_TAG1 = "WorldCityInfoActivity";
    private static final String LOG_TAG2 = "SmartTranslator";
    private static final int MENU_WORLD_CITY = 1120;
    /**
     * MENU_APP_SETTINGS and MENU_RECOMMEND are the item ids added in onCreateOptionsMenu and
     * matched again in onOptionsItemSelected, so the two places must use the same constants.
     */
    private static final int MENU_APP_SETTINGS = 3;
    private static final int REQUEST_CODE_SPEECH_INPUT = 101;
    private static final int MENU_RECOMMEND = 1008;
    View abView;
    LayoutInflater inflator;
    /**
     * countryDataList is the list currently displayed and the instance passed to the
     * CountryAdapter constructor, so filterCountryList and the clock runnable change it in place
     * and then notify the adapter instead of assigning a new list.
     */
    private RecyclerView recyclerView;
    private CountryAdapter adapter;
    private List<CountryData> countryDataList = new ArrayList<>();
    private EditText etSearch;
    private ImageView ivReset;
    private ImageView ivSearch;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so updateTimeRunnable can touch the adapter directly.
     */
    private Handler handler = new Handler();
    /**
     * Master copy, filled once in onCreate and never cleared; ArrayList.addAll copies references,
     * so it holds the same CountryData objects as the displayed list.
     */
    private List<CountryData> allCountryDataList = new ArrayList<>();
    /**
     * Both launchers are registered in onCreate, because registerForActivityResult must be called
     * before the activity reaches the started state.
     */
    private ActivityResultLauncher<Intent> voiceLauncher;

    // Permission launcher
    private ActivityResultLauncher<String> permissionLauncher;

    /**********************************************************
     *
     * Ads
     *
     **********************************************************/
    private AdmobBannerManager bannerAdManager;
    /**
     * Looked up in onStart rather than onCreate, and handed to the banner manager on its first
     * creation in displayBannerAd.
     */
    private FrameLayout adContainerView;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * Refreshes only the entries in the filtered list; a hidden entry gets its time updated on the
     * first tick after a filter change shows it again.
     */
    private final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {
            for (CountryData countryData : countryDataList) {
                countryData.updateCurrentTime();
            }
            // Rebinds every visible row each tick so the displayed clocks pick up the new times.
            adapter.notifyDataSetChanged();
            // Re-arms itself 1000 ms after the end of this run, so the chain continues until
            // onDestroy removes it; ticks drift by the time each run takes.
            handler.postDelayed(this, 1000);
        }
    };

    // Adds one country entry to the given list
    private static void addData(String country, String capital, String timeZone, String flag,
                                List<CountryData> list) {
        // Appends without checking for duplicates, so the order of calls is the order of the
        // unfiltered list.
        list.add(new CountryData(country, capital, timeZone, flag));
    }

    /**********************************************************
     *
     *
     * Add CountryData function
     *
     **********************************************************/
    private void addCountryData() {
        // Called once from onCreate before the master copy is made; a second call would append
        // every entry again. Entries are in alphabetical order by country, and the third argument
        // is a time-zone id handed unchanged to CountryData.
        addData( "Afghanistan", "Kabul", "Asia/Kabul", "\ud83c\udde6\ud83c\uddeb", countryDataList);
        addData( "Albania", "Tirana", "Europe/Tirane", "\ud83c\udde6\ud83c\uddf1", countryDataList);
        addData( "Algeria", "Algiers", "Africa/Algiers", "\ud83c\udde9\ud83c\uddff", countryDataList);
        addData( "Argentina", "Buenos Aires", "America/Argentina/Buenos_Aires", "\ud83c\udde6\ud83c\uddf7", countryDataList);
        addData( "Australia", "Canberra", "Australia/Sydney", "\ud83c\udde6\ud83c\uddfa", countryDataList);
        addData( "Austria", "Vienna", "Europe/Vienna", "\ud83c\udde6\ud83c\uddf9", countryDataList);
        addData( "Bangladesh", "Dhaka", "Asia/Dhaka", "\ud83c\udde7\ud83c\udde9", countryDataList);
        addData( "Belgium", "Brussels", "Europe/Brussels", "\ud83c\udde7\ud83c\uddea", countryDataList);
        addData( "Brazil", "Bras\u00edlia", "America/Sao_Paulo", "\ud83c\udde7\ud83c\uddf7", countryDataList);
        addData( "Canada", "Ottawa", "America/Toronto", "\ud83c\udde8\ud83c\udde6", countryDataList);
        addData( "Chile", "Santiago", "America/Santiago", "\ud83c\udde8\ud83c\uddf1", countryDataList);
        addData( "China", "Beijing", "Asia/Shanghai", "\ud83c\udde8\ud83c\uddf3", countryDataList);
        addData( "Colombia", "Bogot\u00e1", "America/Bogota", "\ud83c\udde8\ud83c\uddf4", countryDataList);
        addData( "Czech Republic", "Prague", "Europe/Prague", "\ud83c\udde8\ud83c\uddff", countryDataList);
        addData( "Denmark", "Copenhagen", "Europe/Copenhagen", "\ud83c\udde9\ud83c\uddf0", countryDataList);
        addData( "Dominican Republic", "Santo Domingo", "America/Santo_Domingo", "\ud83c\udde9\ud83c\uddf4", countryDataList);
        addData( "Ecuador", "Quito", "America/Guayaquil", "\ud83c\uddea\ud83c\udde8", countryDataList);
        addData( "Egypt", "Cairo", "Africa/Cairo", "\ud83c\uddea\ud83c\uddec", countryDataList);
        addData( "Ethiopia", "Addis Ababa", "Africa/Addis_Ababa", "\ud83c\uddea\ud83c\uddf9", countryDataList);
        addData( "Finland", "Helsinki", "Europe/Helsinki", "\ud83c\uddeb\ud83c\uddee", countryDataList);
        addData( "France", "Paris", "Europe/Paris", "\ud83c\uddeb\ud83c\uddf7", countryDataList);
        addData( "Germany", "Berlin", "Europe/Berlin", "\ud83c\udde9\ud83c\uddea", countryDataList);
        addData( "Ghana", "Accra", "Africa/Accra", "\ud83c\uddec\ud83c\udded", countryDataList);
        addData( "Greece", "Athens", "Europe/Athens", "\ud83c\uddec\ud83c\uddf7", countryDataList);
        addData( "Guatemala", "Guatemala City", "America/Guatemala", "\ud83c\uddec\ud83c\uddf9", countryDataList);
        addData( "Hungary", "Budapest", "Europe/Budapest", "\ud83c\udded\ud83c\uddfa", countryDataList);
        addData( "India", "New Delhi", "Asia/Kolkata", "\ud83c\uddee\ud83c\uddf3", countryDataList);
        addData( "Indonesia", "Jakarta", "Asia/Jakarta", "\ud83c\uddee\ud83c\udde9", countryDataList);
        addData( "Iran", "Tehran", "Asia/Tehran", "\ud83c\uddee\ud83c\uddf7", countryDataList);
        addData( "Iraq", "Baghdad", "Asia/Baghdad", "\ud83c\uddee\ud83c\uddf6", countryDataList);
        addData( "Ireland", "Dublin", "Europe/Dublin", "\ud83c\uddee\ud83c\uddea", countryDataList);
        addData( "Israel", "Jerusalem", "Asia/Jerusalem", "\ud83c\uddee\ud83c\uddf1", countryDataList);
        addData( "Italy", "Rome", "Europe/Rome", "\ud83c\uddee\ud83c\uddf9", countryDataList);
        addData( "Jamaica", "Kingston", "America/Jamaica", "\ud83c\uddef\ud83c\uddf2", countryDataList);
        addData( "Japan", "Tokyo", "Asia/Tokyo", "\ud83c\uddef\ud83c\uddf5", countryDataList);
        addData( "Jordan", "Amman", "Asia/Amman", "\ud83c\uddef\ud83c\uddf4", countryDataList);
        addData( "Kazakhstan", "Astana", "Asia/Almaty", "\ud83c\uddf0\ud83c\uddff", countryDataList);
        addData( "Kenya", "Nairobi", "Africa/Nairobi", "\ud83c\uddf0\ud83c\uddea", countryDataList);
        addData( "Kuwait", "Kuwait City", "Asia/Kuwait", "\ud83c\uddf0\ud83c\uddfc", countryDataList);
        addData( "Malaysia", "Kuala Lumpur", "Asia/Kuala_Lumpur", "\ud83c\uddf2\ud83c\uddfe", countryDataList);
        addData( "Mexico", "Mexico City", "America/Mexico_City", "\ud83c\uddf2\ud83c\uddfd", countryDataList);
        addData( "Morocco", "Rabat", "Africa/Casablanca", "\ud83c\uddf2\ud83c\udde6", countryDataList);
        addData( "Myanmar", "Naypyidaw", "Asia/Yangon", "\ud83c\uddf2\ud83c\uddf2", countryDataList);
        addData( "Nepal", "Kathmandu", "Asia/Kathmandu", "\ud83c\uddf3\ud83c\uddf5", countryDataList);
        addData( "Netherlands", "Amsterdam", "Europe/Amsterdam", "\ud83c\uddf3\ud83c\uddf1", countryDataList);
        addData( "New Zealand", "Wellington", "Pacific/Auckland", "\ud83c\uddf3\ud83c\uddff", countryDataList);
        addData( "Nigeria", "Abuja", "Africa/Lagos", "\ud83c\uddf3\ud83c\uddec", countryDataList);
        addData( "North Korea", "Pyongyang", "Asia/Pyongyang", "\ud83c\uddf0\ud83c\uddf5", countryDataList);
        addData( "Norway", "Oslo", "Europe/Oslo", "\ud83c\uddf3\ud83c\uddf4", countryDataList);
        addData( "Pakistan", "Islamabad", "Asia/Karachi", "\ud83c\uddf5\ud83c\uddf0", countryDataList);
        addData( "Peru", "Lima", "America/Lima", "\ud83c\uddf5\ud83c\uddea", countryDataList);
        addData( "Philippines", "Manila", "Asia/Manila", "\ud83c\uddf5\ud83c\udded", countryDataList);
        addData( "Poland", "Warsaw", "Europe/Warsaw", "\ud83c\uddf5\ud83c\uddf1", countryDataList);
        addData( "Portugal", "Lisbon", "Europe/Lisbon", "\ud83c\uddf5\ud83c\uddf9", countryDataList);
        addData( "Qatar", "Doha", "Asia/Qatar", "\ud83c\uddf6\ud83c\udde6", countryDataList);
        addData( "Romania", "Bucharest", "Europe/Bucharest", "\ud83c\uddf7\ud83c\uddf4", countryDataList);
        addData( "Russia", "Moscow", "Europe/Moscow", "\ud83c\uddf7\ud83c\uddfa", countryDataList);
        addData( "Saudi Arabia", "Riyadh", "Asia/Riyadh", "\ud83c\uddf8\ud83c\udde6", countryDataList);
        addData( "Serbia", "Belgrade", "Europe/Belgrade", "\ud83c\uddf7\ud83c\uddf8", countryDataList);
        addData( "Singapore", "Singapore", "Asia/Singapore", "\ud83c\uddf8\ud83c\uddec", countryDataList);
        addData( "Slovakia", "Bratislava", "Europe/Bratislava", "\ud83c\uddf8\ud83c\uddf0", countryDataList);
        addData( "South Africa", "Pretoria", "Africa/Johannesburg", "\ud83c\uddff\ud83c\udde6", countryDataList);
        addData( "South Korea", "Seoul", "Asia/Seoul", "\ud83c\uddf0\ud83c\uddf7", countryDataList);
        addData( "Spain", "Madrid", "Europe/Madrid", "\ud83c\uddea\ud83c\uddf8", countryDataList);
        addData( "Sri Lanka", "Colombo", "Asia/Colombo", "\ud83c\uddf1\ud83c\uddf0", countryDataList);
        addData( "Sudan", "Khartoum", "Africa/Khartoum", "\ud83c\uddf8\ud83c\udde9", countryDataList);
        addData( "Sweden", "Stockholm", "Europe/Stockholm", "\ud83c\uddf8\ud83c\uddea", countryDataList);
        addData( "Switzerland", "Bern", "Europe/Zurich", "\ud83c\udde8\ud83c\udded", countryDataList);
        addData( "Syria", "Damascus", "Asia/Damascus", "\ud83c\uddf8\ud83c\uddfe", countryDataList);
        addData( "Taiwan", "Taipei", "Asia/Taipei", "\ud83c\uddf9\ud83c\uddfc", countryDataList);
        addData( "Tanzania", "Dodoma", "Africa/Dar_es_Salaam", "\ud83c\uddf9\ud83c\uddff", countryDataList);
        addData( "Thailand", "Bangkok", "Asia/Bangkok", "\ud83c\uddf9\ud83c\udded", countryDataList);
        addData( "Tunisia", "Tunis", "Africa/Tunis", "\ud83c\uddf9\ud83c\uddf3", countryDataList);
        addData( "Turkey", "Ankara", "Europe/Istanbul", "\ud83c\uddf9\ud83c\uddf7", countryDataList);
        addData( "Uganda", "Kampala", "Africa/Kampala", "\ud83c\uddfa\ud83c\uddec", countryDataList);
        addData( "Ukraine", "Kyiv", "Europe/Kiev", "\ud83c\uddfa\ud83c\udde6", countryDataList);
        addData( "United Arab Emirates", "Abu Dhabi", "Asia/Dubai", "\ud83c\udde6\ud83c\uddea", countryDataList);
        addData( "United Kingdom", "London", "Europe/London", "\ud83c\uddec\ud83c\udde7", countryDataList);
        addData( "United States", "Washington D.C.", "America/New_York", "\ud83c\uddfa\ud83c\uddf8", countryDataList);
        addData( "Uruguay", "Montevideo", "America/Montevideo", "\ud83c\uddfa\ud83c\uddfe", countryDataList);
        addData( "Uzbekistan", "Tashkent", "Asia/Tashkent", "\ud83c\uddfa\ud83c\uddff", countryDataList);
        addData( "Venezuela", "Caracas", "America/Caracas", "\ud83c\uddfb\ud83c\uddea", countryDataList);
        addData( "Vietnam", "Hanoi", "Asia/Ho_Chi_Minh", "\ud83c\uddfb\ud83c\uddf3", countryDataList);
        addData( "Yemen", "Sana'a", "Asia/Aden", "\ud83c\uddfe\ud83c\uddea", countryDataList);
        addData( "Zimbabwe", "Harare", "Africa/Harare", "\ud83c\uddff\ud83c\uddfc", countryDataList);
    }

    /**
     * Case-insensitive substring match on either the country or the capital, keeping master order.
     * For example the query " Par " becomes "par", and France matches through its capital Paris.
     * An empty or all-space query restores the full list.
     */
    private void filterCountryList(String query) {
        // Locale.ROOT keeps the case mapping the same on every device locale; only the query is
        // trimmed, not the stored names.
        String lowerCaseQuery = query.toLowerCase(Locale.ROOT).trim();
        // The list is cleared and rebuilt from the master each time, so results never narrow from
        // an earlier filter.
        countryDataList.clear();

        if (lowerCaseQuery.isEmpty()) {
            countryDataList.addAll(allCountryDataList);
        } else {
            for (CountryData countryData : allCountryDataList) {
                if (countryData.getCountry().toLowerCase(Locale.ROOT).contains(lowerCaseQuery) ||
                        countryData.getCapital().toLowerCase(Locale.ROOT).contains(lowerCaseQuery)) {
                    countryDataList.add(countryData);
                }
            }
        }
        // Relies on adapter being set, which holds because the text watcher is attached after the
        // adapter in onCreate.
        adapter.notifyDataSetChanged();
    }

    /**
     * Handles the recognizer's reply; a cancelled result, missing data or an empty match list
     * leaves the search box unchanged.
     */
    private void processVoiceResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            ArrayList<String> matches = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                // Takes only the first candidate, the recognizer's top match.
                String recognizedText = matches.get(0);
                // setText fires the TextWatcher, so the list is filtered by the spoken text
                // without a direct call here.
                etSearch.setText(recognizedText);
                // Places the cursor after the inserted text so further typing appends to it.
                etSearch.setSelection(recognizedText.length());
            }
        }
    }

    /**
     * Called by permissionLauncher; on grant the recognizer starts at once so the user need not
     * tap the button again.
     */
    private void handlePermissionResult(Boolean isGranted) {
        if (isGranted) {
            startVoiceRecognition();
        }
        else {
            Toast.makeText(getApplicationContext(), getString(R.string.text_need_voice_perm), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts recognition directly when RECORD_AUDIO is already granted; otherwise requests it, and
     * the answer arrives in handlePermissionResult.
     */
    private void handleVoiceButtonClick(View v) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            startVoiceRecognition();
        } else {
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
        }
    }

    private void resetSearch(View v) {
        // setText("") already fires the TextWatcher, which restores the full list; the explicit
        // call below rebuilds it once more.
        etSearch.setText("");
        filterCountryList("");
    }

    /**
     * Runs through adContainerView.post from onStart, after onStart has returned; the manager is
     * built on the first run only and reused on later starts.
     */
    private void displayBannerAd() {

        if (bannerAdManager == null) {
            bannerAdManager = new AdmobBannerManager(this, adContainerView,
                    "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        bannerAdManager.showBannerIfAllowed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linearLinkClose) {
            finish();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setup order matters: launchers are registered, views found, data loaded and the master
        // copy made before the adapter and listeners that use them are attached.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate");
        super.onCreate(savedInstanceState);

        // With true, content is laid out inside the system bars rather than drawn behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_world_capitals_info);

        // --- Action bar setup ---
        ActionBar actionBar = getSupportActionBar();
        // requireNonNull makes a theme without an action bar fail here at once instead of later.
        Objects.requireNonNull(actionBar).setBackgroundDrawable(
                ContextCompat.getDrawable(this, R.drawable.bg_appbar_3d)
        );

        actionBar.setDisplayHomeAsUpEnabled(true);
        // The custom title view replaces the default title, so the default title is hidden.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        inflator = LayoutInflater.from(WorldCapitalsInfoActivity.this);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied.
        abView = inflator.inflate(R.layout.actionbar_custom_title, null);

        FontFitTextView textviewTitle = abView.findViewById(R.id.acionbar_title);
        textviewTitle.setText(R.string.text_world_city);


        getSupportActionBar().setCustomView(abView);

        // Back ends the screen, the same as the Up arrow handled in onOptionsItemSelected.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
            }
        });

        // The consent manager is only queried for logging here; the banner itself is shown later
        // from displayBannerAd.
        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() ADS UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        // Initialize the voice recognition launcher
        voiceLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::processVoiceResult);

        // Initialize the permission launcher
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::handlePermissionResult);

        // Rows are stacked vertically by a LinearLayoutManager.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        etSearch = findViewById(R.id.etSearch);
        ivReset = findViewById(R.id.ivReset);
        ivSearch = findViewById(R.id.ivSearch);

        addCountryData();
        // The master copy must be taken after addCountryData and before any filtering, since every
        // filter rebuilds from it.
        allCountryDataList.addAll(countryDataList);

        // Setup the adapter
        adapter = new CountryAdapter(this, countryDataList);
        recyclerView.setAdapter(adapter);

        // The search icon starts voice input, not a text search.
        ivSearch.setOnClickListener(v -> handleVoiceButtonClick(v));

        // Search functionality
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, with the full text rather than the changed part.
                filterCountryList(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        ivReset.setOnClickListener(v -> resetSearch(v));
        // Starts the one-second clock chain; the first tick runs on the main loop after onCreate
        // returns.
        handler.post(updateTimeRunnable);

        googleMobileAdsConsentManager =
                GoogleMobileAdsConsentManager.getInstance(getApplicationContext());

    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);

        // Both items share group 0 and order 0, so they appear in the order they are added;
        // returning true lets the menu show.
        menu.add(0, MENU_APP_SETTINGS, 0,
                CommonUtils.stringFirstUpper(getString(R.string.title_app_settings)));
        menu.add(0, MENU_RECOMMEND, 0,
                CommonUtils.stringFirstUpper(getString(R.string.text_recom)));

        return true;
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        // Removing the pending tick stops the self-posting chain, so the runnable no longer
        // touches this activity's adapter after it is destroyed; the banner is then released if it
        // was ever created.
        handler.removeCallbacks(updateTimeRunnable);

        // ---- Banner ad cleanup ----
        if (bannerAdManager != null) bannerAdManager.destroy();

        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onOptionsItemSelected()");

        // Settings errors are logged and still reported as handled; Up finishes this screen
        // instead of navigating to a parent; unknown ids go to the superclass.
        switch (item.getItemId()) {
            case MENU_APP_SETTINGS:
                try {
                    startActivity(new Intent(this, AppSettingsActivity.class));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                return true;

            case MENU_RECOMMEND:
                // The share item hands off to SmartAppsUtils with this activity.
                SmartAppsUtils.linkAppShare(this);
                return true;

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused only if displayBannerAd has already created it.
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        // ---- Banner ad lifecycle ----
        if (bannerAdManager != null) bannerAdManager.pause();
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();

        // Records a screen view each time the screen comes to the foreground, not only on
        // creation.
        FirebaseAnalyticsManager.getInstance(this)
                .logScreenView("TRANS_WorldCityInfoActivity", "TRANS_WorldCityInfoActivity");

        // ---- Banner ad lifecycle ----
        if (bannerAdManager != null){
            bannerAdManager.resume();
        }
    }

    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();

        // The container is looked up again on each start and the banner display is queued on it
        // rather than run inline.
        adContainerView = findViewById(R.id.ad_view_container);

        adContainerView.post(() -> displayBannerAd());

    }

    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }

    private void startVoiceRecognition() {
        // The free-form language model suits arbitrary country and capital names rather than fixed
        // commands.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            // If no activity can handle the speech intent, launch throws; the error is logged and
            // a short toast is shown instead of crashing.
            voiceLauncher.launch(intent);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, "\uc74c\uc131 \uc778\uc2dd \uc2e4\ud589 \uc624\ub958:" + e);
            Toast.makeText(getApplicationContext(), getString(R.string.text_need_voice_func), Toast.LENGTH_SHORT).show();
        }
    }
}
