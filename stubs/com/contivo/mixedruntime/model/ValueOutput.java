// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.NodeData;

/** Keeps the last value it is given. */
public class ValueOutput extends OutputValue {
    public Object value;

    public void value(NodeData node, Object value) {
        this.value = value;
    }
}
