// Stands in for the old Java app's missing com.galtelix.xmx.util.ToastUtil: a short toast.
package com.galtelix.xmx.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
