// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

/** The iteration indices under which a block is read or written. */
public interface IterationHierarchy {
    CacheKey getKey(Block block, boolean source);

    /** The key over the indices that enclose the looping block, with the loop flag set. */
    CacheKey getLoopKey(Block block, boolean source);

    int getIndex(Block block, boolean source);
}
