// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime;

import java.util.LinkedHashMap;
import java.util.Map;

/** The properties that a map declares about itself: its targets, their names and encodings, and more. */
public class TransformInfo {
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
