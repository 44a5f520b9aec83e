// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.transform;

/** One entry of a trace map; this map keeps no trace. */
public class MapTrace {
}
