// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime;

import com.contivo.mixedruntime.model.Block;

public class DependencyAnalyzer {
    public enum DependencyType {
        SOURCE, SOURCE_LOOP, LOOPING_ASSOCIATION
    }

    /** A source block, of the input numbered input, that a target block waits for. */
    public static class Dependency {
        public final Block block;
        public final int input;

        public Dependency(Block block, DependencyType type, int input) {
            this.block = block;
            this.input = input;
        }

        public Dependency(Block block, DependencyType type, Block scope, int input) {
            this(block, type, input);
        }
    }
}
