/*
 * Reads an XML stream whose root matches the path
 * VerifyAndGetCacheResponse|VerifyAndGetCacheResponse and feeds its values into a shared transform
 * context. The static initializer loads a restrictions object by class name and builds the
 * two-slot blocks array: block 0 for the root group and block 1 for its mandatory return field.
 * The constructor sets up an XmlParser over a namespace-aware pull parser, which is wrapped in a
 * RecursiveRegexParser when a serialized machine resource is present, and fills the shared
 * xpath-to-position map. setContext must run before parse or reset, because both use the context.
 * parse then runs the XmlParser on an Akka actor and signals the context inbox when it finishes.
 */
import akka.actor.ActorRef;
import akka.actor.UntypedActor;

import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.GroupData;
import com.contivo.mixedruntime.common.InputParser;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.common.ParsingMachine;
import com.contivo.mixedruntime.common.RecursiveRegexParser;
import com.contivo.mixedruntime.common.XmlParser;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.InputBlock;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.transform.MapTrace;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

public class In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0
  implements Input
{
  protected static final Output NOOP_VISITOR = new OutputValue()
  {
    public void value(NodeData nodeData, Object value)
    {
    }
  };
  /**
   * Tracks whether parsing has ended. It is true until a stream is supplied, and
   * InputMessage.parse sets it back to true after the parser returns or fails.
   */
  private boolean isFinished;
  
  public In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(InputStream pIs, long pContivoMaxFieldLength, boolean pIterationValidationOff)
    throws Exception
  {
    // Starts as finished, so an instance built with a null stream reports no pending work; it is
    // cleared below only when pIs is non-null.
    this.isFinished = true;
    // This field is static, so each constructor overwrites the value that both blocks later pass
    // to ParserUtil.
    iterationValidationOff = pIterationValidationOff;
    XmlPullParser pullParser = new MXParser();
    pullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
    ParsingMachine.MachineFinder machine = null;
    // The resource is looked up relative to this class. When it is absent, ser is null and the
    // plain pull parser is used unchanged.
    InputStream ser = In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.class.getResourceAsStream("In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0_regex.ser");
    
    if (ser != null)
    {
      ObjectInputStream objIn = new ObjectInputStream(ser);
      // The stored object must be a ParsingMachine.MachineFinder, or the cast throws and
      // construction fails.
      machine = (ParsingMachine.MachineFinder)objIn.readObject();
      objIn.close();
    }
    if (machine != null) {
      // The wrapper is given the root block's xpath, the same string that block 0 returns from
      // getXpath.
      pullParser = new RecursiveRegexParser(pullParser, machine, "VerifyAndGetCacheResponse|VerifyAndGetCacheResponse");
    }
    this.dataMap = new ForgetfulCache("SOURCE", true);
    // The parser is given the shared blockMap and blocks array and writes parsed values into this
    // instance's dataMap.
    this.parser = new XmlParser(pullParser, this.blockMap, blocks, this.dataMap, null, true, "<>", pContivoMaxFieldLength);
    this.parser.setInput(pIs, ENCODING);
    if (pIs != null) {
      this.isFinished = false;
    }
    // blockMap is static and shared by every instance, so it is filled under its own lock and only
    // by the first constructor that finds it empty. With two blocks, the root xpath maps to 0 and
    // the return xpath maps to 1.
    synchronized (this.blockMap) {
      if (this.blockMap.isEmpty())
      {
        for (int pos = 0; pos < blocks.length; pos++) {
          this.blockMap.put(blocks[pos].getXpath(), pos);
        }
      }
    }
  }
  
  public boolean isFinished()
  {
    return this.isFinished;
  }
  
  /**
   * Swaps in a new data map for node nodeNum and points both the context and the parser at it.
   * setContext must have run first, because transformContext is null until then.
   */
  public void reset(int nodeNum)
  {
    this.dataMap = new ForgetfulCache("SOURCE", true);
    this.transformContext.setInputDataMap(this.dataMap, nodeNum);
    this.transformContext.resetIdentityBuffer(nodeNum);
    this.parser.resetMaps(this.dataMap, null, null);
  }
  
  public boolean hasSource()
  {
    return this.parser.hasInput();
  }
  
  /**
   * oSource must be an InputStream, or the cast throws. Clearing isFinished makes the input report
   * pending work again.
   */
  public void setSource(Object oSource)
  {
    this.isFinished = false;
    this.parser.setInput((InputStream)oSource, ENCODING);
  }
  
  /**
   * Registers this instance's data map with the context and gives the context to the parser. parse
   * and reset both depend on this call.
   */
  public void setContext(Context pContext)
  {
    this.transformContext = pContext;
    this.transformContext.addInputDataMap(this.dataMap);
    this.transformContext.initializeIdentityBuffer();
    this.parser.setContext(this.transformContext);
  }
  
  public void setLoader(IDataLoader pLoader) {}
  
  public Block[] getOutputBlocks()
  {
    return blocks;
  }
  
  public Map<String, Integer> getBlockMap()
  {
    return this.blockMap;
  }
  
  /**
   * Returns the current map. reset replaces it, so a reference obtained earlier stops receiving
   * new values.
   */
  public DiskBackedMap<CacheKey, Object> getDataMap()
  {
    return this.dataMap;
  }
  
  public DiskBackedMap<CacheKey, MapTrace> getTraceMap()
  {
    return null;
  }
  
  public DiskBackedMap<CacheKey, Object> getExtraDataMap()
  {
    return null;
  }
  
  public static final IOType TYPE = IOType.XML;
  public static final String ENCODING = "UTF-8";
  private XmlParser parser;
  /**
   * Maps each block xpath to its index in blocks. It is shared across all instances.
   */
  private static Map<String, Integer> blockMap = new HashMap();
  private DiskBackedMap<CacheKey, Object> dataMap;
  private Context transformContext;
  private static boolean iterationValidationOff = false;
  
  /**
   * Installs the root group at index 0 and then, through createSourceBlocks0, the return field at
   * index 1. The static initializer calls it once.
   */
  public static void createSourceBlocks()
  {
    addBlock(new InputBlock()
    {
      private final String name = "VerifyAndGetCacheResponse";
      String xPath = "VerifyAndGetCacheResponse|VerifyAndGetCacheResponse";
      private final int depth = 2;
      
      public String getXpath()
      {
        return this.xPath;
      }
      
      public int getNumber()
      {
        return 0;
      }
      
      public int getDepth()
      {
        return this.depth;
      }
      
      public String getName()
      {
        return this.name;
      }
      
      public void populate(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> valueMap, Context ctx, Object parser, DiskBackedMap<CacheKey, MapTrace> traceMap)
      {
        CacheKey key = hierarchy.getKey(this, true);
        // parser must be an InputParser. The root block stores the current node name as its
        // value, then hands the block to the context.
        valueMap.put(key, ((InputParser)parser).getCurrNodeName());
        ctx.processBlock(this, key);
      }
      
      // Passes the shared blocks array to ParserUtil.fillNoData with 0 and 1, which are this
      // block's number and its lastChild value.
      public void finish(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> valueMap, DiskBackedMap<CacheKey, MapTrace> traceMap, Context ctx, Object parser)
      {
        ParserUtil.fillNoData(In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.blocks, 0, 1, hierarchy, valueMap, traceMap, ctx, parser);
      }
      
      public int lastChild()
      {
        return 1;
      }
      
      public void start(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> valueMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output os)
      {
        // Reads the value that populate stored. A null result throws instead of starting the
        // output group.
        Object data = ParserUtil.getData(this, 0, true, hierarchy, valueMap, ctx, traceMap);
        if (data != null) {
          os.start(new GroupData("VerifyAndGetCacheResponse", "", false, null));
        } else {
          throw new RuntimeException("Input Data does not match the Interface definition");
        }
      }
    }, 0);
    
    createSourceBlocks0();
  }
  
  public static void createSourceBlocks0()
  {
    addBlock(new InputBlock()
    {
      private final String name = "return";
      private final int depth = 3;
      
      public FieldFormat getFieldFormat()
      {
        return this.format;
      }
      
      public String getXpath()
      {
        return this.xPath;
      }
      
      public int getDepth()
      {
        return this.depth;
      }
      
      // Resolves to the root block in slot 0, which createSourceBlocks installs before it calls
      // this method.
      public Block getParent()
      {
        return In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.blocks[0];
      }
      
      public boolean isMandatory()
      {
        return true;
      }
      
      public String getName()
      {
        return this.name;
      }
      
      public String getLogicalRecord()
      {
        return "VerifyAndGetCacheResponse|VerifyAndGetCacheResponse|return";
      }
      
      public int getNumber()
      {
        return 1;
      }
      
      String xPath = "VerifyAndGetCacheResponse|VerifyAndGetCacheResponse|return";
      FieldFormat format = new FieldFormat(200, 1, 0, -1, 0, false, -1, new FieldFormat.ValueLimiters(null, false, null, false), new FieldFormat.WSPadFlags(false, FieldFormat.WSProcType.PRESERVE, true, ' ', false, false), "", null, 0, null, false, null, -1, 6, 0, true, null, false);
      
      public void populate(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> valueMap, Context ctx, Object parser, DiskBackedMap<CacheKey, MapTrace> traceMap)
      {
        CacheKey key = hierarchy.getKey(this, true);
        // Populates only once per key, so a repeated populate call at the same iteration keeps the
        // first stored value.
        if (!valueMap.containsKey(key)) {
          ParserUtil.populateField(this, key, 0, 1, In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.iterationValidationOff, true, hierarchy, valueMap, ctx, parser, traceMap, true, false);
        }
      }
      
      public void process(IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> valueMap, Context ctx, DiskBackedMap<CacheKey, MapTrace> traceMap, Output os)
      {
        // Emits the field as the return element even when the value read is null. Its 200 matches
        // the first FieldFormat argument.
        Object data = ParserUtil.getData(this, 1, In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.iterationValidationOff, hierarchy, valueMap, ctx, traceMap);
        
        os.value(new FieldData("return", "", 1, 200, false, FieldData.FieldType.element, null), data);
      }
    }, 1);
  }
  
  /**
   * Writes into the fixed two-slot array, so a position outside 0 to 1 throws
   * ArrayIndexOutOfBoundsException.
   */
  protected static void addBlock(InputBlock block, int pos)
  {
    blocks[pos] = block;
  }
  
  private static Map<String, String[][]> restrictions = new HashMap();
  /**
   * This field initializer runs before the static block below, so the array exists when
   * createSourceBlocks fills it.
   */
  public static InputBlock[] blocks = new InputBlock[2];
  
  /**
   * Carries the parse job to the actor. InputTerminated counts as a normal stop, and any other
   * Exception is passed to the context's terminate.
   */
  public class InputMessage
  {
    public void parse()
    {
      try
      {
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.this.parser.parse();
      }
      catch (ParserUtil.InputTerminated terminativeException) {}catch (Exception e)
      {
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.this.transformContext.terminate(e);
      }
      // After either outcome, the input is marked finished.
      In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.this.isFinished = true;
      // The empty message wakes the output side, which waits on the same context inbox between
      // retries.
      In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.this.transformContext.getInbox().getRef().tell("", ActorRef.noSender());
    }
  }
  
  public void parse()
  {
    // Each call creates a new, uniquely named actor, so the parse runs asynchronously and this
    // method returns at once.
    this.transformContext.addActor(InputActor.class, getClass().getName() + UUID.randomUUID().toString()).tell(new InputMessage(), ActorRef.noSender());
  }
  
  public static class InputActor
    extends UntypedActor
  {
    public void onReceive(Object message)
      throws Exception
    {
      if ((message instanceof In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.InputMessage))
      {
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.InputMessage parseMsg = (In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.InputMessage)message;
        // The actor stops itself before parsing, so each actor handles a single parse message.
        getContext().stop(getSelf());
        parseMsg.parse();
      }
    }
  }
  
  private static IterationList copy(IterationHierarchy hierarchy)
  {
    IterationList copy = new IterationList();
    copy.copy((IterationList)hierarchy);
    return copy;
  }
  
  private static List<Integer> getRealIndices(Block block, IterationList key, DiskBackedMap<CacheKey, Object> map)
  {
    if ((block.isLooping()) && 
      (!map.containsKey(key.getLoopKey(block, true)))) {
      return null;
    }
    List<Integer> indices = new ArrayList();
    key.addIndex(0);
    CacheKey loopKey = key.getKey(block, true);
    while (map.containsKey(loopKey))
    {
      Object index = map.get(loopKey);
      if ((index instanceof Integer))
      {
        indices.add((Integer)index);
        key.addIndex(key.removeLastIndex() + 1);
        loopKey = key.getKey(block, true);
      }
      else
      {
        break;
      }
    }
    key.removeLastIndex();
    return indices;
  }
  
  static
  {
    try
    {
      // The restrictions class is loaded by name through this class's loader. Any failure becomes
      // an ExceptionInInitializerError, which leaves the class unusable.
      restrictions = ((Restrictions)In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.class.getClassLoader().loadClass("S_Restriction_In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0").newInstance()).getRestrictions();
      
      // Blocks are built only after the restrictions load succeeds.
      createSourceBlocks();
    }
    catch (Exception e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }
}
