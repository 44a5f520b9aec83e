// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.wrapper.classic.XmlPullParserDelegate;

/** Wraps a pull parser for parsing by patterns; without a machine of this map it passes every call on. */
public class RecursiveRegexParser extends XmlPullParserDelegate {
    public RecursiveRegexParser(XmlPullParser parser, ParsingMachine.MachineFinder finder, String rootXpath) {
        super(parser);
    }
}
