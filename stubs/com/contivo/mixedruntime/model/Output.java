// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.NodeData;

/** What a target or an input block writes to: groups, and values of fields. */
public interface Output {
    void start(GroupData group);

    void end();

    /** A null value writes nothing. */
    void value(NodeData node, Object value);

    /** Whether the last value had data. */
    boolean isHasData();

    /** With forced output on, a group that had no data is still written. */
    void setForceOutput(boolean forceOutput);

    void setLooping();

    void resetIndex();

    void setIndex(int index);

    void close();
}
