package com.evlavan.GGTranslate.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.utils.AdmobBannerManager;
import com.evlavan.GGTranslate.utils.CommonUtils;
import com.evlavan.GGTranslate.utils.FirebaseAnalyticsManager;
import com.evlavan.GGTranslate.utils.FontFitTextView;
import com.evlavan.GGTranslate.utils.GoogleMobileAdsConsentManager;
import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartAppsUtils;

import java.util.Locale;
import java.util.Objects;

/**
 * The activity is its own click listener, so every view registered in onCreate reaches the one
 * onClick, which tells them apart by id.
 */
public class AppInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG1 = "ProgramInfo";
    private static final String LOG_TAG2 = "SmartTranslator";
    /**
     * Menu ids are offsets from Menu.FIRST so each is distinct and can serve as a constant case
     * label in onOptionsItemSelected; MENU_RECOMMEND has the same value in AppSettingsActivity.
     */
    private static final int MENU_APP_SETTINGS = Menu.FIRST + 2;
    private static final int MENU_RECOMMEND = Menu.FIRST + 1007;
    private static final int MENU_SMARTWHO_APPS = Menu.FIRST + 1120;
    private static final int MENU_WORLD_CITY = Menu.FIRST + 1119;

    /**
     * Created lazily by loadBannerAd and null until then, which is why every lifecycle method
     * checks it before use.
     */
    private AdmobBannerManager bannerAdManager;
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    LayoutInflater inflator;
    View abView;
    /**
     * Set in onStart and must be set before loadBannerAd runs, because the manager is built around
     * this container.
     */
    private FrameLayout adContainerView;

    /**
     * Static entry point for the runnable posted in onStart, so the lambda does not call the
     * private method directly.
     */
    public static void runStartAdBanner(AppInfoActivity activity) {
        activity.loadBannerAd();
    }

    /**
     * 배너 광고 로드 메서드
     */
    private void loadBannerAd() {
        // 배너 광고 관리자 초기화
        if (bannerAdManager == null) {
            //운영 광고 ID
            bannerAdManager = new AdmobBannerManager(this, adContainerView,
                    "ca-app-pub-0000000000000000/0000000000");
        }
        // 광고 표시
        bannerAdManager.showBannerIfAllowed();
    }

    /**
     * 버튼 처리 OnClickListener
     */
    @Override
    public void onClick(View v) {
        // Ids not matched below fall through and the click does nothing.
        int viewId = v.getId();
        if (viewId == R.id.TextCopyright) {
            return;

        } else if (viewId == R.id.TextPrivacyPolicy) {
            // If no app can open the privacy link, startActivity throws, and the empty catch
            // leaves the click with no effect.
            try {
                //개인정보보장 정책
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.text_privacy_link))));
            } catch (Exception e) {
            }
            return;

        } else if (viewId == R.id.buttonUpdate) {
            SmartAppsUtils.linkCheckForUpdates(getApplicationContext());
            return;

        } else if (viewId == R.id.buttonTTS) {
            try {
                //텍스트 음성 변환 데이터 설치 화면으로 이동
                Intent intent = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            return;

        } else if (viewId == R.id.text07) {
            try {
                // Takes the first configured locale; only its language code goes into the mail
                // body.
                Locale locale = getResources().getConfiguration().getLocales().get(0);

                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("text/plain");

                // EXTRA_EMAIL expects a String array, even for a single recipient.
                String mailTo[] = {getString(R.string.text_email)};
                mailIntent.putExtra(Intent.EXTRA_EMAIL, mailTo);
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Leaves blank lines for the user's message, then a device line such as "(maker,
                // model, en, SDK 34)".
                mailIntent.putExtra(Intent.EXTRA_TEXT, "\n\n\n(" + Build.MANUFACTURER + ", " + Build.MODEL + ", " + locale.getLanguage() + ", SDK " + Build.VERSION.SDK_INT + ") " + "\n");

                startActivity(mailIntent);
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            return;

        } else if (viewId == R.id.buttonSmartwho) {
            try {
                startActivity(new Intent(AppInfoActivity.this, SmartwhoAppIntroActivity.class));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            return;
        } else if (viewId == R.id.buttonCity) {
            try {
                startActivity(new Intent(AppInfoActivity.this, WorldCapitalsInfoActivity.class));
            } catch (Exception e) {
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            return;
        }
    }

    /**
     * 액티비티 생성되면서 가장먼저 호출되며 복원된 상태데이터나 intent데이터 정보로 초기화 한다.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        super.onCreate(savedInstanceState);
        // Called before setContentView so the layout sits inside the system bars instead of
        // drawing behind them.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        setContentView(R.layout.activity_app_info);

        // requireNonNull fails fast if the theme has no action bar; the unchecked
        // getSupportActionBar calls below rely on this check having passed.
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_appbar_3d));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);   //액션버튼 유무
        getSupportActionBar().setDisplayShowCustomEnabled(true);        //커스터마이징 유무
        getSupportActionBar().setDisplayShowTitleEnabled(false);        //타이틀 사용 유무
        //액션바 title 커스터마이징
        inflator = LayoutInflater.from(this);
        // Inflated with no parent because it becomes the action bar's custom view; this is why
        // InflateParams is suppressed.
        abView = inflator.inflate(R.layout.actionbar_custom_title, null);
        FontFitTextView abTitle = abView.findViewById(R.id.acionbar_title);
        abTitle.setText(R.string.title_app_info);
        getSupportActionBar().setCustomView(abView);


        Button buttonUpdate = findViewById(R.id.buttonUpdate);
        Button buttonTTS = findViewById(R.id.buttonTTS);
        buttonUpdate.setOnClickListener(this);
        buttonTTS.setOnClickListener(this);

        Button buttonSmartwho = findViewById(R.id.buttonSmartwho);
        Button buttonCity = findViewById(R.id.buttonCity);
        buttonSmartwho.setOnClickListener(this);
        buttonCity.setOnClickListener(this);

        String strVersionName;
        TextView text03 = findViewById(R.id.text03);
        TextView text05 = findViewById(R.id.text05);
        TextView text07 = findViewById(R.id.text07);
        text05.setText(Html.fromHtml("Example Corp.", Html.FROM_HTML_MODE_LEGACY));
        // LinkMovementMethod makes any anchor in the HTML text respond to taps.
        text05.setMovementMethod(LinkMovementMethod.getInstance());
        text07.setOnClickListener(this);
        // The <u> tag underlines the address so it reads as a link; the tap itself is handled by
        // onClick.
        text07.setText(Html.fromHtml("<u>" + getString(R.string.text_email) + "</u>", Html.FROM_HTML_MODE_LEGACY));

        //문자열 버전 가져오기
        try {
            PackageManager mPackageManager = getPackageManager();
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
            // versionName comes from the package manager; if the package cannot be found, the
            // screen shows "1.0" instead.
            strVersionName = mPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
            strVersionName = "1.0";
        }
        text03.setText(strVersionName);

        //텍스트 이벤트
        TextView TextCopyright = findViewById(R.id.TextCopyright);
        TextCopyright.setOnClickListener(this);
        TextCopyright.setText(Html.fromHtml("<u>" + getString(R.string.text_smartwho) + "</u>", Html.FROM_HTML_MODE_LEGACY));
        TextView TextPrivacyPolicy = findViewById(R.id.TextPrivacyPolicy);
        TextPrivacyPolicy.setOnClickListener(this);
        TextPrivacyPolicy.setText(Html.fromHtml("<u>" + getString(R.string.text_privacy_policy) + "</u>", Html.FROM_HTML_MODE_LEGACY));

        //유럽 GDPR 동의 관리자
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        //google mobile ads ump sdk
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
        // The consent manager is read here only to log its state; banner display is decided inside
        // AdmobBannerManager.
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
    }

    /**
     * 옵션 메뉴 만들기
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);
        // The first two items always show as action bar icons; the two added after them have no
        // icon and go to the overflow menu.
        menu.add(0, MENU_SMARTWHO_APPS, 0, CommonUtils.stringFirstUpper(getString(R.string.text_smartwho_apps_title))).setIcon(R.drawable.ic_energy_program_saving_24px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_WORLD_CITY, 0, CommonUtils.stringFirstUpper(getString(R.string.text_world_city))).setIcon(R.drawable.ic_set_globe_location_pin_24px).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_APP_SETTINGS, 0, CommonUtils.stringFirstUpper(getString(R.string.title_app_settings)));
        menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recom)));
        return true;
    }


    /**
     * Activity destroy될때 처리가 되며 보통 여기서 thread나 callback 등을 종료하거나 자원회수 처리한다.
     */
    @Override
    public void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy");
        if (bannerAdManager != null) {
            bannerAdManager.destroy();
        }
        super.onDestroy();
    }

    /**
     * 옵션메뉴 클릭 이벤트
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onOptionsItemSelected()");

        switch (item.getItemId()) {
            case MENU_APP_SETTINGS:
                try {
                    startActivity(new Intent(AppInfoActivity.this, AppSettingsActivity.class));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                return true;
            //추천
            case MENU_RECOMMEND:
                SmartAppsUtils.linkAppShare(this);
                return true;

            case MENU_SMARTWHO_APPS:
                try {
                    startActivity(new Intent(AppInfoActivity.this, SmartwhoAppIntroActivity.class));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                return true;
            case MENU_WORLD_CITY:
                try {
                    startActivity(new Intent(AppInfoActivity.this, WorldCapitalsInfoActivity.class));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                return true;
            //toolbar home버튼 클릭 이벤트
            case android.R.id.home:
                // The toolbar up button closes this screen.
                finish();
                return true;
        }
        // Ids not handled above are passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 액티비티가 일시 중지될때 처리가 되며 보통 변경된 데이터나 현재 설정된 데이터를 저장하는 용도로 사용한다.
     */
    @Override
    public void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        // Pauses the banner before the superclass pause; skipped if no ad has been loaded yet.
        if (bannerAdManager != null) {
            bannerAdManager.pause();
        }
        super.onPause();
    }

    /**
     * 액티비티가 재 시작될때 처리가 되며 onStop 이후 부분갱신 처리가 된다.
     */
    @Override
    public void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        // The manager may still be null here, because the load posted in onStart may not have run
        // yet.
        if (bannerAdManager != null) {
            bannerAdManager.resume();
        }
        // Logs a screen view on every resume, not just the first.
        FirebaseAnalyticsManager.getInstance(this).logScreenView("TRANS_ProgramInfo", "TRANS_ProgramInfo");
    }

    /**
     * 액티비티 시작될때 처리가 되며 배너 광고 로드를 예약한다.
     */
    @Override
    public void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
        // The container is looked up on every start. post defers the load until after onStart
        // returns, and on later starts loadBannerAd reuses the existing manager and only asks it
        // to show again.
        adContainerView = findViewById(R.id.ad_view_container);
        adContainerView.post(() -> runStartAdBanner(AppInfoActivity.this));
    }

    /**
     * 액티비티가 안보여질때 처리가 되며 적용중인 데이터나, 장시간 점유하는 객체들을 해제 하면된다.
     */
    @Override
    public void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }
}
