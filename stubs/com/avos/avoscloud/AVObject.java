// Stand-in for the LeanCloud Android SDK (cn.leancloud.android:avoscloud-sdk), which no registry here serves;
// written from the app's calls.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * One object of a LeanCloud class. Saving writes it to a store kept in memory for the life of the
 * process (class name -> objectId -> fields, with objectId, createdAt and updatedAt among them);
 * AVQuery reads that store back. It travels in a Parcel as the text of {@link #toString()}.
 */
public class AVObject implements Parcelable {
    public static final Creator<AVObject> CREATOR = new Creator<AVObject>() {
        @Override
        public AVObject createFromParcel(Parcel source) {
            try {
                return parseAVObject(source.readString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    };

    static final Map<String, Map<String, Map<String, Object>>> STORE = new HashMap<>();

    private final String className;
    String objectId;
    Date createdAt;
    Date updatedAt;
    final Map<String, Object> data = new LinkedHashMap<>();
    private final Map<String, Object> changed = new LinkedHashMap<>();
    private final Map<String, Number> increments = new LinkedHashMap<>();
    private boolean fetchWhenSave;

    public AVObject(String className) {
        this.className = className;
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = newInstance(className);
        object.objectId = objectId;
        return object;
    }

    /** Reads back the text that {@link #toString()} wrote. */
    public static AVObject parseAVObject(String str) throws Exception {
        JSONObject json = new JSONObject(str);
        AVObject object = newInstance(json.getString("className"));
        object.objectId = json.has("objectId") ? json.getString("objectId") : null;
        object.createdAt = json.has("createdAt") ? parseDate(json.getString("createdAt")) : null;
        object.updatedAt = json.has("updatedAt") ? parseDate(json.getString("updatedAt")) : null;
        JSONObject fields = json.optJSONObject("serverData");
        if (fields != null) {
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                object.data.put(key, fromJson(fields.get(key)));
            }
        }
        return object;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        changed.put(key, value);
        increments.remove(key);
    }

    public Object get(String key) {
        switch (key) {
            case "objectId":
                return objectId;
            case "createdAt":
                return createdAt;
            case "updatedAt":
                return updatedAt;
            default:
                return data.get(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public Date getDate(String key) {
        Object value = get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public List getList(String key) {
        Object value = get(key);
        return value instanceof List ? (List) value : null;
    }

    /** Adds amount to the number under key, here at once and in the store when saved. */
    public void increment(String key, Number amount) {
        Number pending = increments.get(key);
        increments.put(key, add(pending, amount));
        data.put(key, add(data.get(key), amount));
    }

    /** When set, a save reads every field back from the store, so increments show their stored result. */
    public void setFetchWhenSave(boolean fetchWhenSave) {
        this.fetchWhenSave = fetchWhenSave;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /** Saves when the store can be reached; the in-memory store always can. */
    public void saveEventually() {
        saveInBackground(null);
    }

    /**
     * Unlike LeanCloud's SDK, which saves over the network on a background thread, this stub
     * writes to the in-memory store at once on the calling thread. Only the callback is posted to
     * the main looper, so it runs after this method has returned.
     */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            saveNow();
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.done(result);
                }
            });
        }
    }

    public void deleteInBackground() {
        deleteInBackground(null);
    }

    /**
     * Unlike LeanCloud's SDK, which deletes on a background thread, this stub removes the record
     * at once on the calling thread and only posts the callback to the main looper.
     */
    public void deleteInBackground(final DeleteCallback callback) {
        AVException error = null;
        synchronized (STORE) {
            if (objectId == null) {
                error = new AVException(104, "Missing object id.");
            } else {
                Map<String, Map<String, Object>> table = STORE.get(className);
                if (table != null) {
                    table.remove(objectId);
                }
            }
        }
        final AVException result = error;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.done(result);
                }
            });
        }
    }

    /** The fields with objectId, createdAt and updatedAt (ISO 8601, UTC); dates and pointers as LeanCloud writes them. */
    public JSONObject toJSONObject() {
        JSONObject json = fieldsJson();
        try {
            json.put("className", className);
            if (objectId != null) json.put("objectId", objectId);
            if (createdAt != null) json.put("createdAt", formatDate(createdAt));
            if (updatedAt != null) json.put("updatedAt", formatDate(updatedAt));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** The whole object as JSON text, for {@link #parseAVObject(String)}. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("className", className);
            if (objectId != null) json.put("objectId", objectId);
            if (createdAt != null) json.put("createdAt", formatDate(createdAt));
            if (updatedAt != null) json.put("updatedAt", formatDate(updatedAt));
            json.put("serverData", fieldsJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }

    void saveNow() throws AVException {
        synchronized (STORE) {
            Date now = new Date();
            Map<String, Map<String, Object>> table = STORE.get(className);
            if (table == null) {
                table = new LinkedHashMap<>();
                STORE.put(className, table);
            }
            Map<String, Object> record;
            if (objectId == null) {
                record = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    record.put(entry.getKey(), toStore(entry.getValue()));
                }
                // The objectId is made on the device from a random UUID (24 hex characters),
                // whereas in LeanCloud the server assigns it.
                objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                record.put("objectId", objectId);
                record.put("createdAt", now);
                createdAt = now;
                table.put(objectId, record);
            } else {
                record = table.get(objectId);
                if (record == null) {
                    throw new AVException(101, "Object not found.");
                }
                for (Map.Entry<String, Object> entry : changed.entrySet()) {
                    record.put(entry.getKey(), toStore(entry.getValue()));
                }
                for (Map.Entry<String, Number> entry : increments.entrySet()) {
                    record.put(entry.getKey(), add(record.get(entry.getKey()), entry.getValue()));
                }
            }
            record.put("updatedAt", now);
            updatedAt = now;
            changed.clear();
            increments.clear();
            if (fetchWhenSave) {
                fill(record);
            }
        }
    }

    void fill(Map<String, Object> record) {
        data.clear();
        for (Map.Entry<String, Object> entry : record.entrySet()) {
            String key = entry.getKey();
            if (key.equals("objectId")) {
                objectId = (String) entry.getValue();
            } else if (key.equals("createdAt")) {
                createdAt = (Date) entry.getValue();
            } else if (key.equals("updatedAt")) {
                updatedAt = (Date) entry.getValue();
            } else {
                data.put(key, fromStore(entry.getValue()));
            }
        }
    }

    static AVObject newInstance(String className) {
        return "_User".equals(className) ? new AVUser() : new AVObject(className);
    }

    static AVObject fromRecord(String className, Map<String, Object> record) {
        AVObject object = newInstance(className);
        object.fill(record);
        return object;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Number add(Object base, Number amount) {
        if (!(base instanceof Number)) {
            return amount;
        }
        Number number = (Number) base;
        if (number instanceof Double || number instanceof Float || amount instanceof Double || amount instanceof Float) {
            return number.doubleValue() + amount.doubleValue();
        }
        long sum = number.longValue() + amount.longValue();
        return sum == (int) sum ? (Number) (int) sum : (Number) sum;
    }

    /** A value as the store keeps it: other objects as pointers (saved first when new), containers copied. */
    private static Object toStore(Object value) throws AVException {
        if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            if (object.objectId == null) {
                object.saveNow();
            }
            return createWithoutData(object.className, object.objectId);
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(toStore(item));
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toStore(entry.getValue()));
            }
            return map;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    private static Object fromStore(Object value) {
        if (value instanceof AVObject) {
            AVObject pointer = (AVObject) value;
            return createWithoutData(pointer.className, pointer.objectId);
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) list.add(fromStore(item));
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), fromStore(entry.getValue()));
            }
            return map;
        } else if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    private JSONObject fieldsJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                json.put(entry.getKey(), toJson(entry.getValue()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Object toJson(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        } else if (value instanceof AVObject) {
            AVObject object = (AVObject) value;
            JSONObject json = object.toJSONObject();
            json.put("__type", "Pointer");
            json.put("className", object.className);
            return json;
        } else if (value instanceof Date) {
            JSONObject json = new JSONObject();
            json.put("__type", "Date");
            json.put("iso", formatDate((Date) value));
            return json;
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) array.put(toJson(item));
            return array;
        } else if (value instanceof Map) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return json;
        } else if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        return String.valueOf(value);
    }

    private static Object fromJson(Object value) throws JSONException, ParseException {
        if (value == JSONObject.NULL) {
            return null;
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJson(array.get(i)));
            return list;
        } else if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            String type = json.optString("__type");
            if (type.equals("Date")) {
                return parseDate(json.getString("iso"));
            }
            if (type.equals("Pointer")) {
                AVObject object = newInstance(json.getString("className"));
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.equals("objectId")) object.objectId = json.getString(key);
                    else if (key.equals("createdAt")) object.createdAt = parseDate(json.getString(key));
                    else if (key.equals("updatedAt")) object.updatedAt = parseDate(json.getString(key));
                    else if (!key.equals("__type") && !key.equals("className")) object.data.put(key, fromJson(json.get(key)));
                }
                return object;
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(json.get(key)));
            }
            return map;
        }
        return value;
    }

    private static SimpleDateFormat isoFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String formatDate(Date date) {
        return isoFormat().format(date);
    }

    private static Date parseDate(String text) throws ParseException {
        return isoFormat().parse(text);
    }
}
