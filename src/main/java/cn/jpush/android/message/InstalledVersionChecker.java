/*
 * Compares an installed app's version code with a required one by a package-manager lookup.
 */
package cn.jpush.android.message;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class InstalledVersionChecker {

    private InstalledVersionChecker() {
    }

    /** True when targetPackage is installed at targetVersion or later: nothing needs installing. */
    public static boolean check(String targetPackage, int targetVersion, Context context) {
        if (TextUtils.isEmpty(targetPackage)) {
            return false;
        }
        try {
            // A versionCode of 12 against a targetVersion of 10 gives true. A package that is not
            // installed throws NameNotFoundException, which is read as false.
            return context.getPackageManager().getPackageInfo(targetPackage, 0).versionCode >= targetVersion;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
