package pkginfo;

import android.content.pm.PackageManager;

public final class PackageInfoFlagsProvider {
    private PackageInfoFlagsProvider() {
    }

    /** GET_PERMISSIONS as the flags object of API 33 and later. */
    public static PackageManager.PackageInfoFlags permissionsFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS);
    }
}
