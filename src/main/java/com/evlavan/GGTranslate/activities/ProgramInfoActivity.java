/*
 * Shows an information screen with the app version, a contact address and tappable text links, and
 * places an adaptive banner ad in a container view. onCreate sets the two buttons and three text
 * views to use this activity as their click listener, and onClick dispatches on the view id to
 * open a system screen, compose an email or view a link. Ad setup also happens in onCreate: the
 * Mobile Ads SDK is initialized on a background thread, test devices are configured, and once the
 * container is laid out the banner is loaded only when the consent manager allows ad requests. The
 * pause, resume and destroy lifecycle methods then forward to the banner view, which stays null
 * when no banner was loaded.
 */
package com.evlavan.GGTranslate.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.utils.Common;
import com.evlavan.GGTranslate.utils.CommonUtils;
import com.evlavan.GGTranslate.utils.FontFitTextView;
import com.evlavan.GGTranslate.utils.GoogleMobileAdsConsentManager;
import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartAppsUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ProgramInfoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG1 = "ProgramInfo";
    private static final String LOG_TAG2 = "SmartTranslator";
    /**
     * Menu item ids passed to menu.add and matched in onOptionsItemSelected; they are separate
     * from android.R.id.home, which handles the Up arrow.
     */
    private static final int MENU_APP_SETTINGS = 3;
    private static final int MENU_RECOMMEND = 1008;
    private static final int MENU_WORLD_CITY = 1120;
    /**
     * Custom action bar view and the inflater that builds it, both assigned in onCreate.
     */
    View abView;
    LayoutInflater inflator;
    /**
     * Created by loadBanner and replaced on each call; stays null when ads were never requested,
     * so every lifecycle method checks it before use.
     */
    private AdView adView;
    /**
     * Holds the banner; assigned in onCreate before the posted task that reads its width.
     */
    private FrameLayout adContainerView;
    /**
     * Singleton consent manager whose canRequestAds result decides whether loadBanner runs at all.
     */
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;

    /**
     * AdMob 배너광고 크기를 계산한다.
     *
     * @return adSize
     */
    private AdSize getAdSize() {
        // Screen metrics supply both the density and a fallback width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // The value stored here is the display density (pixels per dp), which converts the pixel
        // width into dp below.
        float widthPixels = outMetrics.density;
        float adViewWidthPixels = adContainerView.getWidth();
        // Before the container is laid out its width is 0, so the full screen width is used
        // instead.
        if (adViewWidthPixels == 0) {
            adViewWidthPixels = outMetrics.widthPixels;
        }
        // Adaptive banner sizes take a width in dp: for example 1080 px at density 2.625 gives
        // (int) 411.43, which is 411 dp.
        int adWidth = (int) (adViewWidthPixels / widthPixels);
        // The SDK chooses a banner height suited to this width for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    /**
     * AdMob adView 배너광고 로드를  시작한다.
     */
    private void loadBanner() {
        try {
            // 배너 로드 시작
            Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() 호출됨");
            // A fresh AdView is built on each call, and the container is cleared first so only the
            // newest banner stays attached.
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            // 배너 콜백 설정
            adView.setAdListener(new AdListener() {
                /**
                 * 광고가 닫힐 때 호출됩니다.
                 */
                @Override
                public void onAdClosed() {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() - onAdClosed()");
                }

                /**
                 * 오류 코드와 함께 광고 로드에 실패할 때 호출됩니다.
                 *
                 * @param adError 오류 코드를 설명하는 AdError 객체입니다.
                 */
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() - onAdFailedToLoad() 광고로드에러 adError:" + adError);
                }

                /**
                 * 광고가 인식할 수 있는 영향을 미칠 때 호출됩니다.
                 */
                @Override
                public void onAdImpression() {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() - onAdImpression(): 광고노출됨");
                }

                /**
                 * 광고가 로드될 때 호출됩니다.
                 */
                @Override
                public void onAdLoaded() {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() - onAdLoaded() : 광고로드됨");
                }

                /**
                 * 광고를 눌러 클릭 오버레이를 엽니다.
                 */
                @Override
                public void onAdOpened() {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() - onAdOpened()");
                }

                /**
                 * 광고 클릭을 기록하기 위해 호출됩니다.
                 */
                @Override
                public void onAdClicked() {
                    Logger.d(LOG_TAG1, LOG_TAG2, "ads loadBanner() - onAdClicked()");
                }
            });

            // The size is set before loadAd, because the banner needs a size before a request can
            // be made.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

        } catch (Exception ignore) {

        }
    }

    /**
     * onClick 이벤트 처리한다.
     *
     * @param v View
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids without a case do nothing.
        switch (v.getId()) {
            case R.id.btn_share_program:
                SmartAppsUtils.linkCheckForUpdates(getApplicationContext());
                break;

            case R.id.btn_tts_play_start:
                try {
                    // Opens the system screen for installing text-to-speech data; NEW_TASK starts
                    // it in its own task, and a device with no handler throws, which is caught and
                    // logged.
                    Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e1) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e1);
                }
                break;

            case R.id.emailToDeveloper:
                try {
                    String emailTitle = getString(R.string.sendEmailTitleRequestApplyProgram);
                    Locale locale = getResources().getConfiguration().getLocales().get(0);

                    // Leaves blank lines for the user's message and appends device details, such
                    // as "(maker, model, en, SDK 34)", built from Build fields and the first
                    // configured locale.
                    String deviceInfo = "\n\n\n(" + Build.MANUFACTURER + ", " + Build.MODEL + ", " +
                            locale.getLanguage() + ", SDK " + Build.VERSION.SDK_INT + ") \n";
                    String devEmailAddress = getString(R.string.maling_developer);
                    // ACTION_SEND with text/plain lets any app that accepts plain text handle it;
                    // EXTRA_EMAIL takes the recipient as a string array.
                    Intent it = new Intent(android.content.Intent.ACTION_SEND);
                    it.setType("text/plain");
                    it.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{devEmailAddress});
                    it.putExtra(android.content.Intent.EXTRA_SUBJECT, emailTitle);
                    it.putExtra(android.content.Intent.EXTRA_TEXT, deviceInfo);
                    startActivity(it);
                } catch (Exception e1) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e1);
                }
                break;

            case R.id.txtMsgExplain1:
                try {
                    // Both text links open a URL taken from string resources; a failure is caught
                    // and only has its stack trace filled in, without logging.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.strGitHub))));
                } catch (Exception e1) {
                    e1.fillInStackTrace();
                }
                break;

            case R.id.txtMsgExplain2:
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.strGcTrans_info))));
                } catch (Exception e1) {
                    e1.fillInStackTrace();
                }
                break;
        }
    }

    /**
     * 코드에 의해 맨 처음 한번 실행된다.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    @SuppressLint("InflateParams")
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate()");
        // super.onCreate and setContentView must run before the findViewById and action bar calls
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.program_info);

        // actionbar 설정
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        inflator = LayoutInflater.from(this);
        // Inflated without a parent because setCustomView attaches it; the InflateParams lint
        // warning is suppressed for this.
        abView = inflator.inflate(R.layout.abs_layout, null);
        FontFitTextView abs_title = abView.findViewById(R.id.abs_title);
        abs_title.setText(R.string.smart_tran_header_info);
        getSupportActionBar().setCustomView(abView);

        // Initialize action button
        Button btnCheckUpdate = findViewById(R.id.btn_share_program);
        Button goSetUpTTSEngine = findViewById(R.id.btn_tts_play_start);
        btnCheckUpdate.setOnClickListener(this);
        goSetUpTTSEngine.setOnClickListener(this);

        // 버전정보 표시
        TextView txt_version_info = findViewById(R.id.txt_version_info);
        TextView smartWho = findViewById(R.id.smartWho);
        TextView txtEmailToDeveloper = findViewById(R.id.emailToDeveloper);
        smartWho.setText(Html.fromHtml("ACMESOFT", Html.FROM_HTML_MODE_LEGACY));
        // LinkMovementMethod makes any link spans in the HTML text respond to taps.
        smartWho.setMovementMethod(LinkMovementMethod.getInstance());
        txtEmailToDeveloper.setOnClickListener(this);
        // The address is underlined so it looks like a link; taps reach onClick, which builds the
        // email.
        txtEmailToDeveloper.setText(Html.fromHtml("<u>" + this.getString(R.string.maling_developer) + "</u>", Html.FROM_HTML_MODE_LEGACY));

        // Fallback shown when the package lookup throws NameNotFoundException.
        String version = "1.0";
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        txt_version_info.setText(version);

        // GitHub 기능단어사전 설명 추가
        TextView exp = findViewById(R.id.txtMsgExplain1);
        exp.setOnClickListener(this);
        String txtExpl = "<u>" + getString(R.string.strGitHubSimpleDic) + "</u>";
        exp.setText(Html.fromHtml(txtExpl, Html.FROM_HTML_MODE_LEGACY));

        // 구글번역 사이트 홈페이지 설명 추가
        TextView gctrans = findViewById(R.id.txtMsgExplain2);
        gctrans.setOnClickListener(this);
        String txtExpl2 = "<u>" + getString(R.string.strInputGCTransInfo) + "</u>";
        gctrans.setText(Html.fromHtml(txtExpl2, Html.FROM_HTML_MODE_LEGACY));

        // The consent state is only logged here; the decision to load ads is made later, in the
        // posted task.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        // Initialization runs on a new thread; its completion callback only logs each adapter's
        // name, description and latency, or a warning when an adapter's status is missing.
        new Thread(() -> {
            try {
                MobileAds.initialize(getApplicationContext(), initializationStatus -> {
                    // 초기화가 성공적으로 완료됨을 알림
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        if (status != null) {
                            String aclass = String.format(Locale.ENGLISH, "onViewCreated() ads Adapter name: %s, Description: %s, Latency: %d", adapterClass, status.getDescription(), status.getLatency());
                            Logger.d(LOG_TAG1, LOG_TAG2, aclass);
                        } else {
                            Logger.w(LOG_TAG1, LOG_TAG2, "onViewCreated() ads Adapter status is null for: " + adapterClass);
                        }
                    }
                });
            } catch (Exception ex) {
                Logger.e(LOG_TAG1, LOG_TAG2, "MobileAds.initialize() error", ex);
            }
        }).start();

        // Test device ids apply to every later request; this runs on the main thread without
        // waiting for initialization to finish.
        List<String> testDeviceIds = Common.ADMOB_TEST_DEVICE_IDS_EMUL;
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDeviceIds)
                .build();
        MobileAds.setRequestConfiguration(configuration);

        adContainerView = findViewById(R.id.ll_ad_info_banner_with_adaptive);
        // Since we're loading the banner based on the adContainerView size, we need to wait until this view is laid out
        // before we can get the width.
        adContainerView.post(() -> {
            adContainerView.setVisibility(View.VISIBLE);
            try {
                Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() run() UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
                Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() run() UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
                Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() run() UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());
                // Ads are requested only when the consent manager allows it; otherwise adView
                // stays null.
                if (googleMobileAdsConsentManager.canRequestAds()) {
                    loadBanner();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG1, LOG_TAG2, ex);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);

        // The world-capitals item shows in the action bar if there is room, and the other two go
        // to the overflow menu; each title gets its first letter capitalized through CommonUtils.
        menu.add(0, MENU_WORLD_CITY, 0, CommonUtils.stringFirstUpper(getString(R.string.world_country_capitals_info)))
                .setIcon(R.drawable.icon_ab_search_history)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, MENU_APP_SETTINGS, 0, CommonUtils.stringFirstUpper(getString(R.string.app_setting)));
        menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.recommend)));

        // Returning true makes the menu display.
        return true;
    }

    @Override
    protected void onDestroy() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onDestroy");
        try {
            if (adView != null) {
                // Destroyed before super.onDestroy so the banner releases its resources with the
                // activity.
                adView.destroy();
            }
        } catch (Exception ignore) {
        }

        super.onDestroy();
    }

    /**
     * 메뉴가 선택됐을 때의 동작을 정의한다.
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onOptionsItemSelected()");
        // Home closes this screen and the recommend item returns true directly, while the two
        // activity-launching items break and return the superclass result.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }

            case MENU_APP_SETTINGS:
                try {
                    startActivity(new Intent(ProgramInfoActivity.this, AppSettingsActivity.class));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                break;

            case MENU_RECOMMEND:
                SmartAppsUtils.linkAppShare(this);
                return true;

            case MENU_WORLD_CITY:
                try {
                    startActivity(new Intent(ProgramInfoActivity.this, WorldCapitalsInfoActivity.class));
                } catch (Exception e) {
                    Logger.e(LOG_TAG1, LOG_TAG2, e);
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPause()");
        try {
            if (adView != null) {
                // The banner is paused before super.onPause here and resumed after super.onResume,
                // so it stays idle while the screen is not in the foreground.
                adView.pause();
            }
        } catch (Exception ignore) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onResume()");
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onStart() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Logger.d(LOG_TAG1, LOG_TAG2, "onStop()");
        super.onStop();
    }
}
