// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.ArrayList;
import java.util.List;

/**
 * The parser's hierarchy: the indices of the looping groups now open, outermost first. A block's key takes
 * one of them per looping ancestor-or-self; it is null while fewer are open.
 */
public class IterationList implements IterationHierarchy {
    private final List<Integer> indices = new ArrayList<>();

    public void copy(IterationList other) {
        indices.clear();
        indices.addAll(other.indices);
    }

    public void addIndex(Integer index) {
        indices.add(index);
    }

    public Integer removeLastIndex() {
        return indices.remove(indices.size() - 1);
    }

    public CacheKey getKey(Block block, boolean source) {
        return key(block, loopDepth(block), false);
    }

    public CacheKey getLoopKey(Block block, boolean source) {
        return key(block, loopDepth(block.getParent()), true);
    }

    public int getIndex(Block block, boolean source) {
        return indices.get(indices.size() - 1);
    }

    private CacheKey key(Block block, int depth, boolean loop) {
        return depth > indices.size() ? null : new CacheKey(block.getXpath(), new ArrayList<>(indices.subList(0, depth)), loop);
    }

    private static int loopDepth(Block block) {
        int depth = 0;
        for (; block != null; block = block.getParent()) {
            if (block.isLooping()) {
                depth++;
            }
        }
        return depth;
    }
}
