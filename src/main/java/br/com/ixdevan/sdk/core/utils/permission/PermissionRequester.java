/*
 * Requests a single runtime permission and later reads the answer delivered to the permission
 * callback.
 */
package br.com.ixdevan.sdk.core.utils.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

public class PermissionRequester {

    /**
     * Returns true below Android M, where permissions are granted at install, or when the
     * permission is already held. Otherwise it starts the system request with requestCode and
     * returns false, and the answer arrives later.
     */
    public static boolean request(AppCompatActivity activity, String permission, int requestCode) {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
            }
        }

        return hasPermission;
    }

    /**
     * True only when the codes match and the first result is granted; an empty array, as from a
     * cancelled request, counts as denied.
     */
    public static boolean granted(int requestCode, int requestedCode, int [] grantResults) {
        return requestedCode == requestCode && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}
