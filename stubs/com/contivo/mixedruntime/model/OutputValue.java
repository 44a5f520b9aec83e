// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import com.contivo.mixedruntime.common.GroupData;

/** An Output that takes values alone. */
public abstract class OutputValue implements Output {
    public void start(GroupData group) {
    }

    public void end() {
    }

    public boolean isHasData() {
        return false;
    }

    public void setForceOutput(boolean forceOutput) {
    }

    public void setLooping() {
    }

    public void resetIndex() {
    }

    public void setIndex(int index) {
    }

    public void close() {
    }
}
