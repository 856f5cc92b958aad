/*
 * Single shared long-click listener that passes the view to MainActivity.alwaysTrue and then
 * reports the long click as handled.
 */
package app.ui.click;

import android.view.View;

import com.galtelix.xmx.MainActivity;

public final class LongClickHandler implements View.OnLongClickListener {
    public static final LongClickHandler INSTANCE = new LongClickHandler();
    private LongClickHandler() {}

    @Override
    public final boolean onLongClick(View view1) {
        MainActivity.alwaysTrue(view1);
        return true;
    }
}
