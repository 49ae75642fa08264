/*
 * Runs the translate screen. onCreate wires the views, the result launchers, ad consent and the
 * status-bar shortcut, and each click on a wired view then goes through onClick to one action. A
 * translation checks the input, the network and a per-day character quota, then calls
 * requestTranslation on a worker thread; that method reuses or renews a cached access token, posts
 * the text through post, and hands the result back to the UI thread. Default shared preferences
 * hold the state that outlives the screen: the chosen language, the day's count and date, the
 * token with its fetch time, and the display settings that onResume reapplies. Voice and
 * repository results arrive through registered launchers and land in fromText.
 */
package com.evlavan.GGTranslate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.preference.PreferenceManager;

import com.evlavan.GGTranslate.activities.AppInfoActivity;
import com.evlavan.GGTranslate.activities.AppSettingsActivity;
import com.evlavan.GGTranslate.activities.RepositoryActivity;
import com.evlavan.GGTranslate.activities.SmartwhoAppIntroActivity;
import com.evlavan.GGTranslate.activities.WorldCapitalsInfoActivity;
import com.evlavan.GGTranslate.db.DBHelper;
import com.evlavan.GGTranslate.utils.AdmobBannerManager;
import com.evlavan.GGTranslate.utils.Common;
import com.evlavan.GGTranslate.utils.CommonUtils;
import com.evlavan.GGTranslate.utils.FirebaseAnalyticsManager;
import com.evlavan.GGTranslate.utils.FontFitTextView;
import com.evlavan.GGTranslate.utils.GoogleMobileAdsConsentManager;
import com.evlavan.GGTranslate.utils.LinedEditText;
import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartAppsUtils;
import com.evlavan.GGTranslate.utils.SmartWhoNotificationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Scanner;

