/*
 * Binds the main activity's view fields from its inflated layout and clears them again. The
 * one-argument constructor uses the window's decor view as the lookup root. The two-argument
 * constructor looks up each view by resource id with a required, typed lookup and assigns it into
 * the activity's fields. unbind may succeed only once: it drops its own reference first, then
 * nulls every bound field, and a second call throws IllegalStateException.
 */
package com.galtelix.xmx.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtelix.xmx.R;
import com.galtelix.xmx.widght.BottomRadioButton;
import com.galtelix.xmx.widght.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The decor view is the root of the whole window, so any id in the activity's content
        // layout can be found beneath it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field in its message, when the id is absent or
        // the view is of another type. A layout that drops one of these ids therefore fails here
        // at bind time.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
        target.radioButtonHome = Utils.findRequiredViewAsType(source, R.id.radio_button_home, "field 'radioButtonHome'", BottomRadioButton.class);
        target.radioButtonProd = Utils.findRequiredViewAsType(source, R.id.radio_button_prod, "field 'radioButtonProd'", BottomRadioButton.class);
        target.radioButtonMine = Utils.findRequiredViewAsType(source, R.id.radio_button_mine, "field 'radioButtonMine'", BottomRadioButton.class);
        target.bottomMenu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottomMenu'", RadioGroup.class);
        target.radioButtonSocial = Utils.findRequiredViewAsType(source, R.id.radio_button_social, "field 'radioButtonSocial'", BottomRadioButton.class);
        target.mStubImportMine = Utils.findRequiredViewAsType(source, R.id.stub_import_mine, "field 'mStubImportMine'", ViewStub.class);
        target.mStubImportHome = Utils.findRequiredViewAsType(source, R.id.stub_import_home, "field 'mStubImportHome'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled so that a repeated call reaches the check above and
        // throws.
        this.target = null;

        target.mViewPager = null;
        target.radioButtonHome = null;
        target.radioButtonProd = null;
        target.radioButtonMine = null;
        target.bottomMenu = null;
        target.radioButtonSocial = null;
        target.mStubImportMine = null;
        target.mStubImportHome = null;
    }
}
