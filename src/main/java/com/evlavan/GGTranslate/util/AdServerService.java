/*
 * Runs as a started background service that fetches a short ad-kind code from a remote server on a
 * worker thread and caches it with its fetch time in the default shared preferences. onStart
 * spawns a thread running updateTask, which reads the cached values, calls requestAdCode (building
 * a form POST through createPost and encodeParams) and saves the reply only when it is a one- or
 * two-character code. onCreate runs first, setting the preferences the worker reads and
 * registering a receiver that only logs and that onDestroy unregisters. onBind returns null, so
 * the service does not support binding.
 */
package com.evlavan.GGTranslate.util;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AdServerService extends Service {
	private ActivityReceiver activityReceiver;
	SharedPreferences preferences;
	/**
	 * Last cached kind and fetch time read by updateTask at the start of its pass.
	 */
	String preferenceAdKind;
	long preferenceAdUpdatedTime;
	private long updateIntervalMs = 60000L;

	/**
	 * Loop flag for updateTask: set true by onStart, then cleared by the task at the end of its
	 * pass and by onDestroy.
	 */
	private boolean running = true;
	private Thread workerThread;
	/**
	 * Working result of the latest pass: starts as the cached kind, is replaced by the trimmed
	 * server reply, and becomes "3" on any rejected reply or error.
	 */
	String adKind;
	
	@Override
	public IBinder onBind(Intent intent) {
		LogUtil.info("AdServerService", "Trans", "onBind()");
		return null;
	}

	@Override
	public void onCreate() {
		LogUtil.info("AdServerService", "Trans", "onCreate()");
		super.onCreate();
		
		// Must be set before onStart spawns the worker, which reads it on its first step; onCreate
		// always runs before onStart.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
		
		// Only broadcasts carrying exactly this action string reach the receiver.
		IntentFilter filter = new IntentFilter("com.example.GGTranslate.action.CC_A_TO_S_BROADCAST");
		activityReceiver = new ActivityReceiver();
		registerReceiver(activityReceiver, filter);
	}

	@Override
	public void onDestroy() {
		LogUtil.info("AdServerService", "Trans", "onDestroy()");
		super.onDestroy();
		running = false;
		workerThread.interrupt();
		// Pairs with registerReceiver in onCreate; the platform reports a leaked receiver if a
		// service is destroyed while one is still registered.
		unregisterReceiver(activityReceiver);
	}

	@Override
	public void onRebind(Intent intent) {
		LogUtil.info("AdServerService", "Trans", "onRebind()");
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onStart(Intent intent, int startId) {
		LogUtil.info("AdServerService", "Trans", "onStart()");
		super.onStart(intent, startId);
		
		try {
			running = true;
			// Each start command creates a new thread around the same updateTask object, so
			// repeated starts queue further fetches rather than replacing one.
			workerThread = new Thread(updateTask);
			workerThread.start();
			
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		LogUtil.info("AdServerService", "Trans", "onUnbind()");
		return false;
	}

	
	
	public class ActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.info("AdServerService", "Trans", "receive data from activity >>>>>");
		}
	}

	private Runnable updateTask = new Runnable() {
		// Synchronized, so threads of quick successive starts run one at a time and do not
		// overwrite each other's adKind.
		@Override
		public synchronized void run() {
			// running is set false at the end of each pass, so the body runs exactly once per
			// thread; the do/while makes that first pass unconditional.
			do {
				// currentTime : 현재 진행한 시간
				long currentTime = System.currentTimeMillis();

				// The defaults "3" and 0 apply until a code has been saved; "3" is also the
				// fallback kind used below.
				preferenceAdKind = preferences.getString("PREFERENCE_AD_KIND", "3");
				preferenceAdUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0);
				adKind = preferenceAdKind;
				
				LogUtil.debug("AdServerService", "Trans", "preferenceAdKind : " + preferenceAdKind);
	    		LogUtil.debug("AdServerService", "Trans", "preferenceAdUpdatedTime : " + preferenceAdUpdatedTime);
	    		
    			try {
					// Country code of the current locale, e.g. "US" for en_US, sent as the lang
					// query value; a locale with no country gives an empty value.
					String usedLanguage = getResources().getConfiguration().locale.getCountry();
					LogUtil.debug("AdServerService", "Trans", "usedLanguage : " + usedLanguage);
					
					// trim strips surrounding whitespace before the length check; e.g. a reply
					// "12\n" becomes "12" and is saved.
					adKind = requestAdCode("check", "com.example.GGTranslate", usedLanguage).trim();

	    			if (! TextUtils.isEmpty("")) {
	    				adKind = "";
	    			}
	    			
	    			// "0" is what requestAdCode returns for an unknown host. Empty replies and replies
	    			// longer than two characters are rejected. Only a one- or two-character code is saved,
	    			// together with the fetch time, so a rejected reply leaves the stored values
	    			// untouched.
	    			if (adKind.equals("0")) {
						LogUtil.debug("AdServerService", "Trans", "Site not connected!!");
						adKind = "3";
						
					} else if (adKind.isEmpty() || adKind.length() > 2) {
						LogUtil.debug("AdServerService", "Trans", "selectedAdCode : " + adKind);
						adKind = "3";
						
					} else {
						LogUtil.debug("AdServerService", "Trans", "Server data is : " + adKind);
							
						// commit writes synchronously; this is on the worker thread, so the UI
						// does not wait, and its boolean result is ignored.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("PREFERENCE_AD_KIND", adKind);
						editor.putLong("PREFERENCE_AD_UPDATED_TIME", currentTime);
						editor.commit();
					}
	    			
				} catch (Exception e) {
					e.printStackTrace();
					adKind = "3";
					LogUtil.debug("AdServerService", "Trans", "Server connection Exception!!");
				}

				// 플래그를 변경하다
				running = false;

			} while (running);
		}
	};

	
	
	/**
	 * Puts kind and lang on the URL but sends the request as a POST whose form body comes from
	 * createPost; returns the response body, or "0" when the host name cannot be resolved.
	 */
	private String requestAdCode(String dataVersion, String pkgName, String langName) {
		// pick one of the servers at random.
		String[] urlList = new String[] { 
				"http://ads-one.example/AppAdCheck.php",
				"http://ads-two.example/AppAdCheck.php",
		};
		
		// nextInt(2) yields 0 or 1, so each call picks either server with equal chance.
		int randomNum = new Random().nextInt(urlList.length);
		// Values are appended unencoded; with the arguments from updateTask the query reads
		// kind=com.example.GGTranslate&lang=US.
		String reqUrl = urlList[randomNum] + "?kind=" + pkgName + "&lang=" + langName;

		LogUtil.debug("AdServerService", "Trans", "checkServerDataVersion() m_sConnectUrl : "
				+ reqUrl);
		
		HttpPost post = createPost(dataVersion, reqUrl);

		String response = "";
		// A new client per call; its connection manager is shut down in finally so connections are
		// released whether execute returns or throws.
		HttpClient httpClient = new DefaultHttpClient();
		BasicResponseHandler handler = new BasicResponseHandler();
		try {
			response = httpClient.execute(post, handler);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			response = "0";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return response;
	}
	
	/**
	 * 서버에 전달할 값을 설정한다.
	 * 
	 * @param dataVersion
	 *            데이터버젼
	 * @param reqUrl
	 *            서버요청URL
	 */
	private HttpPost createPost(String dataVersion, String reqUrl) {
		// The only form field is version, which updateTask sets to "check".
		HttpPost post = new HttpPost(reqUrl);
		Vector<NameValuePair> params = new Vector<NameValuePair>();
	    params.add(new BasicNameValuePair("version", dataVersion));
	    post.setEntity(encodeParams(params));
	    return post;
	}
	
	/**
	 * 서버에 전송하기 위한 파라미터를 인코딩한다.
	 */
	private HttpEntity encodeParams(Vector<NameValuePair> params) {
		UrlEncodedFormEntity ret = null;
		try {
			// With no charset given, UrlEncodedFormEntity encodes the fields as ISO-8859-1.
			ret = new UrlEncodedFormEntity(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
}
