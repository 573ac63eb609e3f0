/*
 * A HashMap from String to Object with typed getters. Each getter returns the stored value when it
 * already has the requested type, converts from a String otherwise, and falls back to the default
 * for missing keys or any other type.
 */
package io.jalnetix.common.util;

import java.util.HashMap;

public class MessageExtendInfo extends HashMap<String, Object> {

    public MessageExtendInfo() {
        super(0);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Only String values are returned; an Integer 5 yields the default, not "5".
     */
    public String getString(String key, String defaultValue) {
        Object value = get(key);

        if (value instanceof String) {
            return (String) value;
        }

        return defaultValue;
    }

    public Boolean getBoolean(String key) {
        return getBoolean(key, null);
    }

    /**
     * Strings go through Boolean.valueOf, so "true" in any case gives true and any other text,
     * such as "yes", gives false rather than the default.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        Object value = get(key);

        if (value instanceof Boolean) {
            return ((Boolean) value);
        } else if (value instanceof String) {
            return Boolean.valueOf((String) value);
        }

        return defaultValue;
    }

    public Integer getInteger(String key) {
        return getInteger(key, null);
    }

    /**
     * Integer.parseInt throws NumberFormatException on text like "abc" instead of returning the
     * default, and Long values fall through to the default.
     */
    public Integer getInteger(String key, Integer defaultValue) {
        Object value = get(key);

        if(value instanceof Integer) {
            return ((Integer) value);
        } else if (value instanceof String) {
            return Integer.parseInt((String) value);
        }

        return defaultValue;
    }

    public Long getLong(String key) {
        return getLong(key, null);
    }

    /**
     * Integer values are widened to long. Strings go through Long.parseLong, which throws on
     * non-numeric text.
     */
    public Long getLong(String key, Long defaultValue) {
        Object value = get(key);

        if(value instanceof Long) {
            return (Long) value;
        } else if(value instanceof Integer) {
            return ((Integer) value).longValue();
        } else if (value instanceof String) {
            return Long.parseLong((String) value);
        }

        return defaultValue;
    }
}
