// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

public class GroupData extends NodeData {
    public GroupData(String name, String nameSpace, boolean isArray, Object attributes) {
        super(name);
    }
}
