// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;

import java.util.Map;

/** A source document of a map: its blocks, and the data map that its parse fills. */
public interface Input {
    void setContext(Context context);

    Map<String, Integer> getBlockMap();

    Block[] getOutputBlocks();

    DiskBackedMap<CacheKey, Object> getDataMap();

    boolean hasSource();

    void parse();
}
