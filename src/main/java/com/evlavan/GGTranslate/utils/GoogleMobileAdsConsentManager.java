/*
 * Wraps the UMP consent state for the app. gatherConsent refreshes the consent status and shows
 * the form only when required, then reports back once through the listener. After that,
 * canRequestAds and isPrivacyOptionsRequired read the refreshed status. isGDPR instead reads the
 * stored TCF flag directly from shared preferences.
 */
package com.evlavan.GGTranslate.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class GoogleMobileAdsConsentManager
{
	private static final String LOG_TAG1 = GoogleMobileAdsConsentManager.class.getSimpleName();
    private static final String LOG_TAG2 = "SmartTranslator";
    private static GoogleMobileAdsConsentManager instance;
	private final ConsentInformation consentInformation;

	private GoogleMobileAdsConsentManager(Context context)
	{
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}

	public static GoogleMobileAdsConsentManager getInstance(Context context)
	{
		// Built on the first call. Later calls return that instance and ignore the context.
		if (instance == null) instance = new GoogleMobileAdsConsentManager(context);
		return instance;
	}

	public boolean canRequestAds()
	{
		return consentInformation.canRequestAds();
	}

	public void gatherConsent(Activity activity, @NonNull OnConsentGatheringCompleteListener listener)
	{
		// For testing purposes, you can force a DebugGeography of EEA or NOT_EEA.
		ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity).build();

		ConsentRequestParameters params = new ConsentRequestParameters.Builder()
				.setConsentDebugSettings(debugSettings)
				.build();

		// Both paths end in the same listener method. The failure callback passes the FormError
		// from the info update. The success path passes the error from loading or showing the
		// form, which is null when nothing failed.
		consentInformation.requestConsentInfoUpdate(
				activity,
				params,
				() ->
						// 동의 정보 갱신 후 필요한 경우에만 동의 폼을 표시
						UserMessagingPlatform.loadAndShowConsentFormIfRequired(
								activity,
								listener::consentGatheringComplete
						),
				listener::consentGatheringComplete
		);
	}

	public Boolean isGDPR(Context context) {
		int iConsent = 0;
		try {
			// 앱 전용 SharedPreferences 사용 (CMP 라이브러리가 여기에 데이터를 저장함)
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

			// TCF 표준 키 값 읽기
			// 1: GDPR 적용됨, 0: 적용 안 됨
			iConsent = prefs.getInt("IABTCF_gdprApplies", 0);
		} catch (Exception e) {
			Logger.e(LOG_TAG1, LOG_TAG2, e);
		}
		// Any value other than 1 yields false. This includes the default 0 used when the key is
		// missing or the read throws.
		if (iConsent == 1) return true;
		else return false;
	}

	public boolean isPrivacyOptionsRequired() {
		return consentInformation.getPrivacyOptionsRequirementStatus()
				== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}

	public void showPrivacyOptionsForm(Activity activity,
									   ConsentForm.OnConsentFormDismissedListener listener) {
		UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
	}

	public interface OnConsentGatheringCompleteListener
	{
		void consentGatheringComplete(FormError error);
	}
}
