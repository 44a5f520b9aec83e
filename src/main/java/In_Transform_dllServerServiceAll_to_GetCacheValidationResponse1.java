/*
 * Reads one XML stream and exposes its content as ten input blocks: a root at "output|output", the
 * result_code and mincache fields, and a spares_drives group that holds a looping choice with four
 * fields. The static initializer loads the restrictions by class name and fills the shared blocks
 * array. The constructor builds a pull parser, wraps it with a regex parser when a serialized
 * finder resource exists, maps each block xpath to its index once, and hands all of it to an
 * XmlParser. setContext must run before parse or reset, because both use transformContext. parse
 * sends a message to a new actor that stops itself and runs the parser, then marks the input
 * finished and signals the context inbox.
 */
import com.contivo.mixedruntime.common.FieldFormat;

public class In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1 implements com.contivo.mixedruntime.model.Input {
    /**
     * Fixed input kind reported to the runtime; the constructor and setSource read the stream with
     * the ENCODING below.
     */
    public static final com.contivo.mixedruntime.model.IOType TYPE = com.contivo.mixedruntime.model.IOType.XML;
    public static final String ENCODING = "UTF-8";
    /**
     * Owns the wrapped pull parser. All parsing, input switching and map resets for this instance
     * go through it.
     */
    private com.contivo.mixedruntime.common.XmlParser parser;
    /**
     * Static and shared by every instance: the xpath of each block mapped to its index in blocks.
     * The first constructor to find it empty fills it, and each XmlParser receives this same map.
     */
    private static java.util.Map<String,Integer> blockMap = new java.util.HashMap();
    /**
     * Per-instance cache that the blocks' populate methods write into. reset swaps in a new one,
     * so every holder of the old reference must be told again, as reset does through the context.
     */
    private com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap;
    private com.contivo.mixedruntime.common.Context transformContext;
    /**
     * Starts true, so an instance built with a null stream and never given a source reports
     * finished at once. The constructor and setSource clear it, and InputMessage.parse sets it
     * again once parsing ends.
     */
    private boolean isFinished = true;
    /**
     * Static, so each constructor overwrites it for all instances. The anonymous blocks read it
     * directly when they fetch and populate values.
     */
    private static boolean iterationValidationOff = false;
    /**
     * The static initializer replaces this empty map with the one returned by the loaded
     * restrictions class.
     */
    private static java.util.Map<String,String[][]> restrictions = new java.util.HashMap();
    /**
     * Ten slots. Each block sits at the index its getNumber returns, and child blocks find their
     * parents by index (0, 3 or 4), so both numbering schemes must stay in step.
     */
    public static com.contivo.mixedruntime.model.InputBlock[] blocks = new com.contivo.mixedruntime.model.InputBlock [10];
    /**
     * An Output whose value callback ignores every node and value it receives.
     */
    protected static final com.contivo.mixedruntime.model.Output NOOP_VISITOR = new com.contivo.mixedruntime.model.OutputValue (){
        public void value(com.contivo.mixedruntime.common.NodeData nodeData, Object value) {
        }
    };
    static {
        // Loads the restrictions, then builds the block tree. Both run once, when the class is
        // initialized.
        try {
            // The class is found by name through this class's loader and built with newInstance,
            // so it needs an accessible no-argument constructor and must implement Restrictions,
            // or the cast fails.
            restrictions = ((com.contivo.mixedruntime.model.Restrictions)In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1.class.getClassLoader().loadClass("S_Restriction_In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1").newInstance()).getRestrictions();
            createSourceBlocks();
        } catch (Exception e) {
            // Any failure aborts class initialization. The JVM then reports later uses of this
            // class as NoClassDefFoundError, so the first error is the one that explains the
            // cause.
            throw new ExceptionInInitializerError(e);
        }
    }
    /**
     * maxFieldLength goes straight to the XmlParser. iterationValidationOffB sets the static flag
     * for every instance, not just this one.
     */
    public In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(java.io.InputStream inputStream, long maxFieldLength, boolean iterationValidationOffB) throws Exception{
        iterationValidationOff = iterationValidationOffB;
        // The MXParser is the base pull parser, with namespace processing turned on before any
        // input is set.
        org.xmlpull.v1.XmlPullParser xmlParser = new org.xmlpull.mxp1.MXParser();
        xmlParser.setFeature(org.xmlpull.v1.XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        com.contivo.mixedruntime.common.ParsingMachine.MachineFinder finder = null;
        // An optional serialized regex machine wraps the pull parser when present
        java.io.InputStream stream = In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1.class.getResourceAsStream("In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1_regex.ser");
        // getResourceAsStream returns null when the resource is absent, so finder stays null and
        // the plain pull parser is used.
        if(stream != null) {
            java.io.ObjectInputStream objInStream = new java.io.ObjectInputStream(stream);
            // A missing class for the serialized object raises ClassNotFoundException, which
            // escapes the constructor through its throws clause.
            finder = (com.contivo.mixedruntime.common.ParsingMachine.MachineFinder)objInStream.readObject();
            objInStream.close();
        }
        if(finder != null) {
            // The wrapper is given the same root xpath that block 0 uses.
            xmlParser = new com.contivo.mixedruntime.common.RecursiveRegexParser(xmlParser, finder, "output|output");
        }
        // Fresh cache for this instance. reset builds another with the same arguments.
        dataMap = new com.contivo.mixedruntime.model.ForgetfulCache("SOURCE", true);
        // The shared blockMap is handed over as a reference. On the first construction it is still
        // empty here, but it is filled below before the constructor returns, so it is complete by
        // the time parse runs.
        parser = new com.contivo.mixedruntime.common.XmlParser(xmlParser, blockMap, blocks, dataMap, null, true, "<>", maxFieldLength);
        // setInput is called even when the stream is null. Only the check below tells the two
        // cases apart.
        parser.setInput(inputStream, ENCODING);
        // With a null stream, isFinished stays true until setSource supplies one.
        if(inputStream != null) {
            isFinished = false;
        }
        // The emptiness check sits inside the lock, so an input built meanwhile waits until the
        // map holds every block.
        synchronized(blockMap) {
            if(blockMap.isEmpty()) {
                // Relies on the static initializer having filled every slot; an empty slot would
                // throw a NullPointerException here. Example: block 2 adds
                // "output|output|mincache" mapped to 2.
                for(int x = 0; x < blocks.length; x++) {
                    blockMap.put(blocks[x].getXpath(), x);
                }
            }
        }
    }
    /**
     * Read by the runtime to learn whether parsing has ended; the actor thread sets it to true
     * when parsing ends.
     */
    public boolean isFinished() {
        return isFinished;
    }
    /**
     * Discards every value cached so far. The new map replaces the old one in the context slot for
     * nodeNum, that node's identity buffer is cleared, and the parser is pointed at the new map.
     * Calling this before setContext throws a NullPointerException, because transformContext is
     * still null.
     */
    public void reset(int nodeNum) {
        dataMap = new com.contivo.mixedruntime.model.ForgetfulCache("SOURCE", true);
        transformContext.setInputDataMap(dataMap, nodeNum);
        transformContext.resetIdentityBuffer(nodeNum);
        parser.resetMaps(dataMap, null, null);
    }
    /**
     * Delegates to the parser, which knows whether an input stream was set.
     */
    public boolean hasSource() {
        return parser.hasInput();
    }
    /**
     * The source must be an InputStream, or the cast throws ClassCastException. isFinished is
     * cleared first, so a caller polling it does not see the previous run's true once the new
     * input is set.
     */
    public void setSource(Object source) {
        isFinished = false;
        parser.setInput((java.io.InputStream)source, ENCODING);
    }
    /**
     * Must come before parse and reset. It registers the current dataMap with the context, sets up
     * the identity buffer, and lets the parser report to the same context.
     */
    public void setContext(com.contivo.mixedruntime.common.Context context) {
        this.transformContext = context;
        transformContext.addInputDataMap(dataMap);
        transformContext.initializeIdentityBuffer();
        parser.setContext(transformContext);
    }
    /**
     * The loader is ignored; all blocks are built statically.
     */
    public void setLoader(com.contivo.mixedruntime.IDataLoader loader) {
    }
    /**
     * Returns the shared static array itself, not a copy, so any change a caller makes is seen by
     * every instance.
     */
    public com.contivo.mixedruntime.model.Block[] getOutputBlocks() {
        return blocks;
    }
    public java.util.Map<String,Integer> getBlockMap() {
        return blockMap;
    }
    public com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> getDataMap() {
        return dataMap;
    }
    /**
     * No trace map is kept for this input.
     */
    public com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> getTraceMap() {return null;}
    /**
     * No extra data map exists for this input, so callers get null.
     */
    public com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> getExtraDataMap() {
        return null;
    }
    /**
     * Puts the root block in slot 0, then calls createSourceBlocks0 for slots 1 to 9. The root
     * must exist first, because children return blocks[0] as their parent.
     */
    public static void createSourceBlocks(){
        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Path segments are separated by '|'. The depth below equals the segment count: this
            // path has two segments and depth 2.
            String xPath = "output|output";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 0;
            }
            // Reads the depth field declared further down. Field initializers run when the
            // anonymous object is created, so the value is set before any call.
            public int getDepth() {
                return depth;
            }

            private final String name = "output";
            private final int depth = 2;
            public String getName() {
                return name;
            }
            // Root start. getData is called with true for the validation argument regardless of
            // the static flag. If no data exists for the root, the input cannot match the expected
            // layout, so an exception stops the transform instead of opening an empty group.
            public void start(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                if(com.contivo.mixedruntime.model.ParserUtil.getData(this, 1, true, currentIterations, dataSource, blockContext, traceMap) != null) {
                    output.start(new com.contivo.mixedruntime.common.GroupData("output","", false, null));
                } else {
                    throw new RuntimeException("Input Data does not match the Interface definition");
                }
            }
            public void finish(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.common.Context context, Object inputParser) {
                // Passes the range from index 0 through lastChild, which spans all ten blocks.
                com.contivo.mixedruntime.model.ParserUtil.fillNoData(blocks, 0, lastChild(), hierarchy, dataMap, traceMap, context, inputParser);
            }
            public int lastChild() {
                // Index of the last descendant in blocks, drive_count. The root's range is
                // therefore 0 to 9.
                return 9;
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                // The value stored for the root is the current node name from the parser. The
                // context is then told that this block has a value at that key.
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                dataMap.put(key, ((com.contivo.mixedruntime.common.InputParser)inputParser).getCurrNodeName());
                context.processBlock(this, key);
            }
        },0);
        createSourceBlocks0();
    }

    public static void createSourceBlocks0(){
        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Three segments, so depth 3, and the parent is the root in slot 0.
            String xPath = "output|output|result_code";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 1;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[0];
            }
            private final String name = "result_code";
            private final int depth = 3;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                // Fetches the cached value for this field; the static flag controls iteration
                // validation. The value may be null when the element was absent, and it is passed
                // on unchanged.
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 1, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                // The 2 and 16 given here are the same first two numbers as in this block's
                // FieldFormat below.
                output.value(new com.contivo.mixedruntime.common.FieldData("result_code","", 2, 16, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            // Format used when the value is read. The value limiter gets -128 and 127 as its
            // bounds.
            FieldFormat format = new FieldFormat(16, 2, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(-128d, true, 127d, true), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            // Mandatory, unlike the fields inside the choice group.
            public boolean isMandatory() {
                return true;
            }
            // Populates only when the key is still absent, so a second value at the same iteration
            // key does not replace the first one here.
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            // The logical record is the full xpath string.
            public String getLogicalRecord() {
                return "output|output|result_code";
            }
        },1);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Same shape as result_code: a mandatory child of the root, in slot 2.
            String xPath = "output|output|mincache";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 2;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[0];
            }
            private final String name = "mincache";
            private final int depth = 3;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                // Fetched with the same arguments as result_code; only the block differs.
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 1, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                output.value(new com.contivo.mixedruntime.common.FieldData("mincache","", 2, 16, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            // Same format arguments as result_code, including the -128 and 127 limiter bounds.
            FieldFormat format = new FieldFormat(16, 2, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(-128d, true, 127d, true), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            public boolean isMandatory() {
                return true;
            }
            // First value per key wins, as for result_code.
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            public String getLogicalRecord() {
                return "output|output|mincache";
            }
        },2);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Group block in slot 3. Its single child is the looping choice in slot 4, which in
            // turn holds slots 5 to 9.
            String xPath = "output|output|spares_drives";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 3;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[0];
            }
            private final String name = "spares_drives";
            private final int depth = 3;
            public String getName() {
                return name;
            }
            // Unlike the root, this opens its group only when a real value exists: a null or a
            // no-data marker opens nothing and throws nothing.
            public void start(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 1, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                if(value != null && !com.contivo.mixedruntime.model.ParserUtil.isNoData(value)) {
                    output.start(new com.contivo.mixedruntime.common.GroupData("spares_drives","", false, null));
                }
            }
            public void finish(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.common.Context context, Object inputParser) {
                // Covers blocks 3 to 9, this group and everything below it. The extra false
                // argument differs from the root's call.
                com.contivo.mixedruntime.model.ParserUtil.fillNoData(blocks, 3, lastChild(), hierarchy, dataMap, traceMap, context, inputParser, false);
            }
            public int lastChild() {
                // Same last descendant as the root, because drive_count ends both subtrees.
                return 9;
            }
            public boolean isMandatory() {
                return true;
            }
            // No attribute fields, so getAttrFieldPaths returns an empty fixed-size list.
            final String[] attrFields = new String []{
            };
            public java.util.List<String> getAttrFieldPaths() {
                return java.util.Arrays.asList(attrFields);
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    // Groups use populateGroup rather than populateField, with the same 0 and 1
                    // index arguments that the fields use.
                    com.contivo.mixedruntime.model.ParserUtil.populateGroup(this, key, 0, 1, iterationValidationOff, hierarchy, dataMap, context, inputParser, traceMap);
                }
            }
        },3);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // The segment "choice%1" keeps its percent sign in the xpath, while getName below
            // reports "choice_1".
            String xPath = "output|output|spares_drives|choice%1";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 4;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[3];
            }
            private final String name = "choice_1";
            private final int depth = 4;
            public String getName() {
                return name;
            }
            public void start(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                // Passes 0 where the blocks above pass 1. The five blocks under it (this one and
                // slots 5 to 9) do the same.
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 0, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                if(value != null && !com.contivo.mixedruntime.model.ParserUtil.isNoData(value)) {
                    output.start(new com.contivo.mixedruntime.common.GroupData("choice_1","", false, null));
                }
            }
            public void finish(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.common.Context context, Object inputParser) {
                // Covers this choice and its four fields, blocks 4 to 9.
                com.contivo.mixedruntime.model.ParserUtil.fillNoData(blocks, 4, lastChild(), hierarchy, dataMap, traceMap, context, inputParser, false);
            }
            public int lastChild() {
                return 9;
            }
            public boolean isMandatory() {
                // Optional, so a spares_drives with no choice entries still passes.
                return false;
            }
            final String[] attrFields = new String []{
            };
            public java.util.List<String> getAttrFieldPaths() {
                return java.util.Arrays.asList(attrFields);
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                // The empty namespace is set on the key before the lookup, so the presence check
                // and the stored entry use the same key.
                key.setNameSpace(getNameSpace());
                if(!dataMap.containsKey(key)) {
                    // Unlike the fixed 0 in the other populate calls, the start index comes from
                    // the hierarchy's current index for this loop, and -1 is passed where the
                    // others pass 1.
                    com.contivo.mixedruntime.model.ParserUtil.populateGroup(this, key, hierarchy.getIndex(this, false), -1, iterationValidationOff, hierarchy, dataMap, context, inputParser, traceMap);
                }
            }
            public void endLoop(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, Object inputParser, com.contivo.mixedruntime.common.Context context) {
                // Uses the loop key, which is distinct from the per-iteration key built in
                // populate.
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getLoopKey(this, true);
                if(!dataMap.containsKey(key)) {
                    // Stores the last path segment as the value. Example: for
                    // "output|output|spares_drives|choice%1" the last '|' is just before
                    // "choice%1", so that text is stored. The presence check runs this at most
                    // once per loop key.
                    dataMap.put(key, xPath.substring(xPath.lastIndexOf('|') + 1, xPath.length()));
                    context.processBlock(this, key);
                }
            }
            public String getNameSpace() {
                return "";
            }
            public boolean isLooping(){
                // Marks this as the only block that loops, which is what lets getRealIndices look
                // up a loop key for it.
                return true;
            }
        },4);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // First of four fields in the choice, all with parent blocks[4] and depth 5.
            String xPath = "output|output|spares_drives|choice%1|drive_size";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 5;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[4];
            }
            private final String name = "drive_size";
            private final int depth = 5;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                // Fields inside the loop fetch with 0, matching their parent choice.
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 0, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                output.value(new com.contivo.mixedruntime.common.FieldData("drive_size","", 2, 17, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            // Uses 17 and the bounds -32768 and 32767, where result_code and mincache use 16 and
            // -128 to 127.
            FieldFormat format = new FieldFormat(17, 2, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(-32768d, true, 32767d, true), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            // Optional, like every field in the choice.
            public boolean isMandatory() {
                return false;
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            public String getLogicalRecord() {
                return "output|output|spares_drives|choice%1|drive_size";
            }
        },5);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Uses the same 16 and -128 to 127 settings as result_code, not those of its sibling
            // drive_size.
            String xPath = "output|output|spares_drives|choice%1|drive_speed";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 6;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[4];
            }
            private final String name = "drive_speed";
            private final int depth = 5;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 0, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                output.value(new com.contivo.mixedruntime.common.FieldData("drive_speed","", 2, 16, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            FieldFormat format = new FieldFormat(16, 2, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(-128d, true, 127d, true), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            public boolean isMandatory() {
                return false;
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                // Absent keys only, as in every populate method here.
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            public String getLogicalRecord() {
                return "output|output|spares_drives|choice%1|drive_speed";
            }
        },6);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // The only text-like entry here: 1 and 200 in both its FieldData and its FieldFormat.
            String xPath = "output|output|spares_drives|choice%1|drive_connectivity";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 7;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[4];
            }
            private final String name = "drive_connectivity";
            private final int depth = 5;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 0, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                output.value(new com.contivo.mixedruntime.common.FieldData("drive_connectivity","", 1, 200, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            // Null limiter bounds with false flags, and the third WSPadFlags argument set to true,
            // where every other field passes false.
            FieldFormat format = new FieldFormat(200, 1, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(null, false, null, false), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, true, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            public boolean isMandatory() {
                return false;
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            public String getLogicalRecord() {
                return "output|output|spares_drives|choice%1|drive_connectivity";
            }
        },7);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Same 17 and -32768 to 32767 settings as drive_size.
            String xPath = "output|output|spares_drives|choice%1|drive_format";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 8;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[4];
            }
            private final String name = "drive_format";
            private final int depth = 5;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 0, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                output.value(new com.contivo.mixedruntime.common.FieldData("drive_format","", 2, 17, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            FieldFormat format = new FieldFormat(17, 2, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(-32768d, true, 32767d, true), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            public boolean isMandatory() {
                return false;
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            public String getLogicalRecord() {
                return "output|output|spares_drives|choice%1|drive_format";
            }
        },8);

        addBlock(new com.contivo.mixedruntime.model.InputBlock (){
            // Last block in the array. Index 9 is the lastChild value that the root, the group and
            // the choice all report.
            String xPath = "output|output|spares_drives|choice%1|drive_count";
            public String getXpath() {
                return xPath;
            }
            public int getNumber() {
                return 9;
            }
            public int getDepth() {
                return depth;
            }

            public com.contivo.mixedruntime.model.Block getParent() {
                return blocks[4];
            }
            private final String name = "drive_count";
            private final int depth = 5;
            public String getName() {
                return name;
            }
            public void process(com.contivo.mixedruntime.common.IterationHierarchy currentIterations, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataSource, com.contivo.mixedruntime.common.Context blockContext, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap, com.contivo.mixedruntime.model.Output output) {
                Object value = com.contivo.mixedruntime.model.ParserUtil.getData(this, 0, iterationValidationOff, currentIterations, dataSource, blockContext, traceMap);
                // Same 2 and 17 as drive_size and drive_format.
                output.value(new com.contivo.mixedruntime.common.FieldData("drive_count","", 2, 17, false, com.contivo.mixedruntime.common.FieldData.FieldType.element, null), value);
            }
            FieldFormat format = new FieldFormat(17, 2, 0, -1, 0, false, -1, new com.contivo.mixedruntime.common.FieldFormat.ValueLimiters(-32768d, true, 32767d, true), new com.contivo.mixedruntime.common.FieldFormat.WSPadFlags(false, com.contivo.mixedruntime.common.FieldFormat.WSProcType.PRESERVE, false, ' ', false, false), "", null, 0, null, false, null, -1, 6, 1, true, null, false );
            public com.contivo.mixedruntime.common.FieldFormat getFieldFormat() {
                return format;
            }
            public boolean isMandatory() {
                return false;
            }
            public void populate(com.contivo.mixedruntime.common.IterationHierarchy hierarchy, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> dataMap, com.contivo.mixedruntime.common.Context context, Object inputParser, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,com.contivo.transform.MapTrace> traceMap) {
                com.contivo.mixedruntime.common.CacheKey key = hierarchy.getKey(this, true);
                if(!dataMap.containsKey(key)) {
                    com.contivo.mixedruntime.model.ParserUtil.populateField(this, key, 0, 1, iterationValidationOff, true, hierarchy, dataMap, context, inputParser, traceMap, true, false);
                }
            }
            public String getLogicalRecord() {
                return "output|output|spares_drives|choice%1|drive_count";
            }
        },9);

    }

    /**
     * Number must be below blocks.length (10), or the array store throws. It must also equal the
     * block's getNumber, because parents and blockMap both rely on the slot index.
     */
    protected static void addBlock(com.contivo.mixedruntime.model.InputBlock block, int number){
        blocks[number] = block;
    }
    /**
     * Each call creates a new actor. The random UUID makes its name unique, so repeated calls do
     * not reuse a name. Needs setContext first, since the context creates the actor.
     */
    public void parse() {
        transformContext.addActor(InputActor.class, getClass().getName() + java.util.UUID.randomUUID().toString())
            .tell(new InputMessage(), akka.actor.ActorRef.noSender());
    }

    /**
     * Handles only InputMessage; any other message is ignored.
     */
    public static class InputActor extends akka.actor.UntypedActor {
        @Override
        public void onReceive(Object msg) throws Exception {
            if(msg instanceof InputMessage) {
                InputMessage theMsg = (InputMessage) msg;
                // Akka applies a stop after the current message finishes, so the parse below still
                // runs to completion. The actor then receives nothing more.
                getContext().stop(getSelf());
                theMsg.parse();
            }
        }
    }

    /**
     * Non-static inner class, so it reaches this instance's parser, context and isFinished. It can
     * only be created through an instance.
     */
    public class InputMessage {
        public void parse() {
            try {
                // Blocks the actor's thread until the whole stream is read or an exception ends
                // it.
                parser.parse();
            } catch (com.contivo.mixedruntime.model.ParserUtil.InputTerminated e) {
            } catch (Exception e ) {
                // InputTerminated is swallowed above as a normal end. Any other Exception is
                // handed to the context, which ends the transform with it.
                transformContext.terminate(e);
            }
            // Reached after normal completion and after either caught exception. An Error thrown
            // by the parser skips this and the signal below.
            isFinished = true;
            // The empty-string message tells the context's inbox that this input is done.
            transformContext.getInbox().getRef().tell("", akka.actor.ActorRef.noSender());
        }
    }

    private static com.contivo.mixedruntime.common.IterationList copy(com.contivo.mixedruntime.common.IterationHierarchy source) {
        com.contivo.mixedruntime.common.IterationList copy = new com.contivo.mixedruntime.common.IterationList();
        // The source must actually be an IterationList, or the cast throws ClassCastException. The
        // result is a new list filled from the source.
        copy.copy((com.contivo.mixedruntime.common.IterationList)source);
        return copy;
    }

    /**
     * Returns null when the block loops and its loop key is absent. Otherwise it walks indices 0,
     * 1, 2 and so on under the current iteration path, collecting each stored Integer. It stops at
     * the first missing key or at the first value that is not an Integer. Example: Integers stored
     * at 0 and 1 and nothing at 2 give a list of those two values. On return, key has the same
     * depth it had on entry.
     */
    private static java.util.List<Integer> getRealIndices(com.contivo.mixedruntime.model.Block block, com.contivo.mixedruntime.common.IterationList key, com.contivo.mixedruntime.model.DiskBackedMap<com.contivo.mixedruntime.common.CacheKey,Object> data) {
        if (block.isLooping() && !data.containsKey(key.getLoopKey(block, true))) return null;
        java.util.List<Integer> indices = new java.util.ArrayList();
        // This pushes a trailing index that the loop advances in place. It is popped again after
        // the loop, so the caller's key keeps its original depth.
        key.addIndex(0);
        // Built after the push, so this key includes the trailing index, starting at 0.
        com.contivo.mixedruntime.common.CacheKey matchKey = key.getKey(block, true);
        Object index;
        while (data.containsKey(matchKey)) {
            index = data.get(matchKey);
            // A non-Integer value ends the walk early, yet the pop below still runs, so key depth
            // stays balanced.
            if (!(index instanceof Integer)) break;
            indices.add((Integer) index);
            // removeLastIndex returns the popped value. Example: 1 is popped and 2 is pushed, and
            // the next key is built at index 2.
            key.addIndex(key.removeLastIndex() + 1);
            matchKey = key.getKey(block, true);
        }
        // Runs even when the loop never ran, undoing the single push made before the loop.
        key.removeLastIndex();
        return indices;
    }
}
