/*
 * Maps two XML inputs, a cache-verification response and an "output" document, onto three XML
 * targets rooted at PO_S, PO_T and ASN_S, using a static table of thirteen target blocks that the
 * runtime walks. Class loading fills shared metadata, loads restriction data from a companion
 * class and then builds the blocks. initializeTransform must be called with both inputs before any
 * field block is populated or asked for dependencies, because those blocks read the static input
 * block tables it captures. Each field block pulls one value from an input block, formats it, then
 * either streams it to a visitor or stores it in the per-instance data map. The ASN group is a
 * loop group tied to a block of the second input, and its two fields copy that loop control.
 */
import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.IDataLoader;
import com.contivo.mixedruntime.MessageConstants;
import com.contivo.mixedruntime.RuntimeMessageException;
import com.contivo.mixedruntime.TransformInfo;
import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.FieldFormat;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.common.NodeData;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.BlockBase;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.ForgetfulCache;
import com.contivo.mixedruntime.model.IOType;
import com.contivo.mixedruntime.model.Input;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.OutputValue;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Restrictions;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.model.ValueOutput;
import com.contivo.mixedruntime.runtime.database.QueryGroupNode;
import com.contivo.mixedruntime.runtime.wrapper.PropertyNames;
import com.contivo.mixedruntime.runtime.wrapper.TransformClassProperties;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MessageInfo;
import com.contivo.transform.Tag;
import com.contivo.util.UnexpectedException;
import com.contivo.util.lang.ListUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One class serves as both the transform and the holder of its block table; block state is static
 * and shared by all instances, while dataMap and transformContext belong to each instance.
 */
