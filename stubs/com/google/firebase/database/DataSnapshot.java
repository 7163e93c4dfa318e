// Stand-in for Firebase DataSnapshot: a value read from database.json (JSONObject, String, Boolean, Number, or null).
package com.google.firebase.database;

import org.json.JSONObject;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    public DataSnapshot child(String path) {
        Object current = value;
        for (String key : path.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            current = current instanceof JSONObject ? ((JSONObject) current).opt(key) : null;
        }
        return new DataSnapshot(current);
    }

    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Integer.class) {
                return type.cast(number.intValue());
            }
            if (type == Long.class) {
                return type.cast(number.longValue());
            }
            if (type == Double.class) {
                return type.cast(number.doubleValue());
            }
        }
        // Objects stay JSONObject and other values are cast as they are, so asking for a model
        // class or a Map throws ClassCastException here, while Firebase converts them.
        return type.cast(value);
    }
}
