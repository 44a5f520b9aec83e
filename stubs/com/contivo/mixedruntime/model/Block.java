// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.transform.MapTrace;

import java.util.List;

/** A group or a field of an input or of a target, by its xpath. */
public interface Block {
    String getName();

    String getXpath();

    Block getParent();

    boolean isLooping();

    boolean isSensitive();

    /** Null for a group. */
    FieldFormat getFieldFormat();

    List<DependencyAnalyzer.Dependency> getDependencies();

    List<LoopingControl> getLoopControl();

    void start(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output);

    void end(Output output);

    void process(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output);

    void populate(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object source, DiskBackedMap<CacheKey, MapTrace> traceMap, Output output);
}
