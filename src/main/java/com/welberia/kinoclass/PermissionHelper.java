/*
 * Two independent static helpers answer permission questions without shared state. One checks
 * whether permissions are currently granted at runtime. The other checks whether the app's package
 * info lists a permission among those it requests.
 */
package com.welberia.kinoclass;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {
    /**
     * True only when every permission is granted. An empty array gives true without checking
     * context.
     */
    public static boolean arePermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            // The null check on context runs inside the loop, so a null context fails only when
            // the array is non-empty. The first denied permission returns false at once.
            Intrinsics.checkNotNull(context);
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isPermissionDeclared(Context context, String permission) {
        Intrinsics.checkNotNullParameter(context, "context");
        String[] requestedPermissions = null;
        // Any failure in the package lookup is swallowed, and the permission then counts as not
        // declared.
        try {
            PackageManager packageManager = context.getPackageManager();
            // On API 33+ the flags-object overload is used. Older versions pass the int flags.
            PackageInfo packageInfo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? packageManager.getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS)) : packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (packageInfo != null) {
                requestedPermissions = packageInfo.requestedPermissions;
            }
        } catch (Exception ignored) {
        }
        // A missing or empty requested list means nothing is declared.
        if (requestedPermissions == null || requestedPermissions.length == 0) {
            return false;
        }
        // The match is exact string equality against the requested names, for example
        // "android.permission.CAMERA".
        return ArraysKt.asList(requestedPermissions).contains(permission);
    }
}
