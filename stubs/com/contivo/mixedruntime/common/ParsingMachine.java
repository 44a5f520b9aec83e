// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

/** The machine that a serialized resource may hold for parsing by patterns; this map ships none. */
public class ParsingMachine {
    public interface MachineFinder {
    }
}
