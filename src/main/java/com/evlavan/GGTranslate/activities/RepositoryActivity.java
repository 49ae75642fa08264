/*
 * Lists the saved translations from the local SQLite store in a RecyclerView and lets the user
 * hear, resend, search, share or delete each entry. onResume is the only loading path: it queries
 * all rows in the preferred order, fills parallel arrays and a CustomObject list, and builds a new
 * RepositoryAdapter. The adapter's card and speaker callbacks come back to showCardMenu and
 * handleSpeakerClick, which read those arrays by adapter position. Speech uses one TextToSpeech
 * engine, created in onCreate and configured in onInit. The isSpeaking and currentSpeakingPosition
 * fields are shared by handleSpeakerButton, speakTranslatedWords, the utterance listener and the
 * pause, stop and destroy callbacks, which clear them together with the adapter highlight. The
 * delete dialogs change the database and then call onResume to reload the list.
 */
package com.evlavan.GGTranslate.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlavan.GGTranslate.MainActivity;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.adapters.RepositoryAdapter;
import com.evlavan.GGTranslate.db.DBHelper;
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
import java.util.MissingResourceException;
import java.util.Objects;

/**
 * The activity is its own TextToSpeech.OnInitListener: passing this to the engine constructor in
 * onCreate makes onInit run once the engine has bound, and only then is the utterance listener
 * attached.
 */
