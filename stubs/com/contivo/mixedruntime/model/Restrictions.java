// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.model;

import java.util.Map;

/** The restriction tables of a map or of one of its inputs, by name. */
public interface Restrictions {
    Map<String, String[][]> getRestrictions();
}
