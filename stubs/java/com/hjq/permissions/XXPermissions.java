// Replacement for XXPermissions: checks the permissions and asks the system for the missing ones.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike XXPermissions, a partial grant gives only onDenied here, never onGranted with all false.
 * The context must be a ComponentActivity, since any other throws ClassCastException at the cast.
 */
public class XXPermissions {
    private static int requestKey;
    private final ComponentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private ActivityResultLauncher<String[]> launcher;

    private XXPermissions(Context context) {
        activity = (ComponentActivity) context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(final OnPermissionCallback callback) {
        List<String> denied = denied();
        if (denied.isEmpty()) {
            report(callback, denied);
            return;
        }
        launcher = activity.getActivityResultRegistry().register("XXPermissions#" + requestKey++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher.unregister();
                    report(callback, denied());
                });
        launcher.launch(denied.toArray(new String[0]));
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) denied.add(p);
        }
        return denied;
    }

    private void report(OnPermissionCallback callback, List<String> denied) {
        if (denied.isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        boolean never = false;
        for (String p : denied) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) never = true;
        }
        callback.onDenied(denied, never);
    }
}
