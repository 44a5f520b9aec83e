// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime;

/** A loader that an input or transform may be given; this map loads nothing through one. */
public interface IDataLoader {
}
