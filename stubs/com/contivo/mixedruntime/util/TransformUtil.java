// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.util;

import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.transform.MapTrace;

import java.time.Duration;
import java.util.concurrent.TimeoutException;

/** What the target blocks and the writers of a map call to write. */
public class TransformUtil {
    public static void startGroup(Block block, Object attributes, Object condition, boolean isArray, boolean isMandatory, boolean isChoice,
                                  boolean isNillable, boolean sensitive, IterationHierarchy hierarchy, DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
        visitor.start(new GroupData(block.getName(), "", false, null));
    }

    public static void startLoopGroup(Block block, Object attributes, Object condition, boolean isArray, boolean isMandatory, boolean isChoice,
                                      boolean isNillable, boolean sensitive, Object loopCondition, IterationHierarchy hierarchy,
                                      DiskBackedMap<CacheKey, MapTrace> traceMap, Output visitor) {
        visitor.start(new GroupData(block.getName(), "", false, null));
    }

    /** Outputs what the target map holds under the block's key. */
    public static void processField(Block block, boolean isAttribute, boolean isElement, boolean isMandatory, int kind, int type, boolean isNillable,
                                    boolean isArray, FieldData.FieldType fieldType, boolean sensitive, Object attributes, boolean masked,
                                    IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap,
                                    Context context, Output visitor) {
        visitor.value(new FieldData(block.getName(), "", kind, type, isAttribute, fieldType, null), dataMap.get(hierarchy.getKey(block, false)));
    }

    public static void outputValue(Block block, boolean isAttribute, boolean isElement, boolean isMandatory, int kind, int type, boolean isNillable,
                                   boolean isArray, FieldData.FieldType fieldType, Object attributes, boolean masked, Object value,
                                   CacheKey.MessageKey messageKey, Context context, Output visitor, Object trace) {
        visitor.value(new FieldData(block.getName(), "", kind, type, isAttribute, fieldType, null), value);
    }

    /** Waits a short time on the inbox: true when a message came, false when none did. */
    public static boolean waitForInbox(Inbox inbox, Context context, Block block, boolean looping) {
        try {
            inbox.receive(Duration.ofMillis(100));
            context.wakeUpTaken();
            return true;
        } catch (TimeoutException e) {
            return false;
        }
    }
}