public class Transform_dllServerServiceAll_to_GetCacheValidationResponse implements Transform,MessageConstants,PropertyNames,TransformClassProperties
{
	/**
	 * An Output whose value callback has an empty body, so any value sent to it is dropped.
	 */
	protected static final Output NOOP_VISITOR = new OutputValue(){
public void value(NodeData nodeData,Object value){}
};
/**
 * Xpath-to-index maps and block arrays of the first and second inputs. They are captured from the
 * inputs on the first initialization only and then shared by every instance, so the field blocks'
 * index lookups assume every later run passes inputs with the same layout.
 */
private static Map<String,Integer> inputBlockMap1;
private static Map<String,Integer> inputBlockMap2;
/**
 * Volatile, so a thread that sees a non-null array from another thread's initialization also sees
 * its contents.
 */
private static volatile Block[] inputBlocks1;
private static volatile Block[] inputBlocks2;
/**
 * Maps each target block's xpath to its index in blocks. initializeTransform fills it once under a
 * lock, for example "TrainingPO_S|PO_S|ShipTo|Address" maps to 3.
 */
private static Map<String,Integer> blockMap=new HashMap();
private Context transformContext;
/**
 * Target values keyed by CacheKey. A field block's populate method writes here only when it is
 * called with no visitor.
 */
private DiskBackedMap<CacheKey,Object> dataMap;
/**
 * Static descriptive properties, set in the static initializer and served through getProperty and
 * getProperties.
 */
private static TransformInfo info=new TransformInfo();
private static List<javax.xml.namespace.QName> sourceQNames=new ArrayList();
private static List<IOType> sourceTypes=new ArrayList();
private static List<javax.xml.namespace.QName> targetQNames=new ArrayList();
private static List<IOType> targetTypes=new ArrayList();
private static List<Boolean> targetRoots=new ArrayList();
private static List<Boolean> targetArrays=new ArrayList();
public Transform_dllServerServiceAll_to_GetCacheValidationResponse()
{
}
/**
 * Spreads a varargs call onto the two-input form. A missing first or second entry becomes null,
 * which makes the two-input form throw, and entries after the second are ignored.
 */
public void initializeTransform(Context context,Input... inputArray) throws Exception
{
this.initializeTransform(context,inputArray.length>0?inputArray[0]:null,inputArray.length>1?inputArray[1]:null);
}
/**
 * Always reports completion, and reset below does nothing, so this class keeps no per-run progress
 * of its own.
 */
public boolean isFinished()
{
return true;
}
public void reset(int index)
{
}
public void setContext(Context context)
{
this.transformContext=context;
}
/**
 * Order matters here. Each input gets the context before its block tables are read, the target
 * data map and temporary fields exist before dependencies are generated, and both inputs are
 * parsed only after dependency generation and the block map are done.
 */
public void initializeTransform(Context context,Input input1,Input input2) throws Exception
{
// A new target map is made on every call, so values from an earlier run on this instance are not
// carried over.
dataMap=new ForgetfulCache("TARGET",true);
transformContext=context;
if(input1!=null)
{
input1.setContext(context);
// The null check makes the first caller's input tables win. Two threads that both see null may
// both assign, each with its own input's tables.
if(inputBlocks1==null)
{
inputBlockMap1=input1.getBlockMap();
inputBlocks1=input1.getOutputBlocks();
}
if(input2!=null)
{
input2.setContext(context);
if(inputBlocks2==null)
{
inputBlockMap2=input2.getBlockMap();
inputBlocks2=input2.getOutputBlocks();
}
this.createTemporaryFields(context);
// Hands the whole static block table, the target map and both input data maps (first input first)
// to the context, which builds the dependency graph. This step reaches the blocks' getDependencies
// methods, which index into the input tables captured just above.
context.generateDependencies(blocks,true,dataMap,null,new DiskBackedMap[]{input1.getDataMap(),input2.getDataMap()});
// Locking on the shared map keeps two concurrent initializations from filling it at the same time;
// the isEmpty check makes the fill happen once per class.
synchronized(blockMap)
{
if(blockMap.isEmpty())
{
for(int i=0;i<blocks.length;i++)
{
blockMap.put(blocks[i].getXpath(),i);
}
}
}
// Only inputs that report a source are parsed; an input without one is left as it is.
if(input1.hasSource())
{
input1.parse();
}
if(input2.hasSource())
{
input2.parse();
}
}
else
{
// The second input is null, so no dependencies or parsing take place.
throw new UnexpectedException("The transform expects 2 inputs. However, only 1 input(s) are passed into the transform.",new Object[0]);
}
}
else
{
// The first input is null; the second input is not examined in this case.
throw new UnexpectedException("The transform expects 2 inputs. However, only 0 input(s) are passed into the transform.",new Object[0]);
}
}
public Map<String,String[][]> getRestrictions()
{
return restrictions;
}
/**
 * The transform reads no source of its own, and parse and setSource below do nothing.
 */
public boolean hasSource()
{
return false;
}
public void setSource(Object object)
{
}
public Block[] getOutputBlocks()
{
return blocks;
}
/**
 * Builds a new, empty map on every call.
 */
public Map<String,QueryGroupNode.AttrField> getAttrFields()
{
return new HashMap();
}
public Map<String,Integer> getBlockMap()
{
return blockMap;
}
public DiskBackedMap<CacheKey,Object> getDataMap()
{
return dataMap;
}
/**
 * Neither an extra data map nor a trace map is provided, so callers get null from both.
 */
public DiskBackedMap<CacheKey,Object> getExtraDataMap()
{
return null;
}
public DiskBackedMap<CacheKey,com.contivo.transform.MapTrace> getTraceMap()
{
return null;
}
public TransformInfo getTransformInfo()
{
return info;
}
/**
 * This transform defines no temporary fields, so the context gets empty arrays for their values
 * and formats.
 */
public void createTemporaryFields(Context context)
{
context.gtfs=new Object[0];
context.gtfFormats=new FieldFormat[0];
}
/**
 * Must run after blocks is allocated, which the textual order of the static initializers ensures.
 * Blocks are added by index, and each getNumber result equals the index passed to addBlock.
 */
public static void createTransformBlocks()
{
// Root group of the first target. It has no getParent override, and its depth is 2; each nesting
// level adds one.
Block block0=new BlockBase(){
String xPath="TrainingPO_S|PO_S";
String name="PO_S";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,false,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 0;
}
public int getDepth()
{
return 2;
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block0,0);
createTransformBlocks0();
}
/**
 * Builds blocks 1 to 12. getParent reads blocks at call time, so a parent referred to by index
 * only needs to exist by the time the method is called.
 */
public static void createTransformBlocks0()
{
Block block1=new BlockBase(){
String xPath="TrainingPO_S|PO_S|Date";
String name="Date";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,true,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 1;
}
public int getDepth()
{
return 3;
}
public Block getParent()
{
return blocks[0];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block1,1);
Block block2=new BlockBase(){
String xPath="TrainingPO_S|PO_S|ShipTo";
String name="ShipTo";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,false,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 2;
}
public int getDepth()
{
return 3;
}
public Block getParent()
{
return blocks[0];
}
public boolean isMandatory()
{
return false;
}
};
addBlock(block2,2);
Block block3=new BlockBase(){
String xPath="TrainingPO_S|PO_S|ShipTo|Address";
String name="Address";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,false,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 3;
}
public int getDepth()
{
return 4;
}
public Block getParent()
{
return blocks[2];
}
public boolean isMandatory()
{
return false;
}
};
addBlock(block3,3);
Block block4=new BlockBase(){
String xPath="TrainingPO_S|PO_S|ShipTo|Address|AddressLine1";
String name="AddressLine1";
FieldFormat format=new FieldFormat(0xCB,1,1,35,35,false,-1,new FieldFormat.ValueLimiters(null,false,null,false),new FieldFormat.WSPadFlags(true,FieldFormat.WSProcType.PRESERVE,false,' ',true,false),"",null,0,null,false,null,-2,6,0,true,null,false);
List<DependencyAnalyzer.Dependency> dep=null;
// Passes this block and its settings to a shared helper. Judging by its arguments, populate below
// supplies the value.
public void process(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.processField(this,false,true,false,1,0xCB,false,false,FieldData.FieldType.element,false,null,false,hierarchy,dataMap,traceMap,context,visitor);
}
// Runs the source block (index 2 of the second input) into a collector, then derives the target
// key from the current hierarchy. A no-data value becomes null, and a wrapped any-attribute value
// is unwrapped before formatting. The formatted value is sent to the visitor when one is given, or
// else stored in dataMap under the key, and in both cases the context is told that this block was
// processed.
public void populate(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,Object source,DiskBackedMap traceMap,Output visitor)
{
ValueOutput valObj=new ValueOutput();
Boolean inSensitive=inputBlocks2[2].isSensitive();
// Reads from the second input's data and trace maps, matching context index 1.
inputBlocks2[2].process(hierarchy,context.getInputDataMap(1),context,context.getInputTraceMap(1),valObj);
CacheKey key=hierarchy.getKey(this,false);
CacheKey.MessageKey messageKey=ParserUtil.convertToMessageKey(key,this.getLogicalRecord(),false);
Object prepared=format.prepareTargetFieldData(context,xPath,true,true,false,ParserUtil.isNoData(valObj.value)?null:valObj.value instanceof Context.XSAnyAttributeData?((Context.XSAnyAttributeData)valObj.value).value:valObj.value,messageKey,false,inSensitive);
if(visitor!=null)
{
TransformUtil.outputValue(this,false,true,false,1,0xCB,false,false,FieldData.FieldType.element,null,false,prepared,messageKey,context,visitor,null);
}
else
{
dataMap.put(key,prepared);
}
context.processBlock(this,key);
}
public List<DependencyAnalyzer.Dependency> getDependencies()
{
// The list is built once per block and cached. The first call must come after initializeTransform
// has set inputBlockMap2, or the lookup fails.
if(dep!=null)
{
return dep;
}
// The dependency is looked up by xpath in the captured map, while populate above reads a fixed
// array index.
dep=ListUtil.list(new DependencyAnalyzer.Dependency[]{new DependencyAnalyzer.Dependency(inputBlocks2[inputBlockMap2.get("output|output|mincache")],DependencyAnalyzer.DependencyType.SOURCE,1)});
return dep;
}
public FieldFormat getFieldFormat()
{
return format;
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 4;
}
public String getLogicalRecord()
{
return "TrainingPO_S|PO_S|ShipTo|Address|AddressLine1";
}
public int getDepth()
{
return 5;
}
public Block getParent()
{
return blocks[3];
}
public boolean isMandatory()
{
return false;
}
};
addBlock(block4,4);
Block block5=new BlockBase(){
String xPath="TrainingPO_S|PO_S|PODetail";
String name="PODetail";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,true,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 5;
}
public int getDepth()
{
return 3;
}
public Block getParent()
{
return blocks[0];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block5,5);
Block block6=new BlockBase(){
String xPath="TrainingPO_T|PO_T";
String name="PO_T";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,false,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 6;
}
public int getDepth()
{
return 2;
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block6,6);
Block block7=new BlockBase(){
String xPath="TrainingPO_T|PO_T|PODetail";
String name="PODetail";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,true,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 7;
}
public int getDepth()
{
return 3;
}
public Block getParent()
{
return blocks[6];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block7,7);
Block block8=new BlockBase(){
String xPath="TrainingPO_T|PO_T|PODetail|VendorPartNumber";
String name="VendorPartNumber";
FieldFormat format=new FieldFormat(0xCB,1,1,15,15,false,-1,new FieldFormat.ValueLimiters(null,false,null,false),new FieldFormat.WSPadFlags(true,FieldFormat.WSProcType.PRESERVE,false,' ',true,false),"",null,0,null,false,null,-2,6,1,true,null,false);
List<DependencyAnalyzer.Dependency> dep=null;
public void process(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.processField(this,false,true,true,1,0xCB,false,false,FieldData.FieldType.element,false,null,false,hierarchy,dataMap,traceMap,context,visitor);
}
// Works like the AddressLine1 field, but takes its value from index 1 of the second input.
public void populate(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,Object source,DiskBackedMap traceMap,Output visitor)
{
ValueOutput valObj=new ValueOutput();
Boolean inSensitive=inputBlocks2[1].isSensitive();
inputBlocks2[1].process(hierarchy,context.getInputDataMap(1),context,context.getInputTraceMap(1),valObj);
CacheKey key=hierarchy.getKey(this,false);
CacheKey.MessageKey messageKey=ParserUtil.convertToMessageKey(key,this.getLogicalRecord(),false);
Object prepared=format.prepareTargetFieldData(context,xPath,true,true,true,ParserUtil.isNoData(valObj.value)?null:valObj.value instanceof Context.XSAnyAttributeData?((Context.XSAnyAttributeData)valObj.value).value:valObj.value,messageKey,false,inSensitive);
if(visitor!=null)
{
TransformUtil.outputValue(this,false,true,true,1,0xCB,false,false,FieldData.FieldType.element,null,false,prepared,messageKey,context,visitor,null);
}
else
{
dataMap.put(key,prepared);
}
context.processBlock(this,key);
}
public List<DependencyAnalyzer.Dependency> getDependencies()
{
if(dep!=null)
{
return dep;
}
// Declares a SOURCE dependency on the block that inputBlockMap2 maps to
// "output|output|result_code".
dep=ListUtil.list(new DependencyAnalyzer.Dependency[]{new DependencyAnalyzer.Dependency(inputBlocks2[inputBlockMap2.get("output|output|result_code")],DependencyAnalyzer.DependencyType.SOURCE,1)});
return dep;
}
public FieldFormat getFieldFormat()
{
return format;
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 8;
}
public String getLogicalRecord()
{
return "TrainingPO_T|PO_T|PODetail|VendorPartNumber";
}
public int getDepth()
{
return 4;
}
public Block getParent()
{
return blocks[7];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block8,8);
Block block9=new BlockBase(){
String xPath="TrainingASN_S|ASN_S";
String name="ASN_S";
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startGroup(this,null,null,false,false,false,false,false,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 9;
}
public int getDepth()
{
return 2;
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block9,9);
// Loop group of the third target. Its loop control and its dependency each point at a block of the
// second input.
Block block10=new BlockBase(){
String xPath="TrainingASN_S|ASN_S|ASN";
String name="ASN";
List<LoopingControl> loop=null;
public void start(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.startLoopGroup(this,null,null,false,true,false,false,false,null,hierarchy,traceMap,visitor);
}
public void end(Output visitor)
{
visitor.end();
}
// Built once and cached. It holds a single looping association with index 4 of the second input,
// so it needs inputBlocks2 to be set before the first call.
public List<LoopingControl> getLoopControl()
{
if(loop!=null)
{
return loop;
}
List<LoopingControl> controls=new ArrayList();
controls.add(new LoopingControl(this,ListUtil.list(new LoopingControl.LoopingAssociation[]{new LoopingControl.LoopingAssociation(inputBlocks2[4],Collections.EMPTY_LIST,1)}),1,0));
loop=controls;
return controls;
}
List<DependencyAnalyzer.Dependency> dep=null;
public List<DependencyAnalyzer.Dependency> getDependencies()
{
if(dep!=null)
{
return dep;
}
// Records the loop source as a LOOPING_ASSOCIATION dependency, found by xpath.
dep=ListUtil.list(new DependencyAnalyzer.Dependency[]{new DependencyAnalyzer.Dependency(inputBlocks2[inputBlockMap2.get("output|output|spares_drives|choice%1")],DependencyAnalyzer.DependencyType.LOOPING_ASSOCIATION,1)});
return dep;
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 10;
}
public int getDepth()
{
return 3;
}
public Block getParent()
{
return blocks[9];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block10,10);
Block block11=new BlockBase(){
String xPath="TrainingASN_S|ASN_S|ASN|ShipToLoc";
String name="ShipToLoc";
FieldFormat format=new FieldFormat(0xCB,1,0,-1,0,false,-1,new FieldFormat.ValueLimiters(null,false,null,false),new FieldFormat.WSPadFlags(true,FieldFormat.WSProcType.PRESERVE,true,' ',true,false),"",null,0,null,false,null,-2,6,2,true,null,false);
List<DependencyAnalyzer.Dependency> dep=null;
List<LoopingControl> loop=null;
public void process(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.processField(this,false,true,true,1,0xCB,false,false,FieldData.FieldType.element,false,null,false,hierarchy,dataMap,traceMap,context,visitor);
}
// Works like the other field blocks, with its value taken from index 7 of the second input.
public void populate(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,Object source,DiskBackedMap traceMap,Output visitor)
{
ValueOutput valObj=new ValueOutput();
Boolean inSensitive=inputBlocks2[7].isSensitive();
inputBlocks2[7].process(hierarchy,context.getInputDataMap(1),context,context.getInputTraceMap(1),valObj);
CacheKey key=hierarchy.getKey(this,false);
CacheKey.MessageKey messageKey=ParserUtil.convertToMessageKey(key,this.getLogicalRecord(),false);
Object prepared=format.prepareTargetFieldData(context,xPath,true,true,true,ParserUtil.isNoData(valObj.value)?null:valObj.value instanceof Context.XSAnyAttributeData?((Context.XSAnyAttributeData)valObj.value).value:valObj.value,messageKey,false,inSensitive);
if(visitor!=null)
{
TransformUtil.outputValue(this,false,true,true,1,0xCB,false,false,FieldData.FieldType.element,null,false,prepared,messageKey,context,visitor,null);
}
else
{
dataMap.put(key,prepared);
}
context.processBlock(this,key);
}
public List<DependencyAnalyzer.Dependency> getDependencies()
{
if(dep!=null)
{
return dep;
}
// Besides its value source, it declares a SOURCE_LOOP dependency on the same xpath the ASN group
// loops over.
dep=ListUtil.list(new DependencyAnalyzer.Dependency[]{new DependencyAnalyzer.Dependency(inputBlocks2[inputBlockMap2.get("output|output|spares_drives|choice%1|drive_connectivity")],DependencyAnalyzer.DependencyType.SOURCE,1),new DependencyAnalyzer.Dependency(inputBlocks2[inputBlockMap2.get("output|output|spares_drives|choice%1")],DependencyAnalyzer.DependencyType.SOURCE_LOOP,1)});
return dep;
}
// Copies the parent ASN group's loop control into a new list, so this field uses the same looping
// association as its parent.
public List<LoopingControl> getLoopControl()
{
if(loop!=null)
{
return loop;
}
List<LoopingControl> controls=new ArrayList();
controls.addAll(blocks[10].getLoopControl());
loop=controls;
return controls;
}
public FieldFormat getFieldFormat()
{
return format;
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 11;
}
public String getLogicalRecord()
{
return "TrainingASN_S|ASN_S|ASN|ShipToLoc";
}
public int getDepth()
{
return 4;
}
public Block getParent()
{
return blocks[10];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block11,11);
Block block12=new BlockBase(){
String xPath="TrainingASN_S|ASN_S|ASN|ContainerNum";
String name="ContainerNum";
FieldFormat format=new FieldFormat(0xCB,1,0,-1,0,false,-1,new FieldFormat.ValueLimiters(null,false,null,false),new FieldFormat.WSPadFlags(true,FieldFormat.WSProcType.PRESERVE,true,' ',true,false),"",null,0,null,false,null,-2,6,2,true,null,false);
List<DependencyAnalyzer.Dependency> dep=null;
List<LoopingControl> loop=null;
public void process(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,DiskBackedMap traceMap,Output visitor)
{
TransformUtil.processField(this,false,true,true,1,0xCB,false,false,FieldData.FieldType.element,false,null,false,hierarchy,dataMap,traceMap,context,visitor);
}
// This is the one field fed by the first input: it reads index 1 of inputBlocks1 and passes
// context index 0 for the data and trace maps.
public void populate(IterationHierarchy hierarchy,DiskBackedMap dataMap,Context context,Object source,DiskBackedMap traceMap,Output visitor)
{
ValueOutput valObj=new ValueOutput();
Boolean inSensitive=inputBlocks1[1].isSensitive();
inputBlocks1[1].process(hierarchy,context.getInputDataMap(0),context,context.getInputTraceMap(0),valObj);
CacheKey key=hierarchy.getKey(this,false);
CacheKey.MessageKey messageKey=ParserUtil.convertToMessageKey(key,this.getLogicalRecord(),false);
Object prepared=format.prepareTargetFieldData(context,xPath,true,true,true,ParserUtil.isNoData(valObj.value)?null:valObj.value instanceof Context.XSAnyAttributeData?((Context.XSAnyAttributeData)valObj.value).value:valObj.value,messageKey,false,inSensitive);
if(visitor!=null)
{
TransformUtil.outputValue(this,false,true,true,1,0xCB,false,false,FieldData.FieldType.element,null,false,prepared,messageKey,context,visitor,null);
}
else
{
dataMap.put(key,prepared);
}
context.processBlock(this,key);
}
public List<DependencyAnalyzer.Dependency> getDependencies()
{
if(dep!=null)
{
return dep;
}
// Its SOURCE dependency names both the first input's return block and the ASN loop block
// (blocks[10]); it also keeps the SOURCE_LOOP dependency on the second input.
dep=ListUtil.list(new DependencyAnalyzer.Dependency[]{new DependencyAnalyzer.Dependency(inputBlocks1[inputBlockMap1.get("VerifyAndGetCacheResponse|VerifyAndGetCacheResponse|return")],DependencyAnalyzer.DependencyType.SOURCE,blocks[10],0),new DependencyAnalyzer.Dependency(inputBlocks2[inputBlockMap2.get("output|output|spares_drives|choice%1")],DependencyAnalyzer.DependencyType.SOURCE_LOOP,1)});
return dep;
}
public List<LoopingControl> getLoopControl()
{
if(loop!=null)
{
return loop;
}
List<LoopingControl> controls=new ArrayList();
controls.addAll(blocks[10].getLoopControl());
loop=controls;
return controls;
}
public FieldFormat getFieldFormat()
{
return format;
}
public String getName()
{
return name;
}
public String getXpath()
{
return xPath;
}
public int getNumber()
{
return 12;
}
public String getLogicalRecord()
{
return "TrainingASN_S|ASN_S|ASN|ContainerNum";
}
public int getDepth()
{
return 4;
}
public Block getParent()
{
return blocks[10];
}
public boolean isMandatory()
{
return true;
}
};
addBlock(block12,12);
}
/**
 * Writes straight into the static array. An id outside 0 to 12 throws
 * ArrayIndexOutOfBoundsException.
 */
protected static void addBlock(Block block,int id)
{
blocks[id]=block;
}
public void parse()
{
}
public void setLoader(IDataLoader loader)
{
}
public Object getProperty(String key)
{
return info.getProperty(key);
}
public Map<String,Object> getProperties()
{
return info.getProperties();
}
/**
 * Sets the severity: FATAL messages are rethrown at once, ERROR messages get 10 and raise the map
 * error flag, other tagged messages get 11, and any other exception is treated as 10 with the map
 * error flag raised.
 */
private static void logMessage(Exception e,Context context,String messageId,String[] messageParts,Object partLengths,Object[] sources,boolean maskMessage,CacheKey.MessageKey messageKey,boolean maskScript)
{
int severity;
if(e instanceof RuntimeMessageException)
{
MessageInfo messageInfo=((RuntimeMessageException)e).getInfo();
if(messageInfo.includesTag(Tag.FATAL))
{
throw (RuntimeMessageException)e;
}
if(messageInfo.includesTag(Tag.ERROR))
{
severity=10;
context.setMapError(true);
}
else
{
severity=11;
}
}
else
{
severity=10;
context.setMapError(true);
}
Map<String,Object> types=new HashMap();
types.put("exception",e);
// hide sensitive values before they reach the message log
if(maskScript)
{
if(sources!=null)
{
for(int i=0;i<sources.length;i++)
{
sources[i]="XXXXXXXX";
}
}
// The masking changes the caller's sources array in place.
partLengths="XXXXXXXX";
}
// Part lengths are passed only while the context records no map error. Once any error has set the
// flag, including an earlier message, null is passed.
context.addMessage(severity,messageId,messageParts,sources,context.getMapError()?null:partLengths,types,messageKey);
}
/**
 * Replaced as a whole by initRestrictions during class initialization.
 */
public static Map<String,String[][]> restrictions=new HashMap();
/**
 * Runs before blocks is allocated. The two source and three target lists are filled in the same
 * order as the input and output positions, and numSources and numTargets are set to match their
 * sizes.
 */
static
{
sourceQNames.add(new javax.xml.namespace.QName("","VerifyAndGetCacheResponse"));
sourceQNames.add(new javax.xml.namespace.QName("","output"));
sourceTypes.add(IOType.XML);
sourceTypes.add(IOType.XML);
targetQNames.add(new javax.xml.namespace.QName("","PO_S"));
targetQNames.add(new javax.xml.namespace.QName("","PO_T"));
targetQNames.add(new javax.xml.namespace.QName("","ASN_S"));
targetTypes.add(IOType.XML);
targetTypes.add(IOType.XML);
targetTypes.add(IOType.XML);
info.setProperty("analystVersion","6.1.0");
info.setProperty("community","Hub Community");
info.setProperty("organization","Hub Company");
info.setProperty("project","Parent3");
info.setProperty("mapVersion","1");
info.setProperty("transformName","Transform_dllServerServiceAll_to_GetCacheValidationResponse");
List targetObjectNames=new ArrayList();
targetObjectNames.add("TrainingPO_S");
targetObjectNames.add("TrainingPO_T");
targetObjectNames.add("TrainingASN_S");
info.setProperty("targetObjectNames",targetObjectNames);
info.setProperty("creationTimestamp","2017-05-30 05:23:58 IST");
info.setProperty("numSources",2);
info.setProperty("numTargets",3);
info.setProperty("sourceTypes",sourceTypes);
info.setProperty("targetTypes",targetTypes);
info.setProperty("sourceQNames",sourceQNames);
info.setProperty("targetQNames",targetQNames);
// One encoding per target, in the same order as targetQNames.
info.setProperty("targetEncodings",Arrays.asList(new String[]{"ISO-8859-1","ISO-8859-1","ISO-8859-1"}));
targetRoots.add(true);
targetRoots.add(true);
targetRoots.add(true);
info.setProperty("targetRoots",targetRoots);
targetArrays.add(false);
targetArrays.add(false);
targetArrays.add(false);
info.setProperty("targetArrays",targetArrays);
info.setProperty("parallelizeTargets",true);
initRestrictions();
}
/**
 * Loads a companion class by name through this class's loader and takes its restriction table. Any
 * failure is wrapped and rethrown; raised from the static initializer, it stops this class from
 * initializing.
 */
public static void initRestrictions()
{
try
{
Class restrictionClass=Transform_dllServerServiceAll_to_GetCacheValidationResponse.class.getClassLoader().loadClass("T_Restriction_Transform_dllServerServiceAll_to_GetCacheValidationResponse");
restrictions=((Restrictions)restrictionClass.newInstance()).getRestrictions();
}
catch(Exception e)
{
throw new UnexpectedException(e);
}
}
/**
 * Sized for the thirteen blocks, indices 0 to 12. It is declared after the first static block, so
 * the array exists only once class initialization reaches this point.
 */
public static Block[] blocks=new Block[13];
/**
 * Fills blocks during class loading, so the table is complete before any instance exists.
 */
static
{
createTransformBlocks();
}
}
