// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.transform.MapTrace;

import java.util.Collections;
import java.util.List;

/** A block that is a root, does not loop, depends on nothing and does nothing until its class says so. */
public abstract class BlockBase implements Block {
    public Block getParent() {
        return null;
    }

    public boolean isLooping() {
        return false;
    }

    public boolean isSensitive() {
        return false;
    }

    public FieldFormat getFieldFormat() {
        return null;
    }

    public List<DependencyAnalyzer.Dependency> getDependencies() {
        return Collections.emptyList();
    }

    public List<LoopingControl> getLoopControl() {
        return Collections.emptyList();
    }

    public void start(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output) {
    }

    public void end(Output output) {
    }

    public void process(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output) {
    }

    public void populate(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object source, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output) {
    }
}
