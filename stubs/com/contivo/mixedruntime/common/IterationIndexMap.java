// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The writer's hierarchy: an index for each block it holds, target or source. A block's key takes the indices
 * of its ancestors-or-self that it holds, outermost first.
 */
public class IterationIndexMap implements IterationHierarchy {
    final Map<Block, Integer> indices = new HashMap<>();

    public IterationIndexMap makeCopy() {
        IterationIndexMap copy = new IterationIndexMap();
        copy.indices.putAll(indices);
        return copy;
    }

    public void setIndex(Block block, boolean source, int index) {
        indices.put(block, index);
    }

    public int getIndex(Block block, boolean source) {
        return indices.getOrDefault(block, 0);
    }

    public CacheKey getKey(Block block, boolean source) {
        return new CacheKey(block.getXpath(), held(block), false);
    }

    public CacheKey getLoopKey(Block block, boolean source) {
        return new CacheKey(block.getXpath(), held(block.getParent()), true);
    }

    private LinkedList<Integer> held(Block block) {
        LinkedList<Integer> held = new LinkedList<>();
        for (; block != null; block = block.getParent()) {
            if (indices.containsKey(block)) {
                held.addFirst(indices.get(block));
            }
        }
        return held;
    }
}
