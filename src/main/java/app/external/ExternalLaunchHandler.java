/*
 * Logs a launch message under the "kepler" tag, then casts callback to JdView$OooO0o and calls its
 * OooO00o.
 */
package app.external;

import android.content.Context;

import com.kepler.jd.sdk.JdView$OooO0o;

import vendor.common.base.util.CommonUtils;

public class ExternalLaunchHandler
{
    public boolean launched;

    /**
     * The callback must actually be a JdView$OooO0o, or the cast throws ClassCastException.
     */
    public void launchExternal(Context context, LaunchCallback callback) {
        CommonUtils.logMessage("kepler", "启动外部调用");
        ((JdView$OooO0o) callback).OooO00o();
    }
}
