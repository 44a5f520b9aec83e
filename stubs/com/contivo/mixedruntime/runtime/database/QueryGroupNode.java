// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.runtime.database;

/** Names the attribute fields that a transform may declare; this map declares none. */
public class QueryGroupNode {
    public static class AttrField {
    }
}
