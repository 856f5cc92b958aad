// Stands in for the old Java app's missing com.galtelix.xmx.util.AlertDialogUtil: the bind-phone and the
// new-version dialogs.
package com.galtelix.xmx.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AlertDialogUtil {

    private static final String BIND_PHONE_ACTIVITY = "com.galtelix.xmx.login.BindPhoneActivity";

    /** Asks to bind a phone number; the positive button opens BindPhoneActivity. */
    public static void showBindDialog(final Context context, String message, String positive, String negative) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> context.startActivity(new Intent().setClassName(context, BIND_PHONE_ACTIVITY)))
                .setNegativeButton(negative, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** Says a new version is out; the positive button opens the app's page in the app market. */
    public static void showUpdateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("有新版本可用，是否现在更新？")
                .setPositiveButton("去更新", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.toast(context, "未找到应用市场");
                    }
                })
                .setNegativeButton("以后再说", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
