// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.transform.MapTrace;

/** A block of an input, which its parser populates. */
public abstract class InputBlock extends BlockBase {
    /** Called at a group's start tag and at a field's end tag; parser is the InputParser. */
    public abstract void populate(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object parser, DiskBackedMap<CacheKey, MapTrace> traceMap);

    /** Called at a group's end tag. */
    public void finish(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Object parser) {
    }

    /** Called for a looping group at the end tag of the parent in which it opened iterations. */
    public void endLoop(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Object parser, Context context) {
    }
}
