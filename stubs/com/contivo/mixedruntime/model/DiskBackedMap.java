// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import java.util.Map;

/** A map of the values that an input or a map stores, by key. */
public interface DiskBackedMap<K, V> extends Map<K, V> {
}
