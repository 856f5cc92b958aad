// Stands in for the old Java app's missing com.galtelix.xmx.util.CheckApkExist: whether the Taobao app is installed.
package com.galtelix.xmx.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExist {

    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static boolean checkTaobaoExist(Context context) {
        return checkApkExist(context, TAOBAO_PACKAGE);
    }

    private static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
