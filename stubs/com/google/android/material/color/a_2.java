// Stand-in for a library helper class that no served artifact holds: i(Window) lays the window out edge
// to edge (content drawn under the system bars), as the settings fragment's next lines expect.
package com.google.android.material.color;

import android.os.Build;
import android.view.Window;

public class a_2 {
    public static void i(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
        }
    }
}
