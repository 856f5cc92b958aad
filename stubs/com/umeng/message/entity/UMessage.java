// Stand-in for Umeng push (com.umeng.umsdk:push), which no registry here serves; written from the app's calls.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A push message; extra holds the custom key-value pairs of its "extra" object.
 */
public class UMessage {
    public Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) throws JSONException {
        JSONObject fields = json.optJSONObject("extra");
        if (fields != null) {
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, fields.getString(key));
            }
        }
    }
}
