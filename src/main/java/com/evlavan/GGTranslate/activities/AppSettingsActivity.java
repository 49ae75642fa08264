/*
 * Shows the settings screen by placing a SettingsHostFragment directly into the window's content
 * area, with a custom action bar title. The options menu always offers the share entry and adds a
 * privacy options entry only when the consent manager reports that one is required. Choosing that
 * entry opens the UMP privacy options form, and the form's result is passed to a static handler
 * that does nothing with it. The consent manager is fetched in onCreate, which must happen before
 * the menu is built because onCreateOptionsMenu reads it.
 */
package com.evlavan.GGTranslate.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.fragments.SettingsHostFragment;
import com.evlavan.GGTranslate.utils.CommonUtils;
import com.evlavan.GGTranslate.utils.FontFitTextView;
import com.evlavan.GGTranslate.utils.GoogleMobileAdsConsentManager;
import com.evlavan.GGTranslate.utils.Logger;
import com.evlavan.GGTranslate.utils.SmartAppsUtils;

import java.util.Objects;

/**
 * Has no layout of its own; the fragment added in onCreate supplies all of the content.
 */
public class AppSettingsActivity extends AppCompatActivity {

    private static final String LOG_TAG1 = "AppSettingsAtivity";
    private static final String LOG_TAG2 = "SmartTranslator";
    /**
     * MENU_PRIVACY_OPTION is added only conditionally; MENU_RECOMMEND has the same value as in
     * AppInfoActivity.
     */
    private static final int MENU_PRIVACY_OPTION = Menu.FIRST + 1118;
    private static final int MENU_RECOMMEND = Menu.FIRST + 1007;
    /**
     * Assigned in onCreate; onCreateOptionsMenu dereferences it, so it must be set before the menu
     * is created.
     */
    private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
    LayoutInflater inflator;
    View abView;


    // 개인정보 설정 폼 결과를 처리하는 정적 메서드
    // 개인정보 설정 폼이 닫힐 때 호출됨
    public static void onPrivacyFormResult(FormError formError) {
        handlePrivacyFormResult(formError);
    }

    // 폼 결과는 별도로 처리하지 않음
    private static void handlePrivacyFormResult(FormError formError) {
    }/**
     * 액티비티 생성되면서 가장먼저 호출되며 복원된 상태데이터나 intent데이터 정보로 초기화 한다.
     */
    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched first so that both the logging and the later menu check use the same instance.
        googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.getInstance(getApplicationContext());
        //google mobile ads ump sdk
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:isGDPR()->" + googleMobileAdsConsentManager.isGDPR(getApplicationContext()));
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:canRequestAds()->" + googleMobileAdsConsentManager.canRequestAds());
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreate() UMP SDK:isPrivacyOptionsRequired()->" + googleMobileAdsConsentManager.isPrivacyOptionsRequired());

        //액션바
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(ContextCompat.getDrawable(this,R.drawable.bg_appbar_3d));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);   //액션버튼 유무
        getSupportActionBar().setDisplayShowCustomEnabled(true);        //커스터마이징 유무
        getSupportActionBar().setDisplayShowTitleEnabled(false);        //타이틀 사용 유무
        //액션바 title 커스터마이징
        inflator = LayoutInflater.from(this);
        // Inflated with no parent because it is installed as the action bar's custom view.
        abView = inflator.inflate(R.layout.actionbar_custom_title, null);
        FontFitTextView abTitle = abView.findViewById(R.id.acionbar_title);
        abTitle.setText(R.string.title_app_settings);
        getSupportActionBar().setCustomView(abView);
        getSupportActionBar().setCustomView(abView);

// fragment에 container 설정
        // After recreation the fragment manager restores the earlier fragment, so one is added only
        // on the first onCreate.
        if (savedInstanceState == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            SettingsHostFragment fragment = new SettingsHostFragment();
            // Replaces whatever is in android.R.id.content, so the fragment fills the activity's
            // content area; the tag lets it be found later by name.
            transaction.replace(android.R.id.content, fragment, "SettingsHostFragment");
            transaction.commit();
            // Runs the commit at once, so the fragment is attached before onCreate returns.
            manager.executePendingTransactions();
        }

    }

    /**
     * 옵션 메뉴 만들기
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onCreateOptionsMenu()");
        super.onCreateOptionsMenu(menu);
        //메뉴 둘다 overflow menu로 설정
        menu.add(0, MENU_RECOMMEND, 0, CommonUtils.stringFirstUpper(getString(R.string.text_recom)));
        // The check runs when the menu is built, so the privacy entry appears only if consent
        // state already requires it.
        if (googleMobileAdsConsentManager.isPrivacyOptionsRequired()) {
            menu.add(0, MENU_PRIVACY_OPTION, 0, CommonUtils.stringFirstUpper(getString(R.string.text_privacy_settings)));
        }
        return true;
    }

    /**
     * 옵션메뉴 클릭 이벤트
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int menuId = item.getItemId();
        if (menuId == MENU_PRIVACY_OPTION) {
            try{
                // The form is shown over this activity, and its result is routed to
                // onPrivacyFormResult.
                UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> onPrivacyFormResult(formError));
            }catch (Exception e){
                Logger.e(LOG_TAG1, LOG_TAG2, e);
            }
            return super.onOptionsItemSelected(item);
        }else if (item.getItemId() == MENU_RECOMMEND) {
            SmartAppsUtils.linkAppShare(this);
            return true;
            //toolbar home버튼 클릭 이벤트
        } else if (item.getItemId() == android.R.id.home) {
            // The up button closes the settings screen.
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 옵션 메뉴 변경
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.d(LOG_TAG1, LOG_TAG2, "onPrepareOptionsMenu()");
        // Leaves the menu unchanged and defers to the superclass.
        return super.onPrepareOptionsMenu(menu);
    }
}
