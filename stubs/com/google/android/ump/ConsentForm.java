// Stand-in for the User Messaging Platform's ConsentForm (the SDK is not served here): only its dismissal listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
