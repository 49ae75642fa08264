/*
 * Launches outward intents. One shares the app name plus a store link built from the package name;
 * the other opens the store page for updates. Launch failures are caught and logged rather than
 * thrown.
 */
package com.evlavan.GGTranslate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evlavan.GGTranslate.R;

public class SmartAppsUtils
{
    private static final String LOG_TAG1 = SmartAppsUtils.class.getSimpleName();
    private static final String LOG_TAG2 = "SmartTranslator";
    public static void linkAppShare(Context context)
	{
        Logger.e(LOG_TAG1, LOG_TAG2, "linkAppShare() - Common.STORE_CODE:S");
		try
		{
			String strAppName = context.getString(R.string.app_name);
			String mShareMessage01 = "[ " + strAppName + " ]";
			// The package name is appended to the recommendation string resource with no
			// separator.
			String mShareMessage02 = context.getString(R.string.text_app_recommend_11) + context.getPackageName();
			String mShareMessage = mShareMessage01 + "\n\n" + mShareMessage02;
			Intent mShareIntent = new Intent();
			mShareIntent.setAction(Intent.ACTION_SEND);
			mShareIntent.addCategory(Intent.CATEGORY_DEFAULT);
			mShareIntent.putExtra(Intent.EXTRA_TEXT, mShareMessage);
			mShareIntent.setType("text/plain");
			// Wrapped in a chooser titled by text_share, so the user picks the target app each
			// time.
			context.startActivity(Intent.createChooser(mShareIntent, context.getString(R.string.text_share)));
		} catch(Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }

    }

    public static void linkCheckForUpdates(Context context)
	{
        Logger.e(LOG_TAG1, LOG_TAG2, "linkCheckForUpdates() - Common.STORE_CODE:S");

        Uri uri = Uri.parse("https://apps.samsung.com/appquery/appDetail.as?appId=com.evlavan.GGTranslate");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK allows this to start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityUsingIntent(context, intent);

	}


	public static void startActivityUsingIntent(Context context, Intent intent)
	{
        Logger.e(LOG_TAG1, LOG_TAG2, "CommonUtils > startActivityOrMarket()");
		try
		{
			// Failures such as no app handling the intent are caught here, so callers get no
			// signal that nothing opened.
			context.startActivity(intent);
		}catch(Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
	}

}
