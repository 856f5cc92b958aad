package com.galtelix.xmx.ui;

import java.util.List;

/**
 * Stands in for the old app's missing config bean: one row of the LeanCloud Configs class (a key
 * with a value or a list of values), copied from its AVObject or read back by Gson from the disk cache.
 */
public class ConfigsBean {
    private String className;
    private String value;
    private String key;
    private String updatedAt;
    private String createdAt;
    private String objectId;
    private List<String> values;

    public void setClassName(String className) {
        this.className = className;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
