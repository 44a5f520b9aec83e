// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

/** A node handed to an Output: a group or a field, by its local name. */
public abstract class NodeData {
    public final String name;

    protected NodeData(String name) {
        this.name = name;
    }
}
