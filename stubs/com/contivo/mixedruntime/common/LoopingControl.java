// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.Block;

import java.util.List;

/** Ties a looping target block to the source blocks whose iterations it follows. */
public class LoopingControl {
    public enum Status {
        HASNEXT, NOMORE, INCOMPLETE
    }

    final List<LoopingAssociation> associations;

    public LoopingControl(Block block, List<LoopingAssociation> associations, int minOccurs, int depth) {
        this.associations = associations;
    }

    /** A source block, of the input numbered input, whose iterations the loop takes. */
    public static class LoopingAssociation {
        final Block block;
        final int input;

        public LoopingAssociation(Block block, List conditions, int input) {
            this.block = block;
            this.input = input;
        }
    }
}
