// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import java.util.List;
import java.util.Objects;

/** The key of a value in a data map: a block's xpath, its iteration indices and whether it marks a loop's end. */
public class CacheKey {
    private final String xpath;
    public final List<Integer> indices;
    private final boolean loop;

    public CacheKey(String xpath, List<Integer> indices, boolean loop) {
        this.xpath = xpath;
        this.indices = indices;
        this.loop = loop;
    }

    /** Every block of this map is in no namespace, so a key keeps none. */
    public void setNameSpace(String nameSpace) {
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CacheKey)) {
            return false;
        }
        CacheKey key = (CacheKey) other;
        return xpath.equals(key.xpath) && indices.equals(key.indices) && loop == key.loop;
    }

    @Override
    public int hashCode() {
        return Objects.hash(xpath, indices, loop);
    }

    @Override
    public String toString() {
        return xpath + indices;
    }

    /** Where a message of a target value arose. */
    public static class MessageKey {
    }
}
