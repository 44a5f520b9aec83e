// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import java.util.concurrent.ConcurrentHashMap;

/** A data map kept in memory, shared by the thread that parses an input and the one that writes a target. */
public class ForgetfulCache<K, V> extends ConcurrentHashMap<K, V> implements DiskBackedMap<K, V> {
    public ForgetfulCache(String name, boolean forget) {
    }
}
