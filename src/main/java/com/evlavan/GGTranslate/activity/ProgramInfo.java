/*
 * Builds the app's about screen: it shows the installed version name, a tappable support email
 * address, and buttons that open store pages or launch a text-to-speech engine, plus two option
 * menu entries. onCreate wires the views, reads the saved ad kind, creates at most one banner view
 * in the ad container, and creates the analytics tracker. onResume later reloads display
 * preferences, paints the background, resumes the banner and sends a screen hit, so it relies on
 * onCreate having set prefs, mainLayout and tracker. onPause and onDestroy pause or release
 * whichever banner view exists.
 */
package com.evlavan.GGTranslate.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evlavan.GGTranslate.R;
import com.evlavan.GGTranslate.util.AppLauncher;
import com.evlavan.GGTranslate.util.FontFitTextView;
import com.evlavan.GGTranslate.util.LogUtil;
import com.evlavan.GGTranslate.util.MenuText;

import java.util.Locale;

import net.daum.adam.publisher.impl.AdError;

/**
 * 프로그램 설명 액티비티
 */
public class ProgramInfo extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Set in onCreate and read again on every onResume, so it must be assigned before the first
	 * resume.
	 */
	SharedPreferences prefs;
	/**
	 * These display settings are refreshed from preferences on each onResume, with defaults such
	 * as true for toasts and "14" for output font size.
	 */
	boolean toastEnabled;
	String backgroundTheme;
	String fontSizeOutput;
	String typeface;
	boolean textStyleEnabled;
	LinearLayout mainLayout;
	LayoutInflater inflater;
	View actionBarView;

	GoogleAnalytics analytics;
	Tracker tracker;
	Context context;

	// 광고 설정.
	LinearLayout adLayout;
	/**
	 * Holds the ad kind read from preferences: "9" creates no banner, "1" creates the adam view,
	 * and every other value creates the AdMob view.
	 */
	String adKind;
	String savedAdKind;
	long adUpdatedTime;

	/**
	 * 뒤로가기 시 애니메이션과 함께 액티비티를 종료한다.
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.fade, R.anim.hold);
	}

	/**
	 * 제목, 이메일, 업데이트, 개발자, TTS 버튼 클릭 처리
	 */
	@Override
	public void onClick(View v) {
		// Only the email branch uses the locale, to add the device language code to the message
		// body.
		Locale systemLocale;

		switch (v.getId()) {
		case R.id.textTitle:
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
		case R.id.text07:
			try {
				systemLocale = getResources().getConfiguration().locale;

				String mailSubject = getString(R.string.app_name);
				// The body starts with three blank lines so the user types above the device
				// details, which end up as e.g. "(maker, model, ko, SDK 23)".
				String mailBody = "\n\n\n(" + android.os.Build.MANUFACTURER
						+ ", " + android.os.Build.MODEL + ", "
						+ systemLocale.getLanguage() + ", SDK "
						+ android.os.Build.VERSION.SDK_INT + ") \n";

				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");

				i.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { getString(R.string.info_value_email) });
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
				i.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
				// If no app can handle ACTION_SEND the launch throws, and the catch below only
				// prints the trace, so the tap has no visible effect.
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.buttonUpdate:
			// 마켓 앱 상세 페이지 열기.
			Uri pageSearch = Uri
					.parse("market://details?id=com.example.GGTranslate");
			startActivity(new Intent(Intent.ACTION_VIEW, pageSearch));
			break;
		case R.id.buttonPub:
			// 개발자 앱 검색 페이지 열기.
			Uri pagePub = Uri
					.parse("http://market.android.com/search?q=pub:\"SampleDev\"");
			startActivity(new Intent(Intent.ACTION_VIEW, pagePub));
			break;
		case R.id.buttonTTS:
			// TTS 앱 실행, 실패하면 마켓 상세 페이지 열기.
			try {
				// When the package is not installed its launch intent is null and starting it
				// throws, which sends control to the store fallback in the catch.
				startActivity(getPackageManager().getLaunchIntentForPackage(
						"com.google.android.tts"));
			} catch (Exception e) {
				e.printStackTrace();
				// Reuses the pagePub variable declared in the previous case; the store details
				// page for the TTS engine opens with request code 0.
				pagePub = Uri
						.parse("market://details?id=com.google.android.tts");
				startActivityForResult(new Intent(Intent.ACTION_VIEW, pagePub),
						0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 화면 구성, 광고 및 애널리틱스 초기화.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtil.log("ProgramInfo", "Trans", "onCreate");
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.program_info);

		// ActionBar setting.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		inflater = LayoutInflater.from(this);
		// Inflated with no parent because the action bar owns this view once it is passed to
		// setCustomView.
		actionBarView = inflater.inflate(R.layout.actionbar_custom_title, null);
		
		FontFitTextView acionbar_title = (FontFitTextView)actionBarView.findViewById(R.id.acionbar_title);
		
		acionbar_title.setText(R.string.title_about);

	    // Title display was turned off above, so this custom view with the about title is the only
	    // title the bar shows.
	    getSupportActionBar().setCustomView(actionBarView);
		

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Kept as the shown version if the package lookup below throws NameNotFoundException.
		String version = "1.0";
		Button buttonUpdate = (Button) findViewById(R.id.buttonUpdate);
		Button buttonPub = (Button) findViewById(R.id.buttonPub);
		Button buttonTTS = (Button) findViewById(R.id.buttonTTS);

		// 이벤트 추가.
		buttonUpdate.setOnClickListener(this);
		buttonPub.setOnClickListener(this);
		buttonTTS.setOnClickListener(this);

		// 뷰들 참조.
		TextView text03 = (TextView) findViewById(R.id.text03);
		TextView developer = (TextView) findViewById(R.id.text05);
		TextView text07 = (TextView) findViewById(R.id.text07);

		developer.setText(Html.fromHtml("SampleDev"));
		developer.setMovementMethod(LinkMovementMethod.getInstance());

		text07.setOnClickListener(this);
		// The address is underlined so it reads as a link; taps are handled by the text07 case in
		// onClick.
		text07.setText(Html.fromHtml("<u>"
				+ getString(R.string.info_value_email) + "</u>"));

		// version
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException nme) {
			nme.printStackTrace();
		}

		text03.setText(version);

		// 광고 작업.
		savedAdKind = prefs.getString("PREFERENCE_AD_KIND", "3");
		adUpdatedTime = prefs.getLong("PREFERENCE_AD_UPDATED_TIME", 0);
		adKind = savedAdKind;
		LogUtil.log("ProgramInfo", "Trans", "preferenceAdKind : " + savedAdKind);
		LogUtil.log("ProgramInfo", "Trans", "preferenceAdUpdatedTime : "
				+ adUpdatedTime);

		// Tracing the values: "9" skips ads, "1" calls initAdam3, and "3", "5" or any other string
		// calls initAdmob3, so only one of adamView and admobView is ever non-null.
		if (!adKind.equals("9")) {
			if (adKind.equals("1")) {
				initAdam3();
			} else if (adKind.equals("3")) {
				initAdmob3();
			} else if (adKind.equals("5")) {
				initAdmob3();
			} else {
				initAdmob3();
			}
		}

		context = getApplicationContext();
		analytics = GoogleAnalytics.getInstance(context);
		// The tracker is built here because onResume uses it on every resume, which always follows
		// onCreate.
		tracker = analytics.newTracker(R.xml.analytics_config);

	}

	// 옵션 메뉴를 만든다.
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		LogUtil.log("ProgramInfo", "Trans", "onCreateOptionsMenu()");
		super.onCreateOptionsMenu(menu);

		// 그룹Id, 아이템Id, Order, 타이틀 순
		menu.add(0, 1008, 0, MenuText.format(getString(R.string.link_menu_recommend))); // 추천
																			// 앱
		menu.add(0, 11, 0, MenuText.format(getString(R.string.smartwho_apps))); // 개발자
																						// 앱들
		return true;
	}

	// 액티비티 사라질 때.
	@Override
	protected void onDestroy() {
		LogUtil.log("ProgramInfo", "Trans", "onDestroy");
		try {
			// Each view is checked separately since only one was created, and nulling them
			// prevents reuse after destruction.
			if (adamView != null) {
				adamView.c();
				adamView = null;
			}
			if (admobView != null) {
				admobView.destroy();
				admobView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		LogUtil.log("ProgramInfo", "Trans", "onOptionsItemSelected()");

		// Menu ids added in onCreateOptionsMenu are handled here; the home button closes with a
		// slide animation instead of the fade used by back and the title.
		switch (item.getItemId()) {
		case 1008:// 추천 앱
			AppLauncher.openRecommendApps(this);
			break;
		case 11:
			try {
				Intent appsIntent = new Intent(this,
						SmartAppsActivity.class);
				startActivity(appsIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.in_from_left,
					R.anim.out_to_right);
			break;
		default:
			// Unhandled items go to the superclass, whose result is returned as is; handled ones
			// fall through to return true.
			return super.onOptionsItemSelected(item);
		}

		return true;
	}

	@Override
	protected void onPause() {
		LogUtil.log("ProgramInfo", "Trans", "onPause()");
		try {
			// Only the AdMob view is paused here; the adam view has no pause call in this class.
			if (admobView != null) {
				admobView.pause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		LogUtil.log("ProgramInfo", "Trans", "onResume()");
		super.onResume();

		// 환경변수 가져오기.
		toastEnabled = prefs.getBoolean("PREFERENCE_TOAST", true);
		backgroundTheme = prefs.getString("PREFERENCE_BACKGROUND_THEME", "A");
		fontSizeOutput = prefs.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
		typeface = prefs.getString("PREFERENCE_TYPEFACE", "default");
		textStyleEnabled = prefs.getBoolean("PREFERENCE_TEXTSTYLE", false);

		// 배경색 적용.

		mainLayout.setBackgroundColor((int) Color.WHITE);

		// 광고 재적재.
		try {
			if (admobView != null) {
				admobView.resume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.log("ProgramInfo", "Trans", "onResume()" + new StringBuilder("Trans").append("#").append("ProgramInfo").toString());
		// The screen name built here is "Trans#ProgramInfo", and a hit is sent on every resume, so
		// returning to the screen counts again.
		tracker.setScreenName(new StringBuilder("Trans").append("#").append("ProgramInfo").toString());
		tracker.send(new HitBuilders.c().build());
	}

	// 액티비티 시작.
	@Override
	protected void onStart() {
		LogUtil.log("ProgramInfo", "Trans", "onStart()");
		super.onStart();
	}

	// 액티비티 정지.
	@Override
	protected void onStop() {
		LogUtil.log("ProgramInfo", "Trans", "onStop()");
		super.onStop();
	}

	/**
	 * 광고 불러오기.
	 */
	private net.daum.adam.publisher.AdView adamView = null;

	public void initAdam3() {
		LogUtil.log("ProgramInfo", "Trans", "ads initAdam()");
		// Both ad setup methods look up the same container, so whichever runs leaves adLayout set
		// for its listeners.
		adLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
		adamView = new net.daum.adam.publisher.AdView(this);

		adamView.setOnAdClickedListener(new net.daum.adam.publisher.AdView.OnAdClickedListener() {
			public void a() {
				LogUtil.log("ProgramInfo", "Trans",
						"ads initAdam() 광고를 클릭했습니다.");
			}

		});

		adamView.setOnAdFailedListener(new net.daum.adam.publisher.AdView.OnAdFailedListener() {
			public void a(AdError error, String x) {
				LogUtil.log("ProgramInfo", "Trans", "ads initAdam() arg1 : "
						+ x);
				try {
					// A failed load hides the whole ad container so no empty strip is left on
					// screen.
					adLayout.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 광고 로딩 끝났을 때.
		adamView.setOnAdLoadedListener(new net.daum.adam.publisher.AdView.OnAdLoadedListener() {
			public void a() {
				LogUtil.log("ProgramInfo", "Trans",
						"ads initAdam() 광고가 정상적으로 로딩되었습니다.");
				try {
					// A successful load shows the container again, undoing an earlier failure.
					adLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 광고 로딩 시작.
		adamView.setOnAdWillLoadListener(new net.daum.adam.publisher.AdView.OnAdWillLoadListener() {
			public void a() {
			}
		});

		// 광고가 닫힐 때
		adamView.setOnAdClosedListener(new net.daum.adam.publisher.AdView.OnAdClosedListener() {
			public void a() {
				LogUtil.log("ProgramInfo", "Trans", "ads initAdam() 광고를 닫았습니다.");
			}
		});

		adamView.setClientId("YOUR_ADAM_CLIENT_ID");
		// Sets the refresh interval for repeated ad requests to 30, passed straight to the adam
		// view.
		adamView.setRequestInterval(30);
		adamView.setAnimationType(net.daum.adam.publisher.AdView.AnimationType.FLIP_HORIZONTAL);
		adamView.setVisibility(View.VISIBLE);
		// The view is added to the container only after every listener and setting above is in
		// place.
		adLayout.addView(adamView);
	}

	/**
	 * Assigned only by initAdmob3, and paused, resumed and destroyed by the lifecycle methods
	 * above.
	 */
	private AdView admobView = null;

	private void initAdmob3() {
		LogUtil.log("ProgramInfo", "Trans", "ads initAdmob()");
		adLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
		admobView = new AdView(this);
		admobView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		admobView.setAdSize(AdSize.a);
		admobView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				LogUtil.log("ProgramInfo", "Trans",
						"ads initAdmob() onAdLoaded() 광고가 수신되면 호출됩니다.");
				try {
					adLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onAdFailedToLoad(int error) {
				LogUtil.log(
						"ProgramInfo",
						"Trans",
						"ads initAdmob() onAdFailedToLoad() 광고 요청이 실패하면 호출됩니다.  : "
								+ error);
				// Only a network error hides the container; other error codes leave its visibility
				// unchanged.
				if (error == AdRequest.ERROR_CODE_NETWORK_ERROR) {
					try {
						adLayout.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAdOpened() {
				LogUtil.log("ProgramInfo", "Trans",
						"ads initAdmob() onAdOpened() 광고가 화면을 차지하는 오버레이를 열면 호출됩니다.");
			}

			@Override
			public void onAdClosed() {
				LogUtil.log("ProgramInfo", "Trans",
						"ads initAdmob() onAdClosed() 사용자가 광고를 클릭한 후 앱으로 돌아가려고 하면 호출됩니다.");
			}

			@Override
			public void onAdLeftApplication() {
				LogUtil.log("ProgramInfo", "Trans",
						"ads initAdmob() onAdLeftApplication() 광고가 앱에서 종료되면 호출됩니다(예: 브라우저로 이동).");
			}
		});
		// The view is added to the container before loading starts, so onAdLoaded only needs to
		// make the container visible.
		adLayout.addView(admobView);
		// Create an ad request with the emulator registered as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).build();
		// Start loading the ad in the background.
		admobView.loadAd(adRequest);
	}
}
