/*
 * Carries a map of ConfigsBean values, keyed by string, in one public final field.
 */
package com.galtelix.xmx.ui.prod;

import com.galtelix.xmx.ui.ConfigsBean;

import java.util.Map;

public class MessageEvent {
    public final Map<String, ConfigsBean> message;
    public MessageEvent(Map<String, ConfigsBean> message) {
        this.message = message;
    }
}
