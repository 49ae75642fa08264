/*
 * Refreshes a stored ad kind from a remote ad-check endpoint in a background service. Each start
 * command launches a thread that runs pollTask once: it reads the saved kind from default shared
 * preferences, queries one of two URLs chosen at random with the device country, and stores a
 * short reply together with the poll time. onCreate must run first, because it sets up prefs and
 * registers a broadcast receiver that only logs. onDestroy clears the running flag, interrupts the
 * latest thread and unregisters the receiver.
 */
package com.evlavan.GGTranslate.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import util.AppLog;

public class AdServerServiceV2 extends Service {
	private Thread pollThread;
	/**
	 * Set true by each start command and cleared at the end of each poll pass and in onDestroy.
	 */
	private boolean running = true;
	private CommandReceiver receiver;
	SharedPreferences prefs;
	String savedAdKind;
	long savedAdUpdatedTime;
	/**
	 * Ends each pass as either the server's one- or two-character reply or the fallback "3".
	 */
	String selectedAdKind;

	/**
	 * Reads the body line by line as UTF-8 and joins the lines without separators, so a reply of
	 * "1\n" yields "1". Failures are printed rather than thrown, and whatever was read so far is
	 * returned, which is an empty string if the request failed before reading; the result is never
	 * null.
	 */
	public String fetchUrlContent(String connectUrl) {
		BufferedReader reader = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		StringBuffer response = new StringBuffer();

		try {
			URL url = new URL(connectUrl);
			conn = (HttpURLConnection) url.openConnection();
			is = conn.getInputStream();
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

			String strLine;
			while (null != (strLine = reader.readLine())) {
				AppLog.debug("AdServerServiceV2", "Trans", "line:"+strLine);
				response.append(strLine);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (reader != null) reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs after the reader is closed, so the connection is released whether or not
			// reading succeeded.
			if (conn != null) conn.disconnect();
		}

		return response.toString();
	}

	private Runnable pollTask = new Runnable() {
		// Synchronized, so threads of quick successive start commands poll one at a time and do
		// not overwrite each other's selectedAdKind.
		@Override
		public synchronized void run() {
			// Because running is cleared at the end of the body, each thread makes a single pass.
			do {
				long now = System.currentTimeMillis();

				// Server query...
				savedAdKind = prefs.getString("PREFERENCE_AD_KIND","3");
				savedAdUpdatedTime = prefs.getLong("PREFERENCE_AD_UPDATED_TIME",0);
				selectedAdKind = savedAdKind;

				AppLog.info("AdServerServiceV2", "Trans", "preferenceAdKind : " + savedAdKind);
				AppLog.info("AdServerServiceV2", "Trans", "preferenceAdUpdatedTime : " + savedAdUpdatedTime);

				try {
                    // Gives the region code of the current locale, for example "US", which can be
                    // empty.
                    String usedLanguage = getResources().getConfiguration().locale.getCountry();
                    AppLog.info("AdServerServiceV2", "Trans", "usedLanguage : " + usedLanguage);

                    // Pick one of the ad servers at random
                    String[] savedAdUrls = {
                            "http://ads-one.example/AppAdCheck.php",
                            "http://ads-two.example/AppAdCheck.php"
                    };
                    Random random = new Random();
                    // nextInt(2) returns 0 or 1, matching the two array indices.
                    int serverNum = random.nextInt(2);
                    String selectedAdUrl = savedAdUrls[serverNum];

					// With a country of "US" this gives
					// "...AppAdCheck.php?kind=com.evlavan.GGTranslate&lang=US". An empty country
					// yields "lang=".
					selectedAdUrl += "?kind=com.evlavan.GGTranslate" + "&lang="+usedLanguage;

                    AppLog.info("AdServerServiceV2", "Trans", "m_sConnectUrl:" +  selectedAdUrl);
					selectedAdKind = fetchUrlContent(selectedAdUrl);
					// Removes whitespace around the reply; fetchUrlContent has already dropped
					// line breaks.
					selectedAdKind = selectedAdKind.trim();
					AppLog.info("AdServerServiceV2", "Trans", "selectedAdCode : " + selectedAdKind);

					if (!TextUtils.isEmpty("")){
						selectedAdKind = "";
					}
					// Only a trimmed reply of one or two characters is stored, together with the
					// poll start time. "0", empty and longer replies fall back to "3" and leave
					// the stored values untouched.
					if (selectedAdKind.equals("0")) {
						// No data!!
						AppLog.info("AdServerServiceV2", "Trans", "Site not connected!!");
						selectedAdKind = "3";
					} else if (selectedAdKind.isEmpty() || selectedAdKind.length() > 2) {
                        selectedAdKind = "3";
					} else {
						AppLog.info("AdServerServiceV2", "Trans", "Server AD kind data is:["+ selectedAdKind + "]");
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("PREFERENCE_AD_KIND",selectedAdKind);
						editor.putLong("PREFERENCE_AD_UPDATED_TIME",now);
						// commit writes synchronously, which is acceptable here because this runs
						// on the poll thread rather than the main thread.
						editor.commit();
					}
				} catch (Exception e) {
                    // Network errors are already caught inside fetchUrlContent, so this handles
                    // other failures in the pass; the stored preferences stay unchanged.
                    selectedAdKind = "3";
					AppLog.info("AdServerServiceV2", "Trans", "Server connection Exception!!");
				}

				running = false;
			} while(running == true);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		AppLog.debug("AdServerServiceV2", "Trans", "onBind()");
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}
	@Override
	public void onCreate() {
		AppLog.debug("AdServerServiceV2", "Trans", "onCreate()");
		super.onCreate();

		// Get some data
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		String powerCommandBroadcast = "com.smartwho.SmartQuickSettings.action.CC_A_TO_S_BROADCAST";
		final IntentFilter theFilter = new IntentFilter();
		theFilter.addAction(powerCommandBroadcast);
		receiver = new CommandReceiver();
		// Pairs with unregisterReceiver in onDestroy.
		registerReceiver(receiver, theFilter);
	}
	@Override
	public void onDestroy() {
		AppLog.debug("AdServerServiceV2", "Trans", "onDestroy()");
		super.onDestroy();
		
		try {
			running = false;
			pollThread.interrupt();
			unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onRebind(Intent intent) {
		AppLog.debug("AdServerServiceV2", "Trans", "onRebind()");
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		AppLog.debug("AdServerServiceV2", "Trans", "onStartCommand()");
		try {
			running = true;
			// pollThread holds only the most recent thread, so onDestroy interrupts just that one.
			pollThread = new Thread(pollTask);
			pollThread.start();
		} catch (Exception e) {
		}
		// The system will not recreate the service after killing it unless a new start command
		// arrives.
		return START_NOT_STICKY;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		AppLog.debug("AdServerServiceV2", "Trans", "onUnbind()");
		// Returning false means onRebind is not called for later binds.
		return false;
	}

	public class CommandReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The intent's contents are ignored; a matching broadcast is only logged.
			AppLog.debug("AdServerServiceV2", "Trans", "receive data from activity >>>>>");
		}
	}
}
