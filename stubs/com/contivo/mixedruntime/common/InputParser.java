// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

/** What the blocks of an input read from the parser that populates them. */
public interface InputParser {
    /** The local name of the current element. */
    String getCurrNodeName();

    /** The text of the current field element. */
    String getCurrText();
}
