// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.util.XmlPullUtil;

/**
 * Walks an input document by local names and populates the input's blocks. The root element is the block
 * "root|root", an element n under the block P the block "P|n", or else, when a looping group G under P has
 * a block "G|n", a new iteration of G. An element that no block describes is skipped whole.
 */
public class XmlParser implements InputParser {
    private static final Output DISCARD = new OutputValue() {
        public void value(NodeData node, Object value) {
        }
    };

    private final XmlPullParser parser;
    private final Map<String, Integer> blockMap;
    private final InputBlock[] blocks;
    private final long maxFieldLength;
    private DiskBackedMap<CacheKey, Object> dataMap;
    private Context context;
    private InputStream input;
    private String encoding;
    private String currText;

    public XmlParser(XmlPullParser parser, Map<String, Integer> blockMap, InputBlock[] blocks, DiskBackedMap<CacheKey, Object> dataMap,
                     DiskBackedMap<CacheKey, MapTrace> traceMap, boolean namespaceAware, String delimiters, long maxFieldLength) {
        this.parser = parser;
        this.blockMap = blockMap;
        this.blocks = blocks;
        this.dataMap = dataMap;
        this.maxFieldLength = maxFieldLength;
    }

    public void setInput(InputStream input, String encoding) {
        this.input = input;
        this.encoding = encoding;
    }

    public boolean hasInput() {
        return input != null;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void resetMaps(DiskBackedMap<CacheKey, Object> dataMap, DiskBackedMap<CacheKey, MapTrace> traceMap, DiskBackedMap<CacheKey, Object> extraDataMap) {
        this.dataMap = dataMap;
    }

    public String getCurrNodeName() {
        return parser.getName();
    }

    public String getCurrText() {
        return currText;
    }

    /** Parses the whole document, checks it through block 0's start, then tells the context it is complete. */
    public void parse() throws Exception {
        context.setParsing(true);
        try {
            parser.setInput(input, encoding);
            IterationList hierarchy = new IterationList();
            parser.nextTag();
            element(parser.getName() + "|" + parser.getName(), hierarchy);
            blocks[0].start(hierarchy, dataMap, context, null, DISCARD);
            context.setComplete(dataMap);
        } finally {
            context.setParsing(false);
        }
    }

    /** Reads the element at the current start tag as the block with this xpath. */
    private void element(String xpath, IterationList hierarchy) throws Exception {
        Integer number = blockMap.get(xpath);
        if (number == null) {
            XmlPullUtil.skipSubTree(parser);
            return;
        }
        InputBlock block = blocks[number];
        if (block.getFieldFormat() != null) {
            currText = parser.nextText();
            if (maxFieldLength > 0 && currText.length() > maxFieldLength) {
                throw new Exception("The field " + xpath + " is longer than the max field length " + maxFieldLength + ".");
            }
            block.populate(hierarchy, dataMap, context, this, null);
            return;
        }
        block.populate(hierarchy, dataMap, context, this, null);
        Map<InputBlock, Integer> loops = new LinkedHashMap<>();
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            String name = parser.getName();
            InputBlock loop = blockMap.containsKey(xpath + "|" + name) ? null : loopOf(block, name);
            if (loop == null) {
                element(xpath + "|" + name, hierarchy);
                continue;
            }
            loops.merge(loop, 0, (last, first) -> last + 1);
            hierarchy.addIndex(loops.get(loop));
            loop.populate(hierarchy, dataMap, context, this, null);
            element(loop.getXpath() + "|" + name, hierarchy);
            loop.finish(hierarchy, dataMap, null, context, this);
            hierarchy.removeLastIndex();
        }
        for (InputBlock loop : loops.keySet()) {
            loop.endLoop(hierarchy, dataMap, this, context);
        }
        block.finish(hierarchy, dataMap, null, context, this);
    }

    /** The looping group under block that has a block for an element of this name, or null. */
    private InputBlock loopOf(InputBlock block, String name) {
        for (InputBlock candidate : blocks) {
            if (candidate.isLooping() && candidate.getParent() == block && blockMap.containsKey(candidate.getXpath() + "|" + name)) {
                return candidate;
            }
        }
        return null;
    }
}
