// Stand-in for Google Mobile Ads' LoadAdError (the SDK is not served here): the stand-in AdView never fails, so nothing makes one.
package com.google.android.gms.ads;

public class LoadAdError {
}
