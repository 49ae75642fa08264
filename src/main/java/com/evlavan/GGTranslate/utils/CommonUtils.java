/*
 * Stateless static helpers: an instant network check, a cancelable progress dialog with a
 * transparent window, and first-letter capitalisation. None depends on another.
 */
package com.evlavan.GGTranslate.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.Objects;

public class CommonUtils {
    private static final String LOG_TAG1 = "CommonUtils";
    private static final String LOG_TAG2 = Common.LOG_TAG_STRING;

    //network 연결상태 체크 (instant)
    public static Boolean checkNetworkStatus(Context context){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network means offline, and the method returns false right away.
        Network network = connectivityManager.getActiveNetwork();
        if (null == network) {
            return false;
        } else {
            NetworkCapabilities networkCapabilities =
                    connectivityManager.getNetworkCapabilities(network);
            // True only with capabilities reporting Wi-Fi, cellular, Ethernet or Bluetooth
            // transport; an active network with other transports, or with null capabilities, gives
            // false.
            return
                    ( null != networkCapabilities ) &&
                            ( networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    ||  networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                    ||  networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                    ||  networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) );
        }
    }

    //투명 progressdialog 반환
    public static Dialog createTransparentProgressDialog(Context context) {
        Dialog pd = new ProgressDialog(context);
        pd.setCancelable(true);
        try {
            // requireNonNull turns a missing window into an exception that is caught and logged,
            // so the dialog is still returned without the transparent background.
            Objects.requireNonNull(pd.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            Logger.e(LOG_TAG1, LOG_TAG2, e);
        }
        return pd;
    }

    //첫글자 uppercase
    public static String stringFirstUpper(String string) {
        try {
            // Lowercases the whole string and then uppercases only the first char, e.g. "hELLO
            // wORLD" becomes "Hello world". Empty or null input throws inside the try and is
            // returned unchanged.
            String firstUpper = string.toLowerCase().substring(0, 1);
            firstUpper = firstUpper.toUpperCase();
            firstUpper = firstUpper.concat(string.toLowerCase().substring(1));
            return firstUpper;
        } catch (Exception e) {
            return string;
        }
    }

}
