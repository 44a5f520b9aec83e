// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.transform.MapTrace;

/** How blocks store and read their values, and the checks that a run makes of them. */
public class ParserUtil {
    /** What doMinIterationValidation returns when a block has fewer iterations than it needs. */
    public static final Integer BLANK_MIN_ERROR_DATA = -1;

    /** Stands for a block that its document leaves without a value. */
    private static final Object NO_DATA = new Object();

    /** Ends a parse without an error. */
    public static class InputTerminated extends Exception {
    }

    public static Object getData(Block block, int minOccurs, boolean iterationValidationOff, IterationHierarchy hierarchy,
                                 DiskBackedMap<CacheKey, Object> dataMap, Context context, DiskBackedMap<CacheKey, MapTrace> traceMap) {
        return dataMap.get(hierarchy.getKey(block, true));
    }

    /** Stores the value of the parser's current text, by the block's format. */
    public static void populateField(Block block, CacheKey key, int minOccurs, int maxOccurs, boolean iterationValidationOff, boolean validate,
                                     IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object parser,
                                     DiskBackedMap<CacheKey, MapTrace> traceMap, boolean isElement, boolean sensitive) {
        dataMap.put(key, block.getFieldFormat().toSourceValue(context, block.getXpath(), ((InputParser) parser).getCurrText()));
        context.processBlock(block, key);
    }

    /** Stores the group's iteration index. */
    public static void populateGroup(Block block, CacheKey key, int index, int maxOccurs, boolean iterationValidationOff,
                                     IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap, Context context, Object parser,
                                     DiskBackedMap<CacheKey, MapTrace> traceMap) {
        dataMap.put(key, index);
        context.processBlock(block, key);
    }

    /** Marks each block from..to that the hierarchy gives a key for, and that holds nothing, as having no data. */
    public static void fillNoData(Block[] blocks, int from, int to, IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> dataMap,
                                  DiskBackedMap<CacheKey, MapTrace> traceMap, Context context, Object parser, boolean... options) {
        for (int i = from; i <= to; i++) {
            CacheKey key = hierarchy.getKey(blocks[i], true);
            if (key != null) {
                dataMap.putIfAbsent(key, NO_DATA);
            }
        }
    }

    public static boolean isNoData(Object value) {
        return value == NO_DATA;
    }

    public static CacheKey.MessageKey convertToMessageKey(CacheKey key, String logicalRecord, boolean isAttribute) {
        return new CacheKey.MessageKey();
    }

    /** The key's last index, 0 when it has none. */
    public static Integer getLastIndex(CacheKey key) {
        return key.indices.isEmpty() ? 0 : key.indices.get(key.indices.size() - 1);
    }

    /** Adds an error when the hierarchy holds fewer than min iterations of the block. */
    public static Integer doMinIterationValidation(Context context, IterationHierarchy hierarchy, Block block, int min, boolean isAttribute,
                                                   DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, boolean sensitive) {
        if (hierarchy.getIndex(block, false) >= min) {
            return 0;
        }
        addError(context, MessageConstants.TOO_FEW_ITERATIONS, new String[]{hierarchy.getKey(block, false) + " has fewer than " + min + " iteration(s) with data"});
        return BLANK_MIN_ERROR_DATA;
    }

    /** Adds an error message, its sources (the values) between its parts, and puts the map in error. */
    public static void addError(Context context, String id, String[] parts, Object... sources) {
        context.addMessage(10, id, parts, sources, null, null, null);
        context.setMapError(true);
    }
}
