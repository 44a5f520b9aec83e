// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

public class FieldData extends NodeData {
    public enum FieldType {
        element
    }

    public FieldData(String name, String nameSpace, int kind, int type, boolean isAttribute, FieldType fieldType, Boolean nillable) {
        super(name);
    }

    public FieldData(String name, String nameSpace, int kind, int type, boolean isAttribute, FieldType fieldType, Boolean nillable, Object attributes, boolean isArray, String localName) {
        this(name, nameSpace, kind, type, isAttribute, fieldType, nillable);
    }
}
