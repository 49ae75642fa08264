/*
 * Shows an about screen with the version name, license text, and tappable rate, TTS settings,
 * feedback email, website and GitHub entries, each handled in onClick by launching an external
 * intent. onCreate also starts Mobile Ads initialization on a background thread, sets the test
 * device IDs, and posts showAdsIfConsented to the banner container so it runs after layout, when
 * the container's width is known. showAdsIfConsented requests an adaptive anchored banner only
 * when the consent manager allows ad requests. adView, created there, is then paused, resumed and
 * destroyed along with the activity. Exceptions from intents and ad calls are caught, so a missing
 * handler app or an ad error does not close the screen.
 */
package com.evlavan.GGTranslate.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.util.FontFitTextView;

import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import common.AdConfig;
import common.LabelFormatter;
import common.ConsentManager;
import common.AppLogger;
import common.AppRater;

public class ProgramInfoActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Same value as the rate item ID on the settings screen; here it is the only added menu item.
     */
    private static final int MENU_RATE_APP = 1008;

    /**
     * Assigned near the end of onCreate; getAdSize and showAdsIfConsented read it, so they must
     * run after that assignment.
     */
    private FrameLayout bannerContainer;
    /**
     * Stays null until loadBanner2 runs, which happens only when ads may be requested, so each
     * lifecycle callback checks for null.
     */
    private AdView adView;

    private ConsentManager consentManager;

    LayoutInflater inflater;
    View actionBarView;

    /**
     * Converts the available width from pixels to density-independent pixels and asks for an
     * anchored adaptive banner for the current orientation; for example, 1080 px at density 2.625
     * gives 411 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = bannerContainer.getWidth();

        // The container reports a width of 0 before it has been laid out; in that case the full
        // screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so any fraction of a dp is dropped rather than rounded.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), adWidth);
    }

    private void initializeAds() {
        // The completion callback receives one status entry per mediation adapter and only logs
        // them.
        MobileAds.initialize(this, initializationStatus -> logAdapterStatuses(initializationStatus));
    }

    private static void logAdapterStatuses(InitializationStatus initializationStatus) {
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        // The try block is inside the loop, so an exception for one adapter, such as a null
        // status, does not stop the remaining adapters from being logged.
        for (String key: statusMap.keySet()) {
            try {
                AdapterStatus status = statusMap.get(key);
                AppLogger.debug("ProgramInfo", "SmartTranslator", String.format(Locale.ENGLISH,
                        "onCreate() ads Adapter name: %s, Description: %s, Latency: %d",
                        key, status.getDescription(), status.getLatency()));
            } catch (Exception e) {
                AppLogger.error("ProgramInfo", "SmartTranslator", e);
            }
        }
    }

    private void showAdsIfConsented() {
        // The container is made visible before the consent check, so it is shown even when no
        // banner will be loaded into it.
        bannerContainer.setVisibility(View.VISIBLE);
        try {
            AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate() run() UMP SDK:isGDPR()->" + consentManager.isGDPR(getApplicationContext()));
            AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate() run() UMP SDK:canRequestAds()->" + consentManager.canRequestAds());
            AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate() run() UMP SDK:isPrivacyOptionsRequired()->" + consentManager.isPrivacyOptionsRequired());
            // A banner is requested only when the consent manager reports that ads may be
            // requested; otherwise the container stays empty.
            if (consentManager.canRequestAds()) {
                loadBanner2();
            }
        } catch (Exception e) {
            AppLogger.error("ProgramInfo", "SmartTranslator", e);
        }
    }

    private void loadBanner2() {
        try {
            AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() 호출됨");
            // Each call replaces the field with a new AdView, and removeAllViews clears any
            // earlier child, so the container holds one banner.
            adView = new AdView(getApplicationContext());
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);

            // The listener only logs each ad event and does not change the view or retry.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() - onAdClicked()");
                }
                @Override
                public void onAdClosed() {
                    AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() - onAdClosed()");
                }
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() - onAdFailedToLoad() 광고로드에러 adError:" + adError);
                }
                @Override
                public void onAdImpression() {
                    AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() - onAdImpression(): 광고노출됨");
                }
                @Override
                public void onAdLoaded() {
                    AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() - onAdLoaded() : 광고로드됨");
                }
                @Override
                public void onAdOpened() {
                    AppLogger.debug("ProgramInfo", "SmartTranslator", "ads loadBanner() - onAdOpened()");
                }
            });

            // Size and unit ID are set before loadAd, as the ads SDK requires them before a load.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(final View view) {
        // Lint is suppressed because switching on resource IDs is flagged; the IDs must be
        // compile-time constants for this switch to compile.
        switch (view.getId()) {
            case R.id.rate: {
                try {
                    // startActivity throws ActivityNotFoundException when no app handles the URI;
                    // that exception is swallowed here, so the tap does nothing.
                    Uri uri = Uri.parse("market://details?id=com.evlavan.GGTranslate");
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignored) {

                }
                break;
            }
            case R.id.tts_settings: {
                try {
                    Intent intent = new Intent();
                    // Opens the system text-to-speech settings screen; the NEW_TASK flag starts it
                    // in a separate task from this activity.
                    intent.setAction("com.android.settings.TTS_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    AppLogger.error("ProgramInfo", "SmartTranslator", e);
                }
                break;
            }
            case R.id.send_feedback_mail: {
                try {
                    // Takes the first, highest-priority locale of the current configuration; only
                    // its language code goes into the mail body.
                    Locale locale = getResources().getConfiguration().getLocales().get(0);
                    Intent sendEmail = new Intent(Intent.ACTION_SEND);
                    sendEmail.setType("text/plain");
                    sendEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.feedback_mail_address)});
                    sendEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_mail_title));
                    // The body starts with blank lines for the user's message, followed by device
                    // details, for example "(maker, model, en, SDK 34)".
                    sendEmail.putExtra(Intent.EXTRA_TEXT, "\n\n\n(" + Build.MANUFACTURER + ", " + Build.MODEL + ", " + locale.getLanguage() + ", SDK " + Build.VERSION.SDK_INT + ") \n");
                    startActivity(sendEmail);
                } catch (Exception e) {
                    AppLogger.error("ProgramInfo", "SmartTranslator", e);
                }
                break;
            }
            case R.id.website_url: {
                try {
                    // As with the other links, a missing browser results in a caught exception and
                    // no visible action.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.website_url))));
                } catch (Exception ignored) {

                }
                break;
            }
            case R.id.github_url: {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.github_url))));
                } catch (Exception ignored) {

                }
                break;
            }
            default:
                // nothing yet
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate()");
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, which would otherwise
        // return null.
        setContentView(R.layout.activity_program_info);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        inflater = LayoutInflater.from(this);
        actionBarView = inflater.inflate(R.layout.app_bar, null);
        FontFitTextView actionBarTV = actionBarView.findViewById(R.id.title);
        actionBarTV.setText(R.string.about_this_app);
        getSupportActionBar().setCustomView(actionBarView);

        // Both buttons, and the email, website and GitHub text views below, send their taps to
        // this activity's onClick.
        Button rateBtn = (Button) findViewById(R.id.rate);
        Button ttsSettingsBtn = (Button) findViewById(R.id.tts_settings);
        rateBtn.setOnClickListener(this);
        ttsSettingsBtn.setOnClickListener(this);

        TextView openapi_store_version = (TextView) findViewById(R.id.store_version);
        TextView textLicense = (TextView) findViewById(R.id.text_license);
        TextView emailView = (TextView) findViewById(R.id.send_feedback_mail);

        // LinkMovementMethod makes any links in the parsed HTML respond to taps.
        textLicense.setText(Html.fromHtml("Example Apps", Html.FROM_HTML_MODE_LEGACY));  // HTML 특수문자들을 처리
        textLicense.setMovementMethod(LinkMovementMethod.getInstance());  // 링크들 활성화

        emailView.setOnClickListener(this);
        // Wraps the address in underline markup so it looks like a link; the tap itself is handled
        // by onClick.
        emailView.setText(Html.fromHtml("<u>" + getString(R.string.feedback_mail_address) + "</u>", Html.FROM_HTML_MODE_LEGACY));  // HTML 특수문자들을 처리

        // Falls back to "1.0" if the package lookup throws NameNotFoundException.
        String version = "1.0";
        try {
            PackageManager pm = this.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error("ProgramInfo", "SmartTranslator", e);
        }
        openapi_store_version.setText(version);

        TextView websiteView = (TextView) findViewById(R.id.website_url);
        websiteView.setOnClickListener(this);
        websiteView.setText(Html.fromHtml("<u>" + getString(R.string.website_url_title) + "</u>", Html.FROM_HTML_MODE_LEGACY));  // HTML 특수문자들을 처리

        TextView githubView = (TextView) findViewById(R.id.github_url);
        githubView.setOnClickListener(this);
        githubView.setText(Html.fromHtml("<u>" + getString(R.string.github_url_title) + "</u>", Html.FROM_HTML_MODE_LEGACY));  // HTML 특수문자들을 처리

        // Fetched before the ads work below, because showAdsIfConsented reads this field when it
        // runs.
        consentManager = ConsentManager.getInstance(getApplicationContext());
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate() UMP SDK:canRequestAds()->" + consentManager.isGDPR(getApplicationContext()) );
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate() UMP SDK:canRequestAds()->" + consentManager.canRequestAds());
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreate() UMP SDK:isPrivacyOptionsRequired()->" + consentManager.isPrivacyOptionsRequired());
        // Runs initialization on a new thread so it does not block onCreate; the banner request is
        // not made to wait for it to finish.
        new Thread(this::initializeAds).start();

        // Set your test devices. Check your logcat output for the hashed device ID to
        // get test ads on a physical device. e.g.
        // "Use RequestConfiguration.Builder.setTestDeviceIds(Arrays.asList("ABCDEF012345"))
        // to get test ads on this device."
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .setTestDeviceIds(AdConfig.TEST_DEVICE_IDS)
                        .build());

        bannerContainer = findViewById(R.id.adViewBottom);
        // post queues the call to run after the current layout pass, so getAdSize can read the
        // container's real width.
        bannerContainer.post(this::showAdsIfConsented);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);
        // Unlike the settings screen, no consent-management item is offered here.
        menu.add(Menu.NONE, MENU_RATE_APP, Menu.NONE, LabelFormatter.format(getString(R.string.rate_this_app)));
        return true;
    }

    @Override
    protected void onDestroy() {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onDestroy");
        try {
            // adView is null when no banner was ever loaded, so there is nothing to release.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception ignored) {

        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final @NonNull MenuItem item) {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onOptionsItemSelected()");
        int itemId = item.getItemId();
        switch (itemId) {
            // The up arrow ends this activity and returns to the one below it.
            case android.R.id.home: {
                finish();
                return true;
            }
            case MENU_RATE_APP: {
                AppRater.rateApp(this);
                return true;
            }
            default:
                // nothing yet
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onPause()");
        try {
            // The banner is paused before the superclass onPause, and resumed after the superclass
            // onResume below, so its ad activity stops first and restarts last.
            if (adView != null) {
                adView.pause();
            }
        } catch (Exception ignored) {

        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onResume()");
        super.onResume();
        try {
            if (adView != null) {
                adView.resume();
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    protected void onStart() {
        // onStart and onStop only log the lifecycle transition before delegating to the
        // superclass.
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onStart()");
        super.onStart();
    }

    @Override
    protected void onStop() {
        AppLogger.debug("ProgramInfo", "SmartTranslator", "onStop()");
        super.onStop();
    }
}
