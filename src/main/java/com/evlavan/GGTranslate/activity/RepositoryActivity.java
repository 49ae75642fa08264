/*
 * Shows the saved translation history as an animated list and lets the user copy an entry back,
 * search it on the web, share it, hear it spoken or delete it. Each onResume opens NoteDatabase
 * and reads every row, in the sort order kept in shared preferences, into parallel arrays. It then
 * wraps the rows in HistoryItem objects for HistoryAdapter. The item click listener reads those
 * same arrays by list position, so the list and the arrays must come from the same load. A
 * TextToSpeech engine created in onCreate speaks rows, and a banner ad loads after layout only
 * when ConsentManager allows ad requests.
 */
package com.evlavan.GGTranslate.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.evlavan.GGTranslate.MainActivity;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.util.FontFitTextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import p.NoteDatabase;

import s.AdConfig;
import s.AppLogger;
import s.AppRater;
import s.ConsentManager;
import s.LabelFormatter;

public class RepositoryActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Both tags are passed to every AppLogger call in this class, including the static helpers.
     */
    private static final String LOG_TAG = "RepositoryActivity";
    private static final String APP_TAG = "SmartTranslator";

    // Options menu item ids.
    private static final int MENU_DELETE_ALL = 2;
    private static final int MENU_TTS_SETTINGS = 16;
    private static final int MENU_REVIEW = 1008;
    private static final int MENU_SOUND_SETTINGS = 10003;

    /**
     * Cursor from the most recent NoteDatabase.fetchAll, closed again before onResume returns.
     */
    Cursor cursor;
    LayoutInflater layoutInflater;
    View customView;
    /**
     * Font size preference kept as a string and matched against "10", "12", "16" and "18" in
     * HistoryAdapter.getView; any other value is treated like "14".
     */
    String fontSize;
    LayoutAnimationController layoutAnimation;
    ListView listView;
    /**
     * Holds the row view most recently built or reused by HistoryAdapter.getView, which assigns it
     * and returns it.
     */
    View convertView;
    /**
     * rowIds, sourceTexts, translatedTexts, languages and dates are parallel arrays filled by
     * onResume, where index i is list position i. When the database is empty they have length
     * zero, even though the list shows one placeholder row.
     */
    Integer[] rowIds;
    String[] sourceTexts;
    String[] translatedTexts;
    String[] languages;
    String[] dates;
    private NoteDatabase noteDb;
    private FrameLayout adContainer;
    private TextToSpeech tts;
    /**
     * Opens a choice dialog for the tapped history row; the chosen option is handled by
     * onTranslationChoice.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            try {
                // With an empty history the list still shows the placeholder row, but rowIds has
                // length zero, so this throws ArrayIndexOutOfBoundsException, which the catch
                // below logs, and no dialog opens.
                long rowId = rowIds[position];
                String sourceText = sourceTexts[position];
                String translateTxt = translatedTexts[position];
                String language = languages[position];

                // Built once here and captured by the dialog lambda; only the share option (which
                // == 4) uses it.
                String logInfo = " " + sourceText + " => (" + language + ") => " + translateTxt;

                AppLogger.debug(LOG_TAG, APP_TAG, "position:" + position + ",getRowid:" + rowId);
                // Only rows with a positive database id get the choice menu.
                if (rowId > 0) {
                    // The order of entries in translate_arrays must match the case numbers 0 to 5
                    // in onTranslationChoice, since the clicked index is passed straight through
                    // as which.
                    new AlertDialog.Builder(RepositoryActivity.this).setTitle("Choice menu")
                            .setIcon(R.mipmap.ic_launcher)
                            .setItems(R.array.translate_arrays, (dialog, which) -> onTranslationChoice(sourceText,
                                    translateTxt, logInfo, rowId, dialog, which))
                            .setNegativeButton(R.string.btn_cancel, null).show();
                }
            } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {
                AppLogger.error(LOG_TAG, APP_TAG, e);
            }
        }
    };
    LinearLayout listContainer;
    private AdView adView;
    private ConsentManager consentManager;
    /**
     * Filled by onInit with the language code of each device locale that TTS reports as
     * LANG_COUNTRY_AVAILABLE. Locales that share a language, such as en_US and en_GB, each add
     * "en", so duplicates are kept.
     */
    List availableLanguages = new ArrayList();
    SharedPreferences prefs;
    /**
     * Passed unchanged to NoteDatabase.fetchAll as the ordering; the default is "procDate DESC".
     */
    String sortOrder;

    /**
     * Builds a fresh AdView inside adContainer, attaches a listener that only logs ad events,
     * sizes it with getAdSize and requests an ad. Any exception is swallowed, so a failed load
     * leaves the container empty.
     */
    private void loadBanner() {
        try {
            AppLogger.debug(LOG_TAG, APP_TAG,
                    "ads loadBanner() 호출됨");
            adView = new AdView(this.getApplicationContext());
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            // Clearing the container first keeps at most one AdView in it if this runs again.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    AppLogger.debug(LOG_TAG, APP_TAG,
                            "ads loadBanner() - onAdClicked()");
                }

                @Override
                public void onAdClosed() {
                    AppLogger.debug(LOG_TAG, APP_TAG,
                            "ads loadBanner() - onAdClosed()");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    AppLogger.debug(LOG_TAG, APP_TAG,
                            "ads loadBanner() - onAdFailedToLoad() " + "광고로드에러 adError:" + adError);
                }

                @Override
                public void onAdImpression() {
                    AppLogger.debug(LOG_TAG, APP_TAG,
                            "ads loadBanner() - onAdImpression(): " + "광고노출됨");
                }

                @Override
                public void onAdLoaded() {
                    AppLogger.debug(LOG_TAG, APP_TAG,
                            "ads loadBanner() - onAdLoaded() : " + "광고로드됨");
                }

                @Override
                public void onAdOpened() {
                    AppLogger.debug(LOG_TAG, APP_TAG,
                            "ads loadBanner() - onAdOpened()");
                }
            });

            // getAdSize reads adContainer's width, which is why showAdsAfterConsent, the caller,
            // is posted to run after layout.
            AdSize adSize = getAdSize();

            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ignored) {
        }
    }

    /**
     * Acts on the option picked in the row menu. Cases 0 and 1 hand the source or translated text
     * back to the calling activity and close this one. Cases 2 and 3 open a web search, case 4
     * shares the text and case 5 asks before deleting the row.
     */
    private void onTranslationChoice(String sourceText, String translateTxt, String logInfo, long rowId, DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
            case 0:
                intent = new Intent(RepositoryActivity.this, MainActivity.class);
                // CallType 1 marks translation_data as the source text and 2 as the translated
                // text. setResult passes the intent back to the activity that started this one for
                // a result, and finish ends this screen.
                intent.putExtra("CallType", 1);
                intent.putExtra("translation_data", sourceText);
                RepositoryActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
            case 1:
                intent = new Intent(RepositoryActivity.this, MainActivity.class);
                intent.putExtra("CallType", 2);
                intent.putExtra("translation_data", translateTxt);
                RepositoryActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
            case 2:
                // Uri.encode escapes the text for the query string; for example, "a b" becomes
                // "a%20b".
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=" + Uri.encode(sourceText)));
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com/search?q=" + Uri.encode(translateTxt)));
                startActivity(intent);
                break;
            case 4:
                // Sends plain text through a chooser. The body is the subject string followed by
                // logInfo, e.g. " hello => (en) => hola".
                intent = new Intent(Intent.ACTION_SEND);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.action_trans_subject));
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.action_trans_subject) + logInfo);
                intent.putExtra(Intent.EXTRA_TITLE, "");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, getString(R.string.action_select_trans_title)));
                break;
            case 5:
                // Nothing is deleted here; confirmDeleteRow asks first and deletes only on Yes.
                confirmDeleteRow(rowId);
                break;
            default:
                break;
        }
    }

    /**
     * Tries each intent in order and stops at the first one that starts without throwing. If every
     * intent throws, the method returns without starting anything and without telling the caller.
     */
    public static void startFirstAvailableActivity(Context context, Intent... intents) {
        AppLogger.debug(LOG_TAG, APP_TAG, "startActivitySafetyForStatement()");
        try {
            for (Intent intent : intents) {
                try {
                    context.startActivity(intent);
                    // Returning here keeps the later intents from being launched once one has
                    // succeeded.
                    return;
                } catch (Exception exception) {
                    // e.g., if startActivity throws NAFE, try the next one...
                }
            }
        } catch (Exception e) {
            AppLogger.error(LOG_TAG, APP_TAG, e);
        }
    }

    /**
     * Asks before wiping the whole history; Yes runs deleteAllNotes and No only cancels the
     * dialog.
     */
    private void confirmDeleteAll() {
        AlertDialog.Builder alertDialogBuilder;
        AlertDialog alertDialog;
        alertDialogBuilder = new AlertDialog.Builder(this);

        // setCancelable(false) stops the back key or an outside tap from dismissing the dialog, so
        // one of the two buttons must be pressed.
        alertDialogBuilder.setMessage(R.string.msg_del_all).setCancelable(false)
                .setPositiveButton("Yes", this::deleteAllNotes)
                .setNegativeButton("No", RepositoryActivity::cancelDeleteAll);

        alertDialog = alertDialogBuilder.create();

        alertDialog.setTitle(R.string.menu_title_msg_box);
        alertDialog.setIcon(2131230903);
        alertDialog.show();
    }

    /**
     * Shows a confirm dialog for deletion. On a "Yes" click the note gets
     * deleted from the database.
     *
     * @param rowId the clicked row
     */
    private void confirmDeleteRow(long rowId) {
        AlertDialog.Builder alertDialogBuilder;
        AlertDialog alertDialog;
        alertDialogBuilder = new AlertDialog.Builder(this);

        // The lambda captures rowId, so Yes deletes exactly the row whose menu was opened.
        alertDialogBuilder.setMessage(R.string.msg_del_one_row).setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> deleteRow(rowId, dialog, which))
                .setNegativeButton("No", RepositoryActivity::cancelDeleteRow);

        alertDialog = alertDialogBuilder.create();

        alertDialog.setTitle(R.string.menu_title_msg_box);
        alertDialog.setIcon(2131230903);
        alertDialog.show();
    }

    /**
     * Returns an adaptive anchored banner size for the container's width in density-independent
     * pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for
        // the ad width.
        Display display = (getWindowManager()).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // The width is 0 until the container has been laid out, which the check below handles.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp, truncating. For example, 1080 px at density 2.75 gives 392.7,
        // cast down to 392.
        int adWidth = (int) (adWidthPixels / density);

        // 반응형 배너 광고 사이즈를 반환.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.getApplicationContext(), adWidth);
    }

    /**
     * Finds the index of the given language code in the language code array.
     *
     * @param language language code to look up
     * @return the matching index, or 0 if none matches
     */
    private int findLanguageIndex(String language) {
        // Starting at 0 means a code that matches no entry, including null, yields index 0, the
        // first language in the array.
        int index = 0;
        // The index found here is used with the speech_language array in speakTranslatedWords2, so
        // both arrays must keep their entries in the same order.
        String[] languages = getResources().getStringArray(R.array.speech_language_code);

        try {
            for (int i = 0; i < languages.length; i++) {
                if (languages[i].equals(language)) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            AppLogger.error(LOG_TAG, APP_TAG, e);
        }
        return index;
    }

    /**
     * Opens the database, deletes every note and closes it, shows a toast, then calls onResume.
     * That reload finds no rows and shows the empty-database placeholder.
     */
    private void deleteAllNotes(DialogInterface dialog, int which) {
        noteDb = new NoteDatabase(getBaseContext());
        noteDb.open();
        noteDb.deleteAll();

        if (noteDb != null) {
            noteDb.close();
        }
        Toast.makeText(this, R.string.msg_after_del_all, Toast.LENGTH_SHORT).show();

        // onResume is called directly to rebuild the arrays and the adapter from the now-empty
        // table.
        onResume();
    }

    /**
     * Handler for the No button; both dialogs use the same pattern to dismiss.
     */
    private static void cancelDeleteAll(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * Deletes a note from the database.
     *
     * @param rowId the clicked row
     */
    private void deleteRow(long rowId, DialogInterface dialog, int which) {
        // Deletes only the note with this id, then reloads the list through onResume.
        AppLogger.debug(LOG_TAG, APP_TAG, "DialogSimple rowId:" + rowId);

        // A new NoteDatabase is opened for each delete and closed right after.
        noteDb = new NoteDatabase(getBaseContext());
        noteDb.open();
        noteDb.deleteNote(rowId);

        if (noteDb != null) {
            noteDb.close();
        }

        // Reloading refreshes rowIds and the other arrays, so list positions match the remaining
        // rows again.
        onResume();

        Toast.makeText(this, R.string.msg_after_del_all, Toast.LENGTH_SHORT).show();
    }

    private static void cancelDeleteRow(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    /**
     * ads 어댑터용 로그
     *
     * @param status InitializationStatus
     */
    private static void logAdapterStatuses(InitializationStatus status) {
        // Completion callback for MobileAds.initialize: logs the name, description and latency of
        // each mediation adapter.
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();

        String[] adapterKey = {""};
        for (Iterator<String> it = statusMap.keySet().iterator(); it.hasNext(); ) {
            adapterKey[0] = it.next();

            // Each entry has its own try, so one failing entry is logged and the loop goes on to
            // the next key.
            try {
                AdapterStatus adapterStatus = statusMap.get(adapterKey[0]);
                AppLogger.debug(LOG_TAG, APP_TAG,
                        String.format(Locale.ENGLISH,
                                "onCreate() ads Adapter name: %s, Description: %s, Latency: %d",
                                adapterKey[0],
                                adapterStatus.getDescription(),
                                adapterStatus.getLatency()));
            } catch (Exception e) {
                AppLogger.error(LOG_TAG, APP_TAG, e);
            }
        }
    }

    // admob mobile ads 초기설정 함수
    private void initMobileAds() {
        // Run on a separate thread started in onCreate; the callback logs adapter status once
        // initialization finishes.
        MobileAds.initialize(this, RepositoryActivity::logAdapterStatuses);
    }

    /**
     * Shows the ad container and loads the banner if ads may be requested.
     */
    private void showAdsAfterConsent() {
        // The container is made visible even when consent blocks ads, so it can stay empty.
        adContainer.setVisibility(View.VISIBLE);
        try {
            AppLogger.debug(LOG_TAG, APP_TAG,
                    "onCreate() run() UMP SDK:isGDPR()->" + consentManager.isGDPR(getApplicationContext()));
            AppLogger.debug(LOG_TAG, APP_TAG,
                    "onCreate() run() UMP SDK:canRequestAds()->" + consentManager.canRequestAds());
            AppLogger.debug(LOG_TAG, APP_TAG,
                    "onCreate() run() UMP SDK:isPrivacyOptionsRequired()->" + consentManager.isPrivacyOptionsRequired());
            // 광고 요청가능일때만 로드함.
            if (consentManager.canRequestAds()) {
                //배너광고 로드
                loadBanner();
            }
        } catch (Exception exception) {
            AppLogger.error(LOG_TAG, APP_TAG, exception);
        }
    }

    /** Speaks the translated text in the given language. */
    public void speakTranslatedWords2(String sourceText, String translateTxt) {
        // The first parameter is used as a language code, not as text: speakRow passes the row's
        // language, which findLanguageIndex looks up.
        AppLogger.debug(LOG_TAG, APP_TAG,
                "speakTranslatedWords() - " + sourceText + " => " + translateTxt);

        String[] languages = getResources().getStringArray(R.array.speech_language);
        Locale ttsLocale;

        try {
            // An empty translation only shows a toast. A null one, as in the empty-history
            // placeholder row, throws here, and the catch below logs it.
            if (translateTxt.isEmpty()) {
                Toast.makeText(this, R.string.msg_empty_text, Toast.LENGTH_SHORT).show();
            } else {
                // For example, a code found at index 3 of speech_language_code builds the Locale
                // from speech_language[3]; an unknown code falls back to index 0.
                int sourceIndex = findLanguageIndex(sourceText);
                ttsLocale = new Locale(languages[sourceIndex]);
                AppLogger.debug(LOG_TAG, APP_TAG, "speakTranslatedWords() - ttsLocale : " + ttsLocale);
                // setLanguage reports whether the engine has data for this locale; the result
                // decides between a toast and speaking.
                int result = tts.setLanguage(ttsLocale);

                // 특정 언어 데이터의 미결측 및 지원회피처리.
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    AppLogger.debug(LOG_TAG, APP_TAG, "speakTranslatedWords() -  Language is not available.");
                    Toast.makeText(this, "Language is not available.", Toast.LENGTH_SHORT).show();
                } else {
                    AppLogger.debug(LOG_TAG, APP_TAG, "speakTranslatedWords() - Language is available.");
                    // QUEUE_ADD plays this text after anything already queued instead of cutting
                    // it off.
                    tts.speak(translateTxt, TextToSpeech.QUEUE_ADD, null, "DEFAULT");
                }
            }
        } catch (Exception e) {
            AppLogger.error(LOG_TAG, APP_TAG, e);
        }
    }

    // Implements TextToSpeech.OnInitListener.
    @Override
    public void onInit(int status) {
        // Called asynchronously once the TextToSpeech created in onCreate is ready. It scans every
        // device locale for full language-and-country TTS support, then sets US English as the
        // default voice if the engine started.
        AppLogger.debug(LOG_TAG, APP_TAG, "TextToSpeech onInit()");

        Locale[] locales = Locale.getAvailableLocales();
        int i = 0;
        for (Locale locale : locales) {
            ++i;
            AppLogger.debug(LOG_TAG, APP_TAG, "TextToSpeech onInit() i:" + i);
            try {
                String code = locale.getISO3Country();
                String countryCode = locale.getCountry();
                String country = locale.getDisplayCountry();
                // Locales with no country are skipped. getISO3Country throws
                // MissingResourceException when a locale has no three-letter country code, and
                // that case ends up in the catch that logs "here3".
                if (code.isEmpty() || country.isEmpty() || countryCode.isEmpty()) {
                    // Skip locales without country information.
                } else {
                    // Only LANG_COUNTRY_AVAILABLE counts. A locale whose language is supported but
                    // whose country is not is logged as "here2" and not added.
                    if (tts.isLanguageAvailable(locale) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                        availableLanguages.add(locale.getLanguage());

                        AppLogger.debug(LOG_TAG, APP_TAG,
                                "TextToSpeech onInit() here1####################################### locale : "
                                        + locale + "<-----------------");
                        AppLogger.debug(LOG_TAG, APP_TAG,
                                "TextToSpeech onInit() here1####################################### locale : "
                                        + locale.getLanguage());
                        AppLogger.debug(LOG_TAG, APP_TAG,
                                "TextToSpeech onInit() here1####################################### locale : "
                                        + locale.getCountry());
                        AppLogger.debug(LOG_TAG, APP_TAG,
                                "TextToSpeech onInit() here1####################################### locale : "
                                        + locale.getDisplayLanguage(Locale.ENGLISH));
                        AppLogger.debug(LOG_TAG, APP_TAG,
                                "TextToSpeech onInit() here1####################################### locale : "
                                        + locale.getDisplayCountry());
                    } else {
                        AppLogger.debug(LOG_TAG, APP_TAG,
                                "TextToSpeech onInit() here2 locale : " + locale);
                    }
                }
            } catch (Exception ignored) {
                AppLogger.debug(LOG_TAG, APP_TAG,
                        "TextToSpeech onInit() here3 locale : " + locale);
            }
        }

        // The locale scan above runs even when initialization failed; only the default language
        // depends on SUCCESS.
        if (status == TextToSpeech.SUCCESS) {
            // Sets US English as the starting voice; speakTranslatedWords2 later switches the
            // language per row.
            int result = tts.setLanguage(Locale.US);
            // 특정 언어 데이터의 미결측 및 지원회피처리.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                AppLogger.debug(LOG_TAG, APP_TAG, "TextToSpeech Language is not available.");
            } else {
                AppLogger.debug(LOG_TAG, APP_TAG, "TextToSpeech Language is available.");
            }
        } else {
            AppLogger.debug(LOG_TAG, APP_TAG, "TextToSpeech Could not initialize TextToSpeech.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up the action bar title view, the list animation and click listener, preferences,
        // TTS, the consent check and ad setup. The list itself is filled later in onResume.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_list_record);

        // requireNonNull throws at once if the theme provides no action bar, so the later
        // getSupportActionBar calls assume one exists.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Set our custom view on ActionBar.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        layoutInflater = LayoutInflater.from(this);
        customView = layoutInflater.inflate(R.layout.actionbar_text, null);
        FontFitTextView customBar = customView.findViewById(R.id.actionbar_textview);
        customBar.setText(R.string.title_list_record);
        getSupportActionBar().setCustomView(customView);

        // list layout animation
        AnimationSet set = new AnimationSet(true);

        // Each row fades in over 20 ms while sliding down from one row height above its place over
        // 50 ms.
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(20);
        set.addAnimation(animation);

        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(50);
        set.addAnimation(animation);

        // The 0.80 delay staggers the rows: each starts after 0.8 of the set's duration, about 40
        // ms with the 50 ms slide.
        layoutAnimation = new LayoutAnimationController(set, 0.80f);

        listView = this.findViewById(android.R.id.list);

        listView.setOnItemClickListener(itemClickListener);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        listContainer = this.findViewById(R.id.record_list_container);
        // Passing this as the listener makes onInit run later on its own, so availableLanguages is
        // still empty when onCreate returns.
        tts = new TextToSpeech(this, this);
        consentManager = ConsentManager.getInstance(getApplicationContext());
        AppLogger.debug(LOG_TAG, APP_TAG,
                "onCreate() UMP SDK:isGDPR()->" + consentManager.isGDPR(getApplicationContext()));
        AppLogger.debug(LOG_TAG, APP_TAG,
                "onCreate() UMP SDK:canRequestAds()->" + consentManager.canRequestAds());
        AppLogger.debug(LOG_TAG, APP_TAG,
                "onCreate() UMP SDK:isPrivacyOptionsRequired()->" + consentManager.isPrivacyOptionsRequired());
        // admob mobile ads lib 초기화 (별도 스레드)
        new Thread(this::initMobileAds).start();
        // 테스트 디바이스 등록.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(AdConfig.testDeviceIds).build();
        // Test device ids are set on the main thread while initMobileAds runs on its own thread.
        MobileAds.setRequestConfiguration(requestConfiguration);
        // 배너 광고 컨테이너
        adContainer = findViewById(R.id.adContainerLay3);
        // post defers showAdsAfterConsent until after the first layout pass, so getAdSize sees the
        // container's real width.
        adContainer.post(this::showAdsAfterConsent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds four text items whose ids are the MENU_ constants handled in onOptionsItemSelected;
        // the labels pass through LabelFormatter.format.
        AppLogger.debug(LOG_TAG, APP_TAG, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);

        menu.add(Menu.NONE, MENU_TTS_SETTINGS, Menu.NONE,
                LabelFormatter.format(getString(R.string.tts_setup)));
        menu.add(Menu.NONE, MENU_SOUND_SETTINGS, Menu.NONE,
                LabelFormatter.format(getString(R.string.action_setting)));
        menu.add(Menu.NONE, MENU_DELETE_ALL, Menu.NONE,
                LabelFormatter.format(getString(R.string.action_cancle)));
        menu.add(Menu.NONE, MENU_REVIEW, Menu.NONE,
                LabelFormatter.format(getString(R.string.action_review)));

        return true;
    }

    @Override
    public void onDestroy() {
        AppLogger.debug(LOG_TAG, APP_TAG, "onDestroy");
        // stop ends any speech in progress and shutdown releases the engine; tts is null only if
        // onCreate never reached its creation.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        //광고뷰 destroy조치
        try {
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception ignored) {
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        AppLogger.debug(LOG_TAG, APP_TAG, "onOptionsItemSelected()");
        // Home, delete-all and review return true here. The settings cases break out and still
        // reach super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case MENU_DELETE_ALL:
                confirmDeleteAll();

                return true;
            case MENU_REVIEW:
                AppRater.rateApp(this);
                return true;
            case MENU_SOUND_SETTINGS:
                // try the sound settings first, then the general settings
                final Intent[] interList = new Intent[]{
                        new Intent(Settings.ACTION_SOUND_SETTINGS),
                        new Intent(Settings.ACTION_SETTINGS),
                };

                try {
                    // Opens sound settings, or general settings if the first intent throws.
                    startFirstAvailableActivity(this, interList);
                } catch (ActivityNotFoundException e) {
                    AppLogger.error(LOG_TAG, APP_TAG, e);
                }
                break;

            case MENU_TTS_SETTINGS:
                try {
                    final Intent intent = new Intent();
                    // Opens TTS settings through this action string; NEW_TASK starts it in its own
                    // task, and a missing handler is caught and logged.
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    AppLogger.error(LOG_TAG, APP_TAG, e);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        AppLogger.debug(LOG_TAG, APP_TAG, "onPause()");
        try {
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ignored) {
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.debug(LOG_TAG, APP_TAG, "onResume");
        // Both preferences are read again on every resume, so changes made in settings take effect
        // when the user returns.
        fontSize = prefs.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
        sortOrder = prefs.getString("PREFERENCE_NOTE_SORT", "procDate DESC");
        listContainer.setBackgroundColor(Color.WHITE);

        ArrayList<HistoryItem> items = new ArrayList<>();

        // The result arrays are rebuilt from scratch each time, replacing what the item click
        // listener read before.
        noteDb = new NoteDatabase(this);
        noteDb.open();
        cursor = null;
        cursor = noteDb.fetchAll(sortOrder);

        // All five arrays are sized by the row count, so index i is the same row in each of them
        // and in items.
        rowIds = new Integer[cursor.getCount()];
        sourceTexts = new String[cursor.getCount()];
        translatedTexts = new String[cursor.getCount()];
        languages = new String[cursor.getCount()];
        dates = new String[cursor.getCount()];

        int i = 0;
        // With zero rows isAfterLast is true right after moveToFirst, the loop is skipped and
        // every array stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // columns: id, source, translated, language, date
            rowIds[i] = cursor.getInt(0);
            sourceTexts[i] = cursor.getString(1);
            translatedTexts[i] = cursor.getString(2);
            languages[i] = cursor.getString(3);
            dates[i] = cursor.getString(4);

            AppLogger.verbose(LOG_TAG,
                    LOG_TAG,
                    "======="
                            + sourceTexts[i] + translatedTexts[i]
                            + languages[i]);
            // The cursor advances before the HistoryItem is built, but the item uses index i,
            // which still refers to the row just read.
            cursor.moveToNext();

            HistoryItem item = null;

            // Argument order is date, language, source text, translated text, the order the
            // adapter reads the getters in.
            item = new HistoryItem(dates[i],// date
                    languages[i],// language
                    sourceTexts[i],// sourceText
                    translatedTexts[i]);// String translatedText

            items.add(item);
            i++;
        }

        cursor.close();
        noteDb.close();
        // An empty result gets one placeholder item with an empty date and language, the
        // empty-database message as its source text and a null translation.
        if (items.isEmpty()) {
            items.add(new HistoryItem("", "", this.getString(R.string.msg_empty_db),
                    null));
            HistoryAdapter adapter = new HistoryAdapter(this, R.layout.activity_list_record, items);

            listView.setAdapter(adapter);
        } else {
            HistoryAdapter adapter = new HistoryAdapter(this,
                    R.layout.activity_list_record, items);

            listView.setAdapter(adapter);
        }

        // Setting the controller again makes the rows animate in after every reload.
        listView.setLayoutAnimation(layoutAnimation);

        // close db
        if (noteDb != null) {
            // Closing is repeated here after the earlier close.
            noteDb.close();
        }
        //광고뷰 resume조치
        try {
            // Resumes the banner that onPause paused; adView is null until loadBanner has run.
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onStart() {
        AppLogger.debug(LOG_TAG, APP_TAG, "onStart()");

        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLogger.debug(LOG_TAG, APP_TAG, "onStop()");

        super.onStop();
    }

    /**
     * Immutable value for one list row; the fields are only read through the getters in
     * HistoryAdapter.getView.
     */
    static class HistoryItem {
        private final String date, language, sourceText, translatedText;

        public HistoryItem(String date, String language,
                           String sourceText, String translatedText) {
            this.date = date;
            this.language = language;
            this.sourceText = sourceText;
            this.translatedText = translatedText;
        }

        public String getDate() {
            return date;
        }

        public String getLanguage() {
            return language;
        }

        public String getSourceText() {
            return sourceText;
        }

        public String getTranslatedText() {
            return translatedText;
        }

    }

    /**
     * Builds each history row view from its HistoryItem, applying the date formatting, the font
     * size preference and a speak button that calls speakTranslatedWords2.
     */
    private class HistoryAdapter extends ArrayAdapter {

        private final ArrayList items;

        public HistoryAdapter(Context context, int textViewResourceId,
                              ArrayList Items) {
            super(context, textViewResourceId, Items);
            // The adapter keeps the same list passed to ArrayAdapter, so getView reads rows from
            // the list the adapter was built with.
            items = Items;
        }

        /**
         * Passes the row's language code and translated text; the view argument is not used.
         */
        private void speakRow(HistoryItem listRow, View v) {

            speakTranslatedWords2(listRow.getLanguage(),
                    listRow.getTranslatedText());
        }

        @Override
        public View getView(final int position, View cView, ViewGroup parent) {
            convertView = cView;
            // Reuses the recycled view when the list supplies one and inflates a new row only when
            // it does not.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) RepositoryActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.activity_list_record_row, null);
            }

            final HistoryItem listRow = (HistoryItem) items.get(position);
            if (listRow != null) {

                TextView dateText = convertView
                        .findViewById(R.id.date);
                TextView languageText = convertView
                        .findViewById(R.id.language);
                TextView originalText = convertView
                        .findViewById(R.id.original);
                TextView translatedText = convertView
                        .findViewById(R.id.translate);
                ImageView speakButton = convertView
                        .findViewById(R.id.speak);
                if (dateText != null) {
                    try {
                        // Dates of 14 or more characters are shown as stored. Shorter ones are
                        // read as epoch milliseconds, so a 13-digit value is formatted with the
                        // default locale's date-time format. The placeholder's empty date fails
                        // parseLong, is logged, and shows as empty text.
                        if (listRow.getDate().length() >= 14) {
                            dateText.setText(listRow.getDate());
                        } else {
                            try {
                                Date date;
                                date = new Date(Long.parseLong(listRow.getDate()));
                                String str = DateFormat.getDateTimeInstance().format(date);
                                dateText.setText(str);
                            } catch (NumberFormatException e) {
                                AppLogger.error(LOG_TAG, APP_TAG, e);
                                dateText.setText(listRow.getDate());
                            }
                        }
                    } catch (Exception e) {
                        AppLogger.error(LOG_TAG, APP_TAG, e);
                    }
                }

                if (languageText != null) {
                    languageText.setText(listRow.getLanguage());
                }
                if (originalText != null) {
                    originalText.setText(listRow.getSourceText());
                }
                if (translatedText != null) {
                    translatedText.setText(listRow.getTranslatedText());
                }

                // A new listener is set on every bind, so a recycled row speaks the item now shown
                // rather than the one it showed before.
                speakButton.setOnClickListener(v -> speakRow(listRow, v));
                try {
                    // _02: original/translated text size, _01: smaller date/language size
                    float content_font_size_01;
                    float content_font_size_02;
                    // getDimension returns pixels, and the smaller date and language size is a
                    // fixed pixel amount below the text size. For example, if
                    // content_font_size_dpi_14 resolves to 40 px, source and translation use 40 px
                    // and date and language use 34 px.
                    switch (fontSize) {
                        case "10":
                            content_font_size_02 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_10);
                            content_font_size_01 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_10) - 4;
                            break;
                        case "12":
                            content_font_size_02 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_12);
                            content_font_size_01 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_12) - 5;
                            break;
                        case "16":
                            content_font_size_02 = getResources().getDimension(R.dimen.content_font_size_dpi_16);
                            content_font_size_01 = getResources().getDimension(R.dimen.content_font_size_dpi_16) - 7;
                            break;
                        case "18":
                            content_font_size_02 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_18);
                            content_font_size_01 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_18) - 8;
                            break;
                        default:
                            // "14" and any other value
                            content_font_size_02 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_14);
                            content_font_size_01 = getResources().getDimension(
                                    R.dimen.content_font_size_dpi_14) - 6;
                            break;
                    }
                    AppLogger.debug(LOG_TAG, APP_TAG, "content_font_size_01, content_font_size_02 :"
                            + content_font_size_02 + " - " + content_font_size_01);

                    // COMPLEX_UNIT_PX applies the pixel values as given, so the screen density is
                    // not applied a second time.
                    dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_01);
                    languageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_01);
                    originalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_02);
                    translatedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_font_size_02);
                } catch (Exception ignored) {

                }

            }
            // Returns the same object just stored in the activity's convertView field.
            return convertView;
        }
    }
}
