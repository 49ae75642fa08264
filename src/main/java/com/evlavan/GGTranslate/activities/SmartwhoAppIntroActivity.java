/*
 * Shows a screen of twelve tiles, each a LinearLayout looked up from activity_smartwho_app_intro,
 * and routes all their clicks through the one onClick of this activity. Eleven tiles hand off to
 * an AppLauncher method and then apply the fade/hold transition, while the share tile calls
 * AppLauncher.shareApp with no transition. onCreate must finish the lookups and listener wiring
 * before any tile reacts. onResume records a screen view with the analytics manager, and the other
 * lifecycle callbacks only log.
 */
package com.evlavan.GGTranslate.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;

import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.util.AppLauncher;
import com.evlavan.GGTranslate.utils.FirebaseAnalyticsManager;
import com.evlavan.GGTranslate.utils.Logger;

/**
 * Implements OnClickListener itself so every tile shares one handler, registered with
 * setOnClickListener(this) in onCreate.
 */
public class SmartwhoAppIntroActivity extends Activity implements OnClickListener {
	/**
	 * The tile fields are read only in onCreate, where each gets this activity as its click
	 * listener.
	 */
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

	
	/**
	 * Finishes here so the fade/hold pair can be set for the exit; overridePendingTransition
	 * affects only the transition just started, so it must follow finish.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}
	
	@Override
	public void onClick(View clickEvent) {
		// Each branch id must match a tile wired in onCreate. A clicked view whose id has no branch
		// does nothing.
		int viewId = clickEvent.getId();
		// The chain checks ids in order and stops at the first match; e.g. a click on the notes
		// tile passes five branches before launchNotes runs.
		if (viewId == R.id.linearLinkCurrencyConverter) {
			AppLauncher.launchCurrencyConverter(SmartwhoAppIntroActivity.this);
			// Follows the launch call because overridePendingTransition applies only to a
			// transition already started; this activity is not finished, so it stays behind the
			// launched screen.
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkTaskManager) {
			AppLauncher.launchTaskManager(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkAppManager) {
			AppLauncher.launchAppManager(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkFileManager) {
			AppLauncher.launchFileManager(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkQuickSettings) {
			AppLauncher.launchQuickSettings(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkNotes) {
			AppLauncher.launchNotes(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkTranslateFree) {
			AppLauncher.launchTranslateFree(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkSmartCalculator) {
			AppLauncher.launchSmartCalculator(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkSmartCamera) {
			AppLauncher.launchSmartCamera(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkDDayManager) {
			AppLauncher.launchDDayManager(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkPoliceSiren) {
			AppLauncher.launchPoliceSiren(SmartwhoAppIntroActivity.this);
			overridePendingTransition (R.anim.fade, R.anim.hold);
		} else if (viewId == R.id.linearLinkAppShare) {
			// The only branch with no transition override.
			AppLauncher.shareApp(SmartwhoAppIntroActivity.this);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.d("SmartAppsActivity", "Trans", "onCreate");
		super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since the platform rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // The application context, not the activity, is passed to the analytics in onResume.
        appContext = getApplicationContext();
        
        setContentView(R.layout.activity_smartwho_app_intro);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(SmartwhoAppIntroActivity.this);
        
        // Each field assumes activity_smartwho_app_intro declares the id as a LinearLayout. If an id is missing, the
        // lookup returns null and the matching setOnClickListener call below throws.
        currencyConverterLayout = findViewById(R.id.linearLinkCurrencyConverter);
        taskManagerLayout = findViewById(R.id.linearLinkTaskManager);
        appManagerLayout = findViewById(R.id.linearLinkAppManager);
        fileManagerLayout = findViewById(R.id.linearLinkFileManager);
        notesLayout = findViewById(R.id.linearLinkNotes);
        quickSettingsLayout = findViewById(R.id.linearLinkQuickSettings);
        translateFreeLayout = findViewById(R.id.linearLinkTranslateFree);
        smartCalculatorLayout = findViewById(R.id.linearLinkSmartCalculator);
        smartCameraLayout = findViewById(R.id.linearLinkSmartCamera);
        dDayManagerLayout = findViewById(R.id.linearLinkDDayManager);
        policeSirenLayout = findViewById(R.id.linearLinkPoliceSiren);
        appShareLayout = findViewById(R.id.linearLinkAppShare);
        
        // Until these calls run no tile reacts; all twelve share this listener, which tells them
        // apart only by view id.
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
	}

	
	/**
	 * onDestroy, onPause, onStart and onStop only log and defer to the superclass, whose call
	 * Activity requires in each of these callbacks.
	 */
	@Override
	protected void onDestroy() {
		Logger.d("SmartAppsActivity", "Trans", "onDestroy()");
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		Logger.d("SmartAppsActivity", "Trans", "onPause()");
		super.onPause();
	}
	@Override
	protected void onResume() {
		Logger.d("SmartAppsActivity", "Trans", "onResume()");
		super.onResume();
		
		Logger.d("SmartAppsActivity", "Trans", "onResume()Trans#SmartAppsActivity");
		// Runs on every resume, not just the first, so coming back from a launched screen logs
		// another screen view, with the same string for screen name and class.
		FirebaseAnalyticsManager.getInstance(appContext).logScreenView("Trans#SmartAppsActivity", "Trans#SmartAppsActivity");
	}
	@Override
	protected void onStart() {
		Logger.d("SmartAppsActivity", "Trans", "onStart()");
		super.onStart();
	}
	@Override
	protected void onStop() {
		Logger.d("SmartAppsActivity", "Trans", "onStop()");
		super.onStop();
	}
	
}