/**
 * Start screen: translates the typed text into the chosen language through the translation
 * service, speaks the translation, takes voice input and keeps pairs in the repository.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG1 = "MainActivity";
    private static final String LOG_TAG2 = "SmartTranslator";

    // Menu
    private static final int MENU_APP_INFO = Menu.FIRST;
    /**
     * The menu ids come to 1, 3, 1008, 1120 and 1121. They must stay distinct because
     * onOptionsItemSelected switches on them.
     */
    private static final int MENU_APP_SETTINGS = Menu.FIRST + 2;
    private static final int MENU_RECOMMEND = Menu.FIRST + 1007;
    private static final int MENU_WORLD_CITY = Menu.FIRST + 1119;
    private static final int MENU_SMARTWHO_APPS = Menu.FIRST + 1120;

    // Translation service. The system property ggtranslate.translator.host (such as
    // http://127.0.0.1:8080) sends both requests to that host instead.
    private static final String TOKEN_URL = "https://api.cognitive.microsoft.com/sts/v1.0/issueToken";
    /**
     * The chosen language code is appended straight after to=, so that parameter must stay last.
     * For code fr the request ends in &to=fr.
     */
    private static final String TRANSLATE_URL = "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&to=";
    private static final String TRANSLATOR_KEY = "00000000000000000000000000000000";
    // An access token lasts ten minutes; a cached one is used for nine.
    private static final long ACCESS_TOKEN_LIFETIME = 9 * 60 * 1000;

    // Font colours in the order of preference_fontcolor_value: black, blue, green, red, yellow.
    private static final int[] FONT_COLORS = {Color.BLACK, Color.BLUE, 0xFF008000, Color.RED, 0xFFB8860B};

    /**
     * These package-private view and preference fields are set once in onCreate and read by the
     * click handlers and lifecycle methods.
     */
    SharedPreferences prefsDefault;
    LinedEditText fromText;
    LinedEditText toText;
    Spinner selectLanguage;
    View menuContainer;
    View ivShowMenu;
    View abView;
    LayoutInflater inflator;
    /**
     * Created in onCreate with an init callback that only logs the status, and stopped and shut
     * down in onDestroy.
     */
    private TextToSpeech mTts;
    /**
     * Bound to the main looper so the delayed hide runs on the UI thread, where view visibility
     * may be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one instance so that removeCallbacks in scheduleControlPanelHide and onPause can
     * find and cancel the exact runnable that postDelayed queued.
     */
    private final Runnable hideControlPanelRunnable = this::hideControlPanel;
    /**
     * The three launchers are registered in onCreate, because AndroidX requires registration
     * before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> repositoryLauncher;
    private ActivityResultLauncher<Intent> voiceLauncher;
    private ActivityResultLauncher<String> permissionLauncher;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    /**
     * Stays null until consent allows ads, which is why onResume, onPause and onDestroy check it
     * before use.
     */
    private AdmobBannerManager bannerAdManager;

    /**
     * The custom action bar title is inflated with a null parent, and this annotation tells lint
     * to accept that.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);
        // With true, the content is laid out inside the system bars rather than drawn behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_main);

        // requireNonNull throws at once if the theme gives no action bar, rather than failing at a
        // later call. The getSupportActionBar calls that follow rely on this check.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_appbar_3d));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        inflator = LayoutInflater.from(this);
        abView = inflator.inflate(R.layout.actionbar_custom_title, null);
        FontFitTextView abTitle = abView.findViewById(R.id.acionbar_title);
        abTitle.setText(R.string.app_name);
        getSupportActionBar().setCustomView(abView);

        prefsDefault = PreferenceManager.getDefaultSharedPreferences(this);

        fromText = findViewById(R.id.fromText);
        toText = findViewById(R.id.toText);
        selectLanguage = findViewById(R.id.selectLanguage);
        ArrayAdapter<CharSequence> languageAdapter = ArrayAdapter.createFromResource(this, R.array.language_name, android.R.layout.simple_spinner_item);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        selectLanguage.setAdapter(languageAdapter);
        // Restores the position saved in onPause. On first run no value is stored and position 0
        // is used.
        selectLanguage.setSelection(prefsDefault.getInt(Common.PREFERENCE_SELECTLANG, 0));

        // Every button of the control panel goes to onClick.
        ViewGroup layoutControls = findViewById(R.id.layoutControls);
        // Only direct children get the listener, not views nested inside them. A child whose id
        // has no branch in onClick only triggers the optional vibration.
        for (int i = 0; i < layoutControls.getChildCount(); i++) {
            layoutControls.getChildAt(i).setOnClickListener(this);
        }
        menuContainer = findViewById(R.id.menuContainer);
        ivShowMenu = findViewById(R.id.ivShowMenu);
        ivShowMenu.setOnClickListener(this);
        findViewById(R.id.btnCollapseMenu).setOnClickListener(this);
        findViewById(R.id.main_layout).setBackgroundColor(Color.WHITE);

        // The engine binds asynchronously. The callback only logs its status, and speak sets the
        // language before each utterance.
        mTts = new TextToSpeech(this, status -> Logger.d(LOG_TAG1, LOG_TAG2, "TextToSpeech onInit() status:" + status));

        repositoryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::processRepositoryResult);
        voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::processVoiceResult);
        // RequestPermission delivers a Boolean grant result, the same value onClick passes in
        // directly when the permission is already held.
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::handlePermissionResult);

        //유럽 GDPR 동의 후 광고 요청이 허용되면 배너를 띄운다.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        // The callback runs once consent gathering ends, with or without an error. The banner is
        // still shown after an error as long as ads may be requested.
        googleMobileAdsConsentManager.gatherConsent(this, consentError -> {
            Logger.d(LOG_TAG1, LOG_TAG2, "gatherConsent() error:" + consentError);
            if (googleMobileAdsConsentManager.canRequestAds()) {
                showBannerAd();
            }
        });

        // 상태바 바로가기
        SmartWhoNotificationManager.createChannel(this);
        // POST_NOTIFICATIONS exists as a runtime permission only from API 33, so older devices
        // skip the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        // The preference is stored as a string and parsed to an int here, so a non-numeric value
        // throws NumberFormatException during onCreate.
        SmartWhoNotificationManager.sendNotificationForNotiLink(this,
                Integer.parseInt(prefsDefault.getString(Common.PREFERENCE_STATUSBAR_INTEGRATION, Common.PREFERENCE_STATUSBAR_INTEGRATION_DEFAULT)));
    }

    /**
     * Creates the banner manager on the first call only and reuses it afterwards, so a repeated
     * consent callback does not build a second banner.
     */
    private void showBannerAd() {
        if (bannerAdManager == null) {
            FrameLayout adContainerView = findViewById(R.id.ad_view_container);
            bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-0000000000000000/0000000000");
        }
        bannerAdManager.showBannerIfAllowed();
    }

    @Override
    public void onClick(View v) {
        // When the setting is on, vibrates for 50 ms before any action. Every click on a wired
        // view gives this feedback, whether or not a branch below matches it.
        if (prefsDefault.getBoolean(Common.PREFERENCE_VIBRATE, Common.PREFERENCE_VIBRATE_DEFAULT)) {
            getSystemService(Vibrator.class).vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        int viewId = v.getId();
        if (viewId == R.id.buttonTranslate) {
            translate();
        } else if (viewId == R.id.buttonSpeak) {
            speak();
        } else if (viewId == R.id.buttonVoice) {
            // If the permission is already held, the launcher is skipped and the grant path runs
            // directly. Otherwise the system dialog's answer arrives at the same method.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                handlePermissionResult(true);
            } else {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
            }
        } else if (viewId == R.id.buttonSave) {
            save();
        } else if (viewId == R.id.buttonReset) {
            fromText.setText("");
            toText.setText("");
            showToast(R.string.text_reset_complete);
        } else if (viewId == R.id.buttonOpen) {
            // The repository screen's answer comes back through processRepositoryResult.
            repositoryLauncher.launch(new Intent(this, RepositoryActivity.class));
        } else if (viewId == R.id.btnCollapseMenu) {
            hideControlPanel();
        } else if (viewId == R.id.ivShowMenu) {
            // Showing the panel restarts the auto-hide timer. The timer is queued only when the
            // disappear setting is on.
            menuContainer.setVisibility(View.VISIBLE);
            ivShowMenu.setVisibility(View.GONE);
            scheduleControlPanelHide();
        }
    }

    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Relies on language_code listing its codes in the same order as the language_name entries in
     * the spinner. For example, spinner position 3 picks the fourth code.
     */
    private String selectedLanguageCode() {
        return getResources().getStringArray(R.array.language_code)[selectLanguage.getSelectedItemPosition()];
    }

    private void translate() {
        // The text is trimmed, so whitespace-only input counts as empty. The quota below counts
        // trimmed characters, and the trimmed text is what gets sent.
        final String source = fromText.getText().toString().trim();
        if (source.isEmpty()) {
            showToast(R.string.text_input_request);
            return;
        }
        if (!CommonUtils.checkNetworkStatus(this)) {
            showToast(R.string.text_network_error);
            return;
        }
        // The count belongs to the date stored beside it, so a new day starts again from 0.
        final long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        // Example: if the stored date equals today's yyyyMMdd number and the stored count is 300,
        // a 50-character text gives usedAfter 350. If the stored date is older, the same text
        // gives 50.
        long usedToday = prefsDefault.getLong(Common.PREFERENCE_DAILY_USED_DATE, Common.PREFERENCE_DAILY_USED_DATE_DEFAULT) == today
                ? prefsDefault.getLong(Common.PREFERENCE_DAILY_USED_COUNT, Common.PREFERENCE_DAILY_USED_COUNT_DEFAULT) : 0;
        // length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
        // as 2.
        final long usedAfter = usedToday + source.length();
        // The limit is checked before any request, and only a successful translation writes the
        // new count, so a failed request uses none of the quota.
        if (usedAfter > Common.PREFERENCE_DAILY_LIMIT) {
            showToast(R.string.text_daily_limit_alert);
            return;
        }
        // The code is read and the dialog shown on the UI thread, because the worker thread below
        // must not touch views such as the spinner.
        final String languageCode = selectedLanguageCode();
        final Dialog progressDialog = CommonUtils.createTransparentProgressDialog(this);
        progressDialog.show();
        // Android forbids network calls on the main thread, so the request runs on a plain thread.
        // Any exception, including a JSON or scanner failure, leaves the result null.
        new Thread(() -> {
            String translated = null;
            try {
                translated = requestTranslation(source, languageCode);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            final String result = translated;
            // Views may only be changed on the UI thread, so the dialog, the count and the output
            // are all handled here.
            runOnUiThread(() -> {
                progressDialog.dismiss();
                if (result == null) {
                    showToast(R.string.text_network_error);
                    return;
                }
                // Date and count are written together so the next check pairs them correctly. Both
                // values were captured before the thread started.
                prefsDefault.edit()
                        .putLong(Common.PREFERENCE_DAILY_USED_DATE, today)
                        .putLong(Common.PREFERENCE_DAILY_USED_COUNT, usedAfter)
                        .apply();
                toText.setText(result);
                showToast(R.string.text_translate_complete);
            });
        }).start();
    }

    private String requestTranslation(String text, String languageCode) throws IOException, JSONException {
        // The token is cached together with the time it was fetched. With a lifetime of 540000 ms,
        // a token fetched 8 minutes ago is reused, and one fetched 9 or more minutes ago is
        // renewed.
        String accessToken = prefsDefault.getString(Common.PREFERENCE_ACCESS_TOKEN, Common.PREFERENCE_ACCESS_TOKEN_DEFAULT);
        long now = System.currentTimeMillis();
        if (accessToken.isEmpty()
                || now - prefsDefault.getLong(Common.PREFERENCE_ACCESS_TOKEN_TIME, Common.PREFERENCE_ACCESS_TOKEN_TIME_DEFAULT) >= ACCESS_TOKEN_LIFETIME) {
            // The token request sends the subscription key header with an empty body. An
            // IOException here propagates before the try below, so it leaves the stored time
            // unchanged.
            accessToken = post(TOKEN_URL, "Ocp-Apim-Subscription-Key", TRANSLATOR_KEY, "");
            prefsDefault.edit()
                    .putString(Common.PREFERENCE_ACCESS_TOKEN, accessToken)
                    .putLong(Common.PREFERENCE_ACCESS_TOKEN_TIME, now)
                    .apply();
        }
        try {
            // The body is a one-element JSON array holding an object whose Text field is the
            // input, and the token goes in a Bearer authorization header.
            String response = post(TRANSLATE_URL + languageCode, "Authorization", "Bearer " + accessToken,
                    new JSONArray().put(new JSONObject().put("Text", text)).toString());
            // Takes the first translation of the first item, so a response of
            // [{"translations":[{"text":"Hola"}]}] gives Hola. A JSONException here is not caught,
            // so it leaves the token time as it is.
            return new JSONArray(response).getJSONObject(0).getJSONArray("translations").getJSONObject(0).getString("text");
        } catch (IOException e) {
            // The token may have been refused: the next translation asks for a new one.
            prefsDefault.edit().putLong(Common.PREFERENCE_ACCESS_TOKEN_TIME, Common.PREFERENCE_ACCESS_TOKEN_TIME_DEFAULT).apply();
            throw e;
        }
    }

    /**
     * Sends one POST with a single extra header and a UTF-8 JSON body, and returns the whole
     * response body as one string.
     */
    private static String post(String url, String header, String value, String body) throws IOException {
        String host = System.getProperty("ggtranslate.translator.host");
        HttpURLConnection connection = (HttpURLConnection) new URL(host == null ? url : url.replaceFirst("^https://[^/]+", host)).openConnection();
        // Connecting and reading each wait at most 15 seconds before throwing, and translate
        // reports that as a network error.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty(header, value);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // Closing the stream completes the body. The empty string used for the token request
        // writes zero bytes.
        try (OutputStream os = connection.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 throws. The message carries the code and the original URL,
        // even when the host was replaced.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        // The \A delimiter makes the first token the whole stream. An empty body makes next throw
        // NoSuchElementException, which translate's catch-all also turns into a null result.
        try (InputStream is = connection.getInputStream(); Scanner scanner = new Scanner(is, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    private void speak() {
        // Speaks the output text untrimmed, in the language selected now, which may differ from
        // the one used to translate it.
        String text = toText.getText().toString();
        if (text.isEmpty()) {
            showToast(R.string.text_no_speech_data);
            return;
        }
        // setLanguage returns a status rather than throwing. The two codes checked here mean the
        // voice data is missing or the language is not supported.
        int result = mTts.setLanguage(Locale.forLanguageTag(selectedLanguageCode()));
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Toast.makeText(this, "Language is not available.", Toast.LENGTH_SHORT).show();
        } else {
            // QUEUE_FLUSH drops anything still being spoken, so a second tap restarts speech
            // instead of queueing it.
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "main_tts_utterance");
        }
    }

    /**
     * The Boolean from the permission contract is unboxed here. onClick passes true directly when
     * the permission is already held.
     */
    private void handlePermissionResult(Boolean isGranted) {
        if (!isGranted) {
            showToast(R.string.text_need_voice_perm);
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // launch throws when the device has no speech recognizer activity, and the catch turns
        // that into a toast instead of a crash.
        try {
            voiceLauncher.launch(intent);
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            showToast(R.string.text_need_voice_func);
        }
    }

    private void processVoiceResult(ActivityResult result) {
        // A cancelled or empty recognition leaves fromText unchanged. Matches are ranked, so the
        // first one is the best guess.
        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
            ArrayList<String> matches = result.getData().getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && !matches.isEmpty()) {
                fromText.setText(matches.get(0));
            }
        }
    }

    /**
     * Saves only when both boxes hold text. It stores the untrimmed texts and the spinner's
     * display name, not the language code.
     */
    private void save() {
        String source = fromText.getText().toString();
        String translation = toText.getText().toString();
        if (source.isEmpty() || translation.isEmpty()) {
            showToast(R.string.text_no_data);
            return;
        }
        // The helper is opened and closed around the single insert, so no connection stays open
        // between saves.
        DBHelper dbHelper = new DBHelper(this);
        dbHelper.open();
        // procDate in epoch milliseconds, which RepositoryAdapter shows as a date and time.
        dbHelper.insertRow(source, translation, selectLanguage.getSelectedItem().toString(), String.valueOf(System.currentTimeMillis()));
        dbHelper.close();
        showToast(R.string.text_save_complete);
    }

    private void processRepositoryResult(ActivityResult result) {
        Intent data = result.getData();
        // CallType 1 brings back a source, 2 a translation; either goes into fromText to be
        // translated (again).
        if (result.getResultCode() == RESULT_OK && data != null) {
            int callType = data.getIntExtra("CallType", 0);
            // Any other CallType, a cancelled result or missing data leaves the input untouched.
            if (callType == 1 || callType == 2) {
                fromText.setText(data.getStringExtra("translation_data"));
            }
        }
    }

    /**
     * Also the target of the delayed runnable, so the panel hides the same way whether the timer
     * or the collapse button triggers it.
     */
    private void hideControlPanel() {
        menuContainer.setVisibility(View.GONE);
        ivShowMenu.setVisibility(View.VISIBLE);
    }

    private void scheduleControlPanelHide() {
        // Clearing first keeps at most one hide pending, so each show or resume restarts the full
        // delay.
        handler.removeCallbacks(hideControlPanelRunnable);
        if (prefsDefault.getBoolean(Common.PREFERENCE_CONTROL_PANEL_DISAPPEAR, Common.PREFERENCE_CONTROL_PANEL_DISAPPEAR_DEFAULT)) {
            handler.postDelayed(hideControlPanelRunnable, Common.CONTROL_PANEL_DISAPPEAR_TIME);
        }
    }

    /**
     * indexOf gives -1 for a value not in preference_fontcolor_value, and Math.max turns that into
     * 0, so an unknown value shows black. The array must not hold more than five entries.
     */
    private int fontColor(String value) {
        int index = Arrays.asList(getResources().getStringArray(R.array.preference_fontcolor_value)).indexOf(value);
        return FONT_COLORS[Math.max(index, 0)];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateOptionsMenu()");
        // All items share order 0, so they appear in the order they are added. Their ids, not
        // their positions, identify them in onOptionsItemSelected.
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_APP_INFO, 0, CommonUtils.stringFirstUpper(getString(R.string.title_app_info)));
        menu.add(0, MENU_APP_SETTINGS, 0, CommonUtils.stringFirstUpper(getString(R.string.title_app_settings)));
        menu.add(0, MENU_WORLD_CITY, 0, CommonUtils.stringFirstUpper(getString(R.string.text_world_city)));
        menu.add(0, MENU_SMARTWHO_APPS, 0, CommonUtils.stringFirstUpper(getString(R.string.title_smartwho_app_intro)));
        menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recom)));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onOptionsItemSelected()");
        switch (item.getItemId()) {
            case MENU_APP_INFO:
                startActivity(new Intent(this, AppInfoActivity.class));
                return true;
            case MENU_APP_SETTINGS:
                startActivity(new Intent(this, AppSettingsActivity.class));
                return true;
            case MENU_WORLD_CITY:
                startActivity(new Intent(this, WorldCapitalsInfoActivity.class));
                return true;
            case MENU_SMARTWHO_APPS:
                startActivity(new Intent(this, SmartwhoAppIntroActivity.class));
                return true;
            case MENU_RECOMMEND:
                // Hands the share to SmartAppsUtils instead of opening a screen of this app.
                SmartAppsUtils.linkAppShare(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        FirebaseAnalyticsManager.getInstance(this).logScreenView("TRANS_MainActivity", "TRANS_MainActivity");

        // 설정 적용
        fromText.setTextSize(Float.parseFloat(prefsDefault.getString(Common.PREFERENCE_FONTSIZE_INPUT, Common.PREFERENCE_FONTSIZE_OUTPUT_DEFAULT)));
        // Sizes and colours are read on every resume, so changes made in the settings screen show
        // on return. A size value that is not a number throws NumberFormatException.
        toText.setTextSize(Float.parseFloat(prefsDefault.getString(Common.PREFERENCE_FONTSIZE_OUTPUT, Common.PREFERENCE_FONTSIZE_OUTPUT_DEFAULT)));
        fromText.setTextColor(fontColor(prefsDefault.getString(Common.PREFERENCE_FONTCOLOR_INPUT, Common.PREFERENCE_FONTCOLOR_INPUT_DEFAULT)));
        toText.setTextColor(fontColor(prefsDefault.getString(Common.PREFERENCE_FONTCOLOR_OUTPUT, Common.PREFERENCE_FONTCOLOR_OUTPUT_DEFAULT)));
        // Restarts the auto-hide timer that onPause cancelled, so a panel left open hides after
        // the delay once the user is back on this screen.
        scheduleControlPanelHide();

        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }
    }

    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        // Saving in onPause rather than onDestroy keeps the choice even if the process is later
        // killed without onDestroy running.
        prefsDefault.edit().putInt(Common.PREFERENCE_SELECTLANG, selectLanguage.getSelectedItemPosition()).apply();
        // Removes the pending hide so it does not fire while the screen is in the background.
        handler.removeCallbacks(hideControlPanelRunnable);
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");
        // stop ends any current speech and shutdown releases the engine. The TextToSpeech object
        // cannot be used after this.
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
        super.onDestroy();
    }
}
