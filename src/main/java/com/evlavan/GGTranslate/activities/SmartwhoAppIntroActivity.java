package com.evlavan.GGTranslate.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.a.e;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.util.AppLauncher;
import com.evlavan.GGTranslate.util.LogUtil;

/**
 * Menu screen of tiles that each open another app through AppLauncher. Every tile sends its click
 * to the single onClick below, which picks the action by view id.
 */
public class SmartAppsActivity extends Activity implements OnClickListener {
	LinearLayout currencyConverterLayout;
	LinearLayout taskManagerLayout;
	LinearLayout appManagerLayout;
	LinearLayout fileManagerLayout;
	LinearLayout notesLayout;
	LinearLayout quickSettingsLayout;
	LinearLayout translateFreeLayout;
	LinearLayout smartCalculatorLayout;
	LinearLayout smartCameraLayout;
	LinearLayout dDayManagerLayout;
	LinearLayout policeSirenLayout;
	LinearLayout appShareLayout;
	
	SharedPreferences preferences;
	
	Context appContext;
	
	// 통계 분석 관련
 	i analyticsTracker;
	e analytics;

	
	@Override
	public void onBackPressed() {
		// Finishing first lets the transition override below apply to this activity's exit
		// animation.
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	@Override
	public void onClick(View clickEvent) {
		// Each case id must match a tile wired in onCreate. A clicked view whose id has no case
		// does nothing.
		switch (clickEvent.getId()) {
		case R.id.linearLinkCurrencyConverter:
			AppLauncher.launchCurrencyConverter(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkTaskManager:
			AppLauncher.launchTaskManager(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkAppManager:
			AppLauncher.launchAppManager(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkFileManager:
			AppLauncher.launchFileManager(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkQuickSettings:
			AppLauncher.launchQuickSettings(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkNotes:
			AppLauncher.launchNotes(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkTranslateFree:
			AppLauncher.launchTranslateFree(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkSmartCalculator:
			AppLauncher.launchSmartCalculator(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkSmartCamera:
			AppLauncher.launchSmartCamera(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkDDayManager:
			AppLauncher.launchDDayManager(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		case R.id.linearLinkPoliceSiren:
			AppLauncher.launchPoliceSiren(SmartAppsActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
			break;
			
		// Sharing is the only action with no custom transition.
		case R.id.linearLinkAppShare:
			AppLauncher.shareApp(SmartAppsActivity.this);
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.debug("SmartAppsActivity", "Trans", "onCreate");
		super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The application context, not the activity, is passed to the analytics setup at the end
        // of onCreate.
        appContext = getApplicationContext();
        
        setContentView(R.layout.smart_apps);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(SmartAppsActivity.this);
        
        // Each cast assumes smart_apps declares the id as a LinearLayout. If an id is missing, the
        // lookup returns null and the matching setOnClickListener call below throws.
        currencyConverterLayout = (LinearLayout) findViewById(R.id.linearLinkCurrencyConverter);
        taskManagerLayout = (LinearLayout) findViewById(R.id.linearLinkTaskManager);
        appManagerLayout = (LinearLayout) findViewById(R.id.linearLinkAppManager);
        fileManagerLayout = (LinearLayout) findViewById(R.id.linearLinkFileManager);
        notesLayout = (LinearLayout) findViewById(R.id.linearLinkNotes);
        quickSettingsLayout = (LinearLayout) findViewById(R.id.linearLinkQuickSettings);
        translateFreeLayout = (LinearLayout) findViewById(R.id.linearLinkTranslateFree);
        smartCalculatorLayout = (LinearLayout) findViewById(R.id.linearLinkSmartCalculator);
        smartCameraLayout = (LinearLayout) findViewById(R.id.linearLinkSmartCamera);
        dDayManagerLayout = (LinearLayout) findViewById(R.id.linearLinkDDayManager);
        policeSirenLayout = (LinearLayout) findViewById(R.id.linearLinkPoliceSiren);
        appShareLayout = (LinearLayout) findViewById(R.id.linearLinkAppShare);
        
        currencyConverterLayout.setOnClickListener(this);
        taskManagerLayout.setOnClickListener(this);
        appManagerLayout.setOnClickListener(this);
        fileManagerLayout.setOnClickListener(this);
        notesLayout.setOnClickListener(this);
        quickSettingsLayout.setOnClickListener(this);
        translateFreeLayout.setOnClickListener(this);
        smartCalculatorLayout.setOnClickListener(this);
        smartCameraLayout.setOnClickListener(this);
        dDayManagerLayout.setOnClickListener(this);
        policeSirenLayout.setOnClickListener(this);
        appShareLayout.setOnClickListener(this);
	    
	    // 통계 분석셋업
	    // Instantiate the tracker.
	    analytics = e.a(appContext);
	    // The tracker is set only here, and onResume uses it. Moving this setup out of onCreate
	    // would make onResume fail on a null tracker.
	    analyticsTracker = analytics.a(R.xml.analytics_config);
	}

	
	@Override
	protected void onDestroy() {
		LogUtil.debug("SmartAppsActivity", "Trans", "onDestroy()");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		LogUtil.debug("SmartAppsActivity", "Trans", "onPause()");
		super.onPause();
	}
	@Override
	protected void onResume() {
		LogUtil.debug("SmartAppsActivity", "Trans", "onResume()");
		super.onResume();
		
		LogUtil.debug("SmartAppsActivity", "Trans", "onResume()Trans#SmartAppsActivity");
		// This runs on every resume, so coming back from a launched app reports the screen again.
		analyticsTracker.a("Trans#SmartAppsActivity");
		analyticsTracker.a(new f.c().a());
	}
	@Override
	protected void onStart() {
		LogUtil.debug("SmartAppsActivity", "Trans", "onStart()");
		super.onStart();
	}
	@Override
	protected void onStop() {
		LogUtil.debug("SmartAppsActivity", "Trans", "onStop()");
		super.onStop();
	}
	
}
