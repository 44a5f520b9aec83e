// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

/** The converters that a map may call on values; this map converts none. */
public class ConverterImpl {
}
