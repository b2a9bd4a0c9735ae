/*
 * Read-only view over the Properties loaded by MARSDK. Its typed getters fall back to null, false
 * or 0 when a key is absent.
 */
package com.torlavio.sdk;

import java.util.Properties;

/**
 * 渠道参数
 */
public class SDKParams {
    private final Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }

    public boolean getBoolean(String key) {
        // A missing key gives false. The value is trimmed and only a case-insensitive "true"
        // counts, so "yes" or "1" also give false.
        return Boolean.parseBoolean(configs.getProperty(key, "false").trim());
    }

    public int getInt(String key) {
        // An absent key gives 0, but a present non-numeric value throws NumberFormatException.
        return contains(key) ? Integer.parseInt(configs.getProperty(key).trim()) : 0;
    }
}