public class RepositoryActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    /**
     * Both tags are passed together to every Logger call in this class, including the static
     * helper at the end.
     */
    private static final String LOG_TAG1 = "RepositoryActivity";
    private static final String LOG_TAG2 = "SmartTranslator";

    // Menu
    private static final int MENU_CLEAR_ALL = 2;
    /**
     * Item ids are passed to menu.add in onCreateOptionsMenu and matched in onOptionsItemSelected,
     * so they only need to differ from each other and from android.R.id.home.
     */
    private static final int MENU_APP_SETTINGS = 3;
    private static final int MENU_INSTALL_VOICE_DATA = 16;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_SMARTWHO_APPS = 1121;
    private static final int MENU_WORLD_CITY = 1120;
    private static final int MENU_SOUND_SETTINGS = 10003;

    // variables
    String[] sourceTexts;   // 원문 - 번역 영문
    /**
     * Opened in each onResume and closed in the same call once its rows have been copied into the
     * arrays.
     */
    Cursor mCursor;
    String preferenceFontsizeOutput;
    SharedPreferences prefsDefault;
    String[] translatedTexts;   // Latin 문자 - 번역 결과 value
    String[] dates;   // local 시간
    /**
     * rowIds, sourceTexts, translatedTexts, languages and dates are parallel arrays with the
     * cursor's length. Index i in each one describes the same database row and matches adapter
     * position i, which showCardMenu relies on.
     */
    Integer[] rowIds;  // Rowid
    /**
     * Passed unchanged to fetchAllRows as the ordering; onResume falls back to "procDate DESC"
     * when the preference is unset.
     */
    String preferenceNoteSort;
    String[] languages;   // 선택지정 Locale
    /**
     * Filled in onInit with the language part of each device locale the engine reports as
     * available. Nothing removes duplicates, so two passing locales that share a language add that
     * code twice.
     */
    List<String> canSpeechLanguageList = new ArrayList<>();
    /**
     * Reassigned to a fresh DBHelper at every open, in onResume and in both delete dialogs, and
     * closed right after use.
     */
    private DBHelper mDbHelper;                                            // 최근사용 번역 목록 저장
    private TextToSpeech mTts;
    private RecyclerView recyclerView;
    View abView;
    LinearLayout main_layout;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    private AdmobBannerManager bannerAdManager;
    private FrameLayout adContainerView;
    private RepositoryAdapter repositoryAdapter;
    /**
     * Playback state: handleSpeakerButton sets these fields. The utterance callbacks, a rejected
     * language, onPause, onStop and onDestroy reset isSpeaking to false and the position to -1.
     */
    private String currentSpeakingLang = null;
    private String currentSpeakingText = null;
    private int currentSpeakingPosition = -1;
    private boolean isSpeaking = false;
    LayoutInflater inflator;




    /**
     * Asks for confirmation before deleting every saved row. The dialog is non-cancelable, so only
     * Yes or No closes it. On Yes it opens a new DBHelper, deletes all rows, closes the helper and
     * reloads the list.
     */
    private void DeleteAllDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.text_delete_all_detail)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> {
                            mDbHelper = new DBHelper(getBaseContext());
                            mDbHelper.open();

                            mDbHelper.deleteAll();

                            if (mDbHelper != null) {
                                mDbHelper.close();
                            }

                            Toast.makeText(RepositoryActivity.this, R.string.text_delete_complete, Toast.LENGTH_SHORT)
                                    .show();

                            // Calling onResume directly reruns the whole reload, with a new
                            // cursor, new arrays and a new adapter, so the empty-list placeholder
                            // appears. It also logs another screen view and resumes the banner.
                            onResume();
                        })
                .setNegativeButton("No",
                        (dialog, id) -> dialog.cancel());

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.setTitle(R.string.text_delete_title);
        alertDialog.setIcon(R.drawable.warning_24px);
        alertDialog.show();
    }

    /**
     * Follows the same confirmation flow as DeleteAllDialog but deletes only the row whose
     * database id showCardMenu read from rowIds.
     */
    private void DeleteItemDialog(final long rowId) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.text_delete_detail)
                .setCancelable(false)
                .setPositiveButton("Yes",
                        (dialog, id) -> {

                            Logger.d(LOG_TAG1, LOG_TAG2, "DialogSimple rowId:" + rowId);
                            mDbHelper = new DBHelper(getBaseContext());
                            mDbHelper.open();

                            mDbHelper.deleteRow(rowId);

                            if (mDbHelper != null) {
                                mDbHelper.close();
                            }

                            // The reload runs before the toast, so the arrays and adapter are
                            // rebuilt without the deleted row, and later menu taps use the new
                            // positions.
                            onResume();

                            Toast.makeText(RepositoryActivity.this, R.string.text_delete_complete, Toast.LENGTH_SHORT)
                                    .show();
                        })
                .setNegativeButton("No",
                        (dialog, id) -> dialog.cancel());

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.setTitle(R.string.text_delete_title);
        alertDialog.setIcon(R.drawable.warning_24px);
        alertDialog.show();
    }

    /**
     * Searches the language_name array linearly and returns the index of the first exact match. An
     * unknown name or any exception yields 0. speakTranslatedWords uses the result as an index
     * into language_code, so the two arrays must list languages in the same order. Example: a name
     * found at index 5 selects language_code[5], and an unknown name selects language_code[0].
     */
    private int getLanguageNameSeq(String strLanguageName) {
        Logger.d(LOG_TAG1, LOG_TAG2, "getLanguageNameSeq()");

        int i;
        String[] myArray = getResources().getStringArray(R.array.language_name);
        try {
            for (i = 0; i < myArray.length; i++) {
                if (myArray[i].equals(strLanguageName)) {
                    return i;
                }
            }
            return 0;
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            return 0;
        }
    }

    /**
     * Toggles playback for one card. When the adapter passes stopTryState as true while something
     * is playing, the engine is stopped and all state is cleared instead of starting again.
     * Otherwise any current utterance is stopped first, the tapped position is marked in the
     * adapter so that item can show its playing icon, and the new text is spoken.
     */
    private void handleSpeakerButton(int position, String lang, String text, boolean stopTryState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "handleSpeakerButton()");

        // 1. 현재 재생 중이고 같은 버튼을 누르면 → 중단
        if (stopTryState && this.isSpeaking) {
            if (mTts != null) {

                mTts.stop();
            }

            this.isSpeaking = false;
            this.currentSpeakingPosition = -1;
            this.currentSpeakingText = null;
            repositoryAdapter.resetSpeakingState(); // 🔄 UI 초기화
            return;
        }

        // 2. 다른 위치를 눌렀거나 처음 눌렀을 경우 → 새 음성 재생
        if (mTts != null) {

            mTts.stop(); // 이전 재생 중지
        }

        // Null or empty text starts nothing, so speakTranslatedWords is reached from here only
        // with non-empty text and its empty-text toast branch is not taken on this path.
        if (text != null && !text.isEmpty()) {
            this.isSpeaking = true;
            this.currentSpeakingPosition = position;
            this.currentSpeakingText = text;
            this.currentSpeakingLang = lang;
            // The adapter is marked before speak is called; speakTranslatedWords clears the mark
            // again if the engine rejects the language.
            repositoryAdapter.setSpeakingState(position);
            speakTranslatedWords(lang, text);


        }
    }

    /**
     * Adapter callback, passed as a method reference in onResume; it forwards its arguments
     * unchanged.
     */
    private void handleSpeakerClick(int position, String lang, String text, boolean stopTryState) {
        handleSpeakerButton(position, lang, text, stopTryState);

    }

    /**
     * Creates the banner manager lazily, once per activity instance, then asks it to show the
     * banner. Whether a banner actually appears is decided inside the manager.
     */
    private void showBannerAd() {
        if (bannerAdManager == null) {
            bannerAdManager = new AdmobBannerManager(this, adContainerView, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }

        bannerAdManager.showBannerIfAllowed();   // ✅ 조건 충족 시만 배너 표시
    }

    /**
     * Sets up the action bar with a custom title view, the RecyclerView, the default preferences
     * and the TTS engine. The list itself is loaded later, in onResume.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");

        super.onCreate(savedInstanceState);

        // Passing true keeps the content laid out inside the system bars, so the layout does not
        // have to handle insets itself.
        androidx.core.view.WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        setContentView(R.layout.activity_repository);

        // ActionBar
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_appbar_3d));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // actionbar_custom_title 레이아웃을 ActionBar에 출력
        inflator = LayoutInflater.from(RepositoryActivity.this);
        // The title view is inflated without a parent, which is why the method carries the
        // InflateParams suppression; it is attached when set as the action bar's custom view.
        abView = inflator.inflate(R.layout.actionbar_custom_title,
                                  null);

        FontFitTextView titleText = abView.findViewById(R.id.acionbar_title);
             titleText.setText(R.string.title_repository);
        getSupportActionBar().setCustomView(abView);


        main_layout = findViewById(R.id.main_layout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // onResume reads the font size and sort order from these preferences. The TTS engine
        // created next binds asynchronously and reports back through onInit.
        prefsDefault = PreferenceManager.getDefaultSharedPreferences(this);

        // TTS 초기화
        mTts = new TextToSpeech(this, this);

        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
    }

    /**
     * The first two items are always shown as icons in the action bar. The other five are added
     * without a show-as-action flag, so they stay in the overflow menu. Every title passes through
     * CommonUtils.stringFirstUpper.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuItem menuItem01 = menu.add(Menu.NONE,
                                       MENU_INSTALL_VOICE_DATA,
                                       Menu.NONE,
                                       CommonUtils.stringFirstUpper(getString(R.string.text_install_voice_data)));
        menuItem01.setIcon(R.drawable.ic_download_24px)
                  .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem menuItem03 = menu.add(Menu.NONE,
                                       MENU_SOUND_SETTINGS,
                                       Menu.NONE,
                                       CommonUtils.stringFirstUpper(getString(R.string.text_sound_settings)));
        menuItem03.setIcon(R.drawable.ic_instant_mix_24px)
                  .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE,
                 MENU_CLEAR_ALL,
                 Menu.NONE,
                 CommonUtils.stringFirstUpper(getString(R.string.text_clear_all)));

        menu.add(Menu.NONE,
                 MENU_SMARTWHO_APPS,
                 Menu.NONE,
                 CommonUtils.stringFirstUpper(getString(R.string.title_smartwho_app_intro)));

        menu.add(Menu.NONE,
                 MENU_WORLD_CITY,
                 Menu.NONE,
                 CommonUtils.stringFirstUpper(getString(R.string.text_world_city)));

        menu.add(Menu.NONE,
                 MENU_APP_SETTINGS,
                 Menu.NONE,
                 CommonUtils.stringFirstUpper(getString(R.string.title_app_settings)));

        menu.add(Menu.NONE,
                 MENU_RECOMMEND,
                 Menu.NONE,
                 CommonUtils.stringFirstUpper(getString(R.string.text_recom)));

        // Returning true makes the menu visible.
        return true;
    }

    /**
     * Clears the playback state and highlight as onPause and onStop do. It then stops and shuts
     * down the engine to release its service binding, and destroys the banner, all before the
     * super call.
     */
    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy()");

        if (this.isSpeaking && mTts != null) {
            mTts.stop();

            this.isSpeaking = false;
            this.currentSpeakingPosition = -1;
            repositoryAdapter.resetSpeakingState(); // 🔄 UI 초기화
        }

        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
        }

        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }

        super.onDestroy();
    }

    // Implements TextToSpeech.OnInitListener.
    @Override
    public void onInit(int status) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onInit()");

        // Scans every locale the runtime knows. A locale's language is recorded only when the
        // locale has a country and the engine answers exactly LANG_AVAILABLE. Locales reported at
        // a more specific level, such as LANG_COUNTRY_AVAILABLE, fail the equality check and are
        // not recorded.
        Locale[] locales = Locale.getAvailableLocales();

        for (Locale locale : locales) {
            // getISO3Country throws MissingResourceException for a country without a three-letter
            // code. That case is skipped silently and the loop moves on; any other exception is
            // logged.
            try {
                // 여기서 오류의 발생 가능성 존재함 ------------------------------------------------------
                if (!(locale.getISO3Country()
                            .isEmpty())) {
                    if (!(locale.getCountry()
                                .isEmpty())) {
                        if (!(locale.getDisplayCountry()
                                    .isEmpty())) {
                            // Checks if the language is available for the Locale.
                            if (mTts.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE) {
                                canSpeechLanguageList.add(locale.getLanguage());
                            }
                        }
                    }
                }
            } catch (MissingResourceException e) {
                // 이 catch 문은 보통 인식하지 못하는 국가를 만났을 때 발생한다.
                // 그래서 아무 처리를 하지 않고 다음 루프로 넘어가면 된다.
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
        }

        // The engine status is checked only after the scan. On success the default language is US
        // English, and a missing or unsupported result is only logged, because
        // speakTranslatedWords sets the language again before each utterance.
        if (status == TextToSpeech.SUCCESS) {
            // Set preferred language to US english.
            // Note that a language may not be available, and the result will indicate this.
            int result = mTts.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // Language data is missing or the language is not supported.
                Logger.d(LOG_TAG1, LOG_TAG2, "TextToSpeech Language is not available.");
            }
        } else {
            // Initialization failed.
            Logger.d(LOG_TAG1, LOG_TAG2, "TextToSpeech Could not initialize TextToSpeech.");
        }

        // UtteranceProgressListener TTS 재생 상태를 추적하며,
        //                          ➔ 전역 변수를 통해 아이템 뷰 아이콘 상태를 업데이트할 수 있게 함
        mTts.setOnUtteranceProgressListener(
                new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        // 아무 동작도 하지 않음 (필요시 로그용도로 사용 가능)
                    }

                    // Engine callbacks may arrive off the main thread, so the field and adapter
                    // updates are posted with runOnUiThread. Completion and error reset the same
                    // fields. The utterance id is not checked, because every speak call uses the
                    // same id. currentSpeakingText and currentSpeakingLang keep their last values.
                    @Override
                    public void onDone(String utteranceId) {
                        runOnUiThread(() -> {
                            isSpeaking = false;
                            currentSpeakingPosition = -1;
                            repositoryAdapter.resetSpeakingState(); // 재생 완료 후 UI 초기화
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {
                        runOnUiThread(() -> {
                            isSpeaking = false;
                            currentSpeakingPosition = -1;
                            repositoryAdapter.resetSpeakingState(); // 오류 발생 후 UI 초기화
                        });
                    }
                });
    }

    /**
     * Dispatches by item id. Every handled branch returns true to consume the event, and unknown
     * ids fall through to the super implementation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish(); // 현재 Activity 종료 → 이전 화면으로 돌아감
            return true;
        } else if (itemId == MENU_APP_SETTINGS) {
            // A failure to launch one of the in-app screens is logged and not shown to the user.
            try {
                startActivity(new Intent(this, AppSettingsActivity.class));
            } catch (Exception e) {
                Logger.e(LOG_TAG1,  LOG_TAG2, e);
            }
            return true;
        } else if (itemId == MENU_CLEAR_ALL) {
            DeleteAllDialog();
            return true;
        } else if (itemId == MENU_WORLD_CITY) {
            try {
                startActivity(new Intent(this, WorldCapitalsInfoActivity.class));
            } catch (Exception e) {
                Logger.e(LOG_TAG1,  LOG_TAG2, e);
            }
            return true;
        } else if (itemId == MENU_SMARTWHO_APPS) {
            try {
                startActivity(new Intent(this, SmartwhoAppIntroActivity.class));
            } catch (Exception e) {
                Logger.e(LOG_TAG1,  LOG_TAG2, e);
            }
            return true;
        } else if (itemId == MENU_INSTALL_VOICE_DATA) {
            // 음성 데이터 설치 화면 열기
            try {
                Intent installIntent = new Intent();
                // Hands off to the TTS engine's own screen for downloading voice data; NEW_TASK
                // starts it in a separate task.
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA); // Action이 설정된 Intent 날리기
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(installIntent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1,  LOG_TAG2, e);
            }
            return true;
        } else if (itemId == MENU_SOUND_SETTINGS) {
            Intent sttIntent;
            try {
                // Tries the TTS settings action first. If no activity handles it, the
                // ActivityNotFoundException falls back to the general Settings screen. Other
                // exception types are not caught here.
                sttIntent = new Intent("com.android.settings.TTS_SETTINGS");
                sttIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(sttIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            return true;


            // 추천 리스트 열기
        } else if (itemId == MENU_RECOMMEND) {
            // The share and recommend flow is handled entirely by SmartAppsUtils.
            SmartAppsUtils.linkAppShare(RepositoryActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops any playing utterance so speech does not continue behind another screen, clears the
     * speaking state and highlight, then pauses the banner.
     */
    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");

        super.onPause();


        if (this.isSpeaking && mTts != null) {
            mTts.stop();

            this.isSpeaking = false;
            this.currentSpeakingPosition = -1;
            repositoryAdapter.resetSpeakingState(); // 🔄 UI 초기화
        }


        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
    }

    /**
     * Rebuilds the whole list each time the activity comes to the front and after each delete. It
     * reads the preferences, queries all rows in the chosen order, copies each row into the
     * parallel arrays and a CustomObject list, then builds a fresh adapter. Example: with three
     * rows and "procDate DESC", the newest row sits at index 0 of rowIds and at adapter position
     * 0.
     */
    @Override
    public void onResume() {

        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");

        super.onResume();

        FirebaseAnalyticsManager mFirebaseAnalytics = FirebaseAnalyticsManager.getInstance(RepositoryActivity.this);
        mFirebaseAnalytics.logScreenView(
                "TRANS_RepositoryActivity",
                "TRANS_RepositoryActivity"
        );

        //  검색 defaut Preference 설정을 받아와서 텍스트에 적용한다.
        preferenceFontsizeOutput = prefsDefault.getString("PREFERENCE_FONTSIZE_OUTPUT",
                                                "14");
        preferenceNoteSort = prefsDefault.getString("PREFERENCE_NOTE_SORT",
                                                           "procDate DESC");  // 기본 값은 "procDate DESC"

        main_layout.setBackgroundColor(Color.WHITE);

        // SQLite DB에서 번역 리스트를 읽어와서 아이템 단위로 정리
        ArrayList<CustomObject> itemList = new ArrayList<>();

        mDbHelper = new DBHelper(RepositoryActivity.this);
        mDbHelper.open();

        mCursor = mDbHelper.fetchAllRows(preferenceNoteSort); // DB에서 쿼리를 실행해 Cursor 뷰를 출력한다.

        // Every array is sized from getCount before the loop, so walking the cursor once from the
        // first row keeps i inside the bounds.
        rowIds = new Integer[mCursor.getCount()];  // 개수를 정해준다.
        sourceTexts = new String[mCursor.getCount()];  // 개수를 정해준다.
        translatedTexts = new String[mCursor.getCount()];  // 개수를 정해준다.
        languages = new String[mCursor.getCount()];  // 개수를 정해준다.
        dates = new String[mCursor.getCount()];  // 개수를 정해준다.

        int i = 0;
        // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop body
        // is skipped and every array keeps length zero.
        mCursor.moveToFirst();

        while (mCursor.isAfterLast() == false) {
            // Column indexes 0 to 4 follow the column order returned by fetchAllRows: id, source
            // text, translation, language and date.
            rowIds[i] = mCursor.getInt(0);  // Rowid
            sourceTexts[i] = mCursor.getString(1);  // 원문 - 번역 영문
            translatedTexts[i] = mCursor.getString(2);  // Latin 문자 - 번역 결과 value
            languages[i] = mCursor.getString(3);  // 선택지정 Locale
            dates[i] = mCursor.getString(4);  // local 시간

            itemList.add(new CustomObject(dates[i],
                                          languages[i],
                                          sourceTexts[i],
                                          translatedTexts[i]));

            mCursor.moveToNext();
            i++;
        }

        // Both the cursor and the helper are closed once the data has been copied, so nothing
        // stays open while the screen is idle.
        mCursor.close();
        mDbHelper.close();

        // An empty store shows a single placeholder carrying the no-items text and a null
        // translation. The arrays have no entry for it, so tapping it makes showCardMenu read
        // rowIds[0] on an empty array, and the catch there logs the exception.
        if (itemList.isEmpty()) {
            itemList.add(new CustomObject("",
                                          "",
                                          getString(R.string.text_no_items),
                                          null));
        }

        // 🔧 Adapter 생성 및 클릭 콜백 전달
        repositoryAdapter = new RepositoryAdapter(this,
                                                  itemList,
                                                  preferenceFontsizeOutput,
                                                  (v, pos) -> showCardMenu(pos),
                                                  this::handleSpeakerClick);
        // The card callback routes to showCardMenu with the adapter position, and the speaker
        // callback routes to handleSpeakerClick. The new adapter replaces the previous one on
        // every resume.
        recyclerView.setAdapter(repositoryAdapter);

        // On the first resume the manager may still be null, because showBannerAd was only posted
        // in onStart and has not run yet.
        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }
    }

    /**
     * The container lookup and banner request happen on every start. Posting defers showBannerAd
     * to a later main-thread message, after the layout work already queued.
     */
    @Override
    public void onStart() {

        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");

        super.onStart();

        // 앱 화면이 완전히 graphic display된 뒤에 배너를 표시한다.
        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.post(this::showBannerAd);
    }

    /**
     * Repeats the playback reset from onPause; after onPause it normally finds isSpeaking false
     * and does nothing.
     */
    @Override
    public void onStop() {

        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");

        super.onStop();

        if (this.isSpeaking && mTts != null) {
            mTts.stop();

            this.isSpeaking = false;
            this.currentSpeakingPosition = -1;
            repositoryAdapter.resetSpeakingState(); // 🔄 UI 초기화
        }
    }

    // Speak the given text using the text-to-speech engine.
    public void speakTranslatedWords(String locale,
                                     String textToSpeak) {
        // Maps the stored language name to a code through getLanguageNameSeq and the parallel
        // language_code array, sets that locale on the engine, then speaks. QUEUE_FLUSH drops
        // anything still queued, so only the most recently tapped text plays. Any exception is
        // logged.
        Logger.d(LOG_TAG1, LOG_TAG2, "speakTranslatedWords()");

        String[] myArray = getResources().getStringArray(R.array.language_code);

        try {
            if (textToSpeak.isEmpty()) {
                Toast.makeText(RepositoryActivity.this, R.string.text_no_speech_data, Toast.LENGTH_SHORT)
                        .show();
            } else {
                // The single-argument Locale constructor sets only the language; a code such as
                // "fr" gives a locale with no country, and the engine picks its own default region
                // for it.
                Locale myLocale  = new Locale(myArray[getLanguageNameSeq(locale)]);

                // TextToSpeech기능 사용할 언어 지정 (Locale 지정)
                int result = mTts.setLanguage(myLocale);
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(RepositoryActivity.this, "Language is not available.", Toast.LENGTH_SHORT)
                            .show();
                    // No utterance starts, so no callback will clear the speaking state.
                    isSpeaking = false;
                    currentSpeakingPosition = -1;
                    repositoryAdapter.resetSpeakingState();
                } else {
                    // Call TTS only when language is supported
                    String utteranceId = "repository_tts_utterance";

                    mTts.speak(textToSpeak,
                               TextToSpeech.QUEUE_FLUSH,
                               null,
                               utteranceId);
                    // ★ UtteranceProgressListener 실행 흐름 ★
                    // mTts.speak(..., utteranceId) 로 발화 요청
                    // ↘ Android TTS 시스템이 발화 시작하면 → onStart(utteranceId) 호출
                    // ↘ 발화 성공적으로 끝나면 → onDone(utteranceId) 호출
                    // ❗ 만약 발화에 문제 생기면 → onError(utteranceId) 호출
                    // 🔄 UI 스레드 보호를 위해 runOnUiThread()를 사용하여 UI 업데이트 처리
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }

    // [clicked_listview]
    private void showCardMenu(final int position) {
        // Opens the action list for the card at the given adapter position, reading the row data
        // from the arrays built in the latest onResume. The choices come from repositoryCommands
        // and are matched by index 0 to 5, so reordering that array changes which action runs. A
        // bad index or a null array is caught and logged.
        Logger.d(LOG_TAG1, LOG_TAG2, "showCardMenu()");

        try {
            final long rowId = rowIds[position];
            final String strSource     = sourceTexts[position];
            final String strTransWord  = translatedTexts[position];
            // Example: source "hello", language "French" and translation "bonjour" give " hello =>
            // (French) => bonjour", which the share action appends after the sending-message text.
            final String shareFullText = " " + strSource + " => (" + languages[position] + ") => " + strTransWord;

            Logger.d(LOG_TAG1, LOG_TAG2, "position:" + position + ",getRowid:" + rowId);
            // 먼저는 편집 메뉴인지 Dialog를 호출한다.
            if (rowId <= 0) return;
            new AlertDialog.Builder(this).setTitle("Choice menu")
                                         .setIcon(R.mipmap.ic_launcher)
                                         .setItems(R.array.repositoryCommands,
                                                   (dialog, which) -> {
                                                       switch (which) {
                                                           case 0:  // SND
                                                               // Choice 0 returns the source text with CallType 1
                                                               // through setResult and finishes. setResult only
                                                               // delivers the intent as result data to whichever
                                                               // activity started this one for a result; it does
                                                               // not start MainActivity.
                                                               Intent repositionTransToTfMainIntent = new Intent(RepositoryActivity.this,
                                                                                                                 MainActivity.class);
                                                               repositionTransToTfMainIntent.putExtra("CallType",
                                                                                                      1);
                                                               repositionTransToTfMainIntent.putExtra("translation_data",
                                                                                                      strSource);

                                                               setResult(RESULT_OK,
                                                                         repositionTransToTfMainIntent);
                                                               finish();

                                                               break;
                                                           case 1:  // RESEND
                                                               // Choice 1 sends the translated text back with
                                                               // CallType 2, using the same setResult-and-finish
                                                               // path.
                                                               Intent resendTransToTfMainIntent = new Intent(RepositoryActivity.this,
                                                                                                             MainActivity.class);
                                                               resendTransToTfMainIntent.putExtra("CallType",
                                                                                                  2);   // Resend
                                                               resendTransToTfMainIntent.putExtra("translation_data",
                                                                                                  strTransWord);    // 번역 영문

                                                               setResult(RESULT_OK,
                                                                         resendTransToTfMainIntent);  // call MainActivity
                                                               finish();
                                                               break;

                                                           case 2: // Search source text
                                                               // Opens a web search in the browser. The text is
                                                               // URL-encoded so spaces and symbols survive in the
                                                               // query; choice 3 does the same for the translation.
                                                               startActivity(new Intent(Intent.ACTION_VIEW,
                                                                                        Uri.parse("http://www.google.com/search?q=" + Uri.encode(strSource))));
                                                               break;
                                                           case 3: // Search translated text
                                                               startActivity(new Intent(Intent.ACTION_VIEW,
                                                                                        Uri.parse("http://www.google.com/search?q=" + Uri.encode(strTransWord))));
                                                               break;

                                                           case 4:  // Share Message
                                                               // Shares the entry as plain text through a chooser,
                                                               // so the user picks the target app each time. The
                                                               // subject and the body both begin with the
                                                               // sending-message string.
                                                               Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                               shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                                               shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                                                                                    getString(R.string.text_sending_msg));
                                                               shareIntent.putExtra(Intent.EXTRA_TEXT,
                                                                                    getString(R.string.text_sending_msg)
                                                                                    + shareFullText);
                                                               shareIntent.putExtra(Intent.EXTRA_TITLE,
                                                                                    "");
                                                               shareIntent.setType("text/plain");

                                                               // Title of intent
                                                               Intent chooser = Intent.createChooser(shareIntent,
                                                                                                     getString(R.string.text_trans_share));
                                                               startActivity(chooser);
                                                               break;
                                                           case 5: // Delete item
                                                               // Deletion asks for confirmation in a second dialog
                                                               // before the database is touched.
                                                               DeleteItemDialog(rowId);
                                                               break;
                                                       }
                                                   })

                                         .setNegativeButton(android.R.string.cancel,
                                                            null)
                                         .show();
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        } catch (NullPointerException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }


    /**
     * Immutable value for one list item, handed to RepositoryAdapter. It does not carry the row
     * id, so actions look the id up in rowIds by position. The empty-list placeholder uses empty
     * strings and a null translatedText.
     */
    public static class CustomObject {

        private final String date;  // 시간
        private final String language;  // lang
        private final String sourceText; // 번역문
        private final String translatedText;  // 번역문 음과 뜻

        public CustomObject(String date,
                            String language,
                            String sourceText,
                            String translatedText) {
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
     * Tries each intent in order and stops at the first one that starts without throwing; each
     * failure is logged and the next intent is tried. With no intents nothing happens, and if
     * every intent fails, nothing starts and only the log entries remain.
     */
    public static void startActivitySafetyForStatement(Context context, Intent... intents) {
        try {
            for (Intent intent : intents) {
                try {
                    context.startActivity(intent);
                    break;
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
            }
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
    }
}
