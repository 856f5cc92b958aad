/*
 * Marker view contract for the main screen, adding nothing to BaseView.
 */
package com.galtelix.xmx.ui;

import com.galtelix.xmx.base.BaseView;

public interface MainView extends BaseView {

}
