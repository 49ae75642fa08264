// Stand-in for the User Messaging Platform's FormError (the SDK is not served here): the stand-in forms never fail, so nothing makes one.
package com.google.android.ump;

public class FormError {
}
