/*
 * Walks the transform's six output blocks in a fixed order, opening and closing groups on output
 * and emitting each field element with a null value. After blocks 1, 3, 2 and 5 close, a copy of
 * the shared path map is advanced one index past that block and passed to
 * ParserUtil.doMinIterationValidation. Block 4 is the only block handed to processBlock, which
 * repeatedly asks the context to process it and waits on the Akka inbox between attempts. It gives
 * up after 121 consecutive failed waits. continueLooping applies the same wait-and-retry loop to
 * the context's loop status.
 */
import akka.actor.Inbox;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.ConverterImpl;
import com.contivo.mixedruntime.common.FieldData;
import com.contivo.mixedruntime.common.IterationHierarchy;
import com.contivo.mixedruntime.common.IterationIndexMap;
import com.contivo.mixedruntime.common.LoopingControl;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.mixedruntime.model.ParserUtil;
import com.contivo.mixedruntime.model.Transform;
import com.contivo.mixedruntime.util.TransformUtil;
import com.contivo.transform.MapTrace;

import java.util.Map;
import java.util.Stack;

public class Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse0
{
  public Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse0() {}
  
  static long runningTime = 0L;
  static long firstTime = 0L;
  
  public static void run(Output output, Transform transform, DiskBackedMap<CacheKey, Object> db, Context context)
    throws Exception
  {
    Inbox inbox = context.getInbox();
    new ConverterImpl();
    Block[] outputBlocks = transform.getOutputBlocks();
    
    restrictions = transform.getRestrictions();
    // One path map holds the current iteration indices for every block and is shared by all of the
    // start, process and validation calls below.
    IterationIndexMap pathMap = new IterationIndexMap();
    
    // Groups nest in the order that start is called, and each one is closed by a matching end call
    // further down.
    outputBlocks[0].start(pathMap, db, context, transform.getTraceMap(), output);
    
    // The element name is the segment after the last bar, so
    // "TrainingPO_S|PO_S|PurchaseOrderNumber" yields PurchaseOrderNumber. The value passed is
    // null.
    output.value(new FieldData("PurchaseOrderNumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PurchaseOrderNumber".substring("TrainingPO_S|PO_S|PurchaseOrderNumber".lastIndexOf("|") + 1)), null);
    
    // setLooping comes before the start of block 1 and of block 5, and resetIndex comes right
    // after each of those starts.
    output.setLooping();
    
    outputBlocks[1].start(pathMap, db, context, transform.getTraceMap(), output);
    output.resetIndex();
    
    output.value(new FieldData("Qualifier", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|Date|Qualifier".substring("TrainingPO_S|PO_S|Date|Qualifier".lastIndexOf("|") + 1)), null);
    
    output.value(new FieldData("Date", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|Date|Date".substring("TrainingPO_S|PO_S|Date|Date".lastIndexOf("|") + 1)), null);
    
    outputBlocks[1].end(output);
    // Works on a copy so the real path map is untouched. The copy's block 1 index is set one past
    // the last index in its key, so a last index of 0 becomes 1, and validation runs there with
    // argument 1.
    IterationIndexMap dateMinMap = pathMap.makeCopy();
    dateMinMap.setIndex(outputBlocks[1], false, ParserUtil.getLastIndex(dateMinMap.getKey(outputBlocks[1], false)) + 1);
    ParserUtil.doMinIterationValidation(context, dateMinMap, outputBlocks[1], 1, false, db, transform.getTraceMap(), false);
    outputBlocks[2].start(pathMap, db, context, transform.getTraceMap(), output);
    
    output.value(new FieldData("DUNS4", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|ShipTo|DUNS4".substring("TrainingPO_S|PO_S|ShipTo|DUNS4".lastIndexOf("|") + 1)), null);
    
    outputBlocks[3].start(pathMap, db, context, transform.getTraceMap(), output);
    
    // Blocks here until the context reports block 4 processed, a timeout occurs or the transform
    // terminates.
    processBlock(context, outputBlocks[4], pathMap, db, transform.getTraceMap(), inbox, false, output);
    if (!output.isHasData()) {
      // When nothing was emitted, block 4 is validated at the current path with argument 0, not at
      // an advanced copy.
      ParserUtil.doMinIterationValidation(context, pathMap, outputBlocks[4], 0, false, db, transform.getTraceMap(), false);
    }
    outputBlocks[3].end(output);
    IterationIndexMap addressMinMap = pathMap.makeCopy();
    addressMinMap.setIndex(outputBlocks[3], false, ParserUtil.getLastIndex(addressMinMap.getKey(outputBlocks[3], false)) + 1);
    ParserUtil.doMinIterationValidation(context, addressMinMap, outputBlocks[3], 0, false, db, transform.getTraceMap(), false);
    outputBlocks[2].end(output);
    IterationIndexMap shipToMinMap = pathMap.makeCopy();
    shipToMinMap.setIndex(outputBlocks[2], false, ParserUtil.getLastIndex(shipToMinMap.getKey(outputBlocks[2], false)) + 1);
    ParserUtil.doMinIterationValidation(context, shipToMinMap, outputBlocks[2], 0, false, db, transform.getTraceMap(), false);
    output.setLooping();
    
    outputBlocks[5].start(pathMap, db, context, transform.getTraceMap(), output);
    output.resetIndex();
    
    output.value(new FieldData("LineNumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PODetail|LineNumber".substring("TrainingPO_S|PO_S|PODetail|LineNumber".lastIndexOf("|") + 1)), null);
    
    output.value(new FieldData("Quantity", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PODetail|Quantity".substring("TrainingPO_S|PO_S|PODetail|Quantity".lastIndexOf("|") + 1)), null);
    
    output.value(new FieldData("UnitPrice", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PODetail|UnitPrice".substring("TrainingPO_S|PO_S|PODetail|UnitPrice".lastIndexOf("|") + 1)), null);
    
    output.value(new FieldData("UnitofMeasure", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PODetail|UnitofMeasure".substring("TrainingPO_S|PO_S|PODetail|UnitofMeasure".lastIndexOf("|") + 1)), null);
    
    output.value(new FieldData("ProductQualifier1", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PODetail|ProductQualifier1".substring("TrainingPO_S|PO_S|PODetail|ProductQualifier1".lastIndexOf("|") + 1)), null);
    
    output.value(new FieldData("ProductID1", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|PODetail|ProductID1".substring("TrainingPO_S|PO_S|PODetail|ProductID1".lastIndexOf("|") + 1)), null);
    
    outputBlocks[5].end(output);
    IterationIndexMap poDetailMinMap = pathMap.makeCopy();
    poDetailMinMap.setIndex(outputBlocks[5], false, ParserUtil.getLastIndex(poDetailMinMap.getKey(outputBlocks[5], false)) + 1);
    ParserUtil.doMinIterationValidation(context, poDetailMinMap, outputBlocks[5], 1, false, db, transform.getTraceMap(), false);
    output.value(new FieldData("TotalPurchaseOrderAmount", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_S|PO_S|TotalPurchaseOrderAmount".substring("TrainingPO_S|PO_S|TotalPurchaseOrderAmount".lastIndexOf("|") + 1)), null);
    
    // Forced output is switched on before the root closes and is never switched off again.
    // processBlock, by contrast, clears it after use.
    output.setForceOutput(true);
    
    outputBlocks[0].end(output);
    
    output.close();
  }
  
  /**
   * With forceOutput set, processes the block once directly. Otherwise it retries forceProcess,
   * counting each failed inbox wait and resetting the count after any successful wait. Termination
   * is checked before every attempt, and the context's terminator is rethrown.
   */
  public static void processBlock(Context context, Block block, IterationHierarchy pathMap, DiskBackedMap<CacheKey, Object> db, DiskBackedMap<CacheKey, MapTrace> tracedb, Inbox inbox, boolean forceOutput, Output output)
    throws Exception
  {
    if (context.isTerminated()) {
      throw context.getTerminator();
    }
    if (forceOutput)
    {
      output.setForceOutput(true);
      block.process(pathMap, db, context, tracedb, output);
      // Clearing the flag stops forced output from carrying over into later blocks.
      output.setForceOutput(false);
    }
    else
    {
      int retryCount = 0;
      // The key is computed once, before any waiting, and is reused in the timeout message and in
      // registerUsage.
      CacheKey key = pathMap.getKey(block, false);
      boolean isProcessed = context.forceProcess(block, pathMap, output);
      while (!isProcessed)
      {
        if (context.isTerminated()) {
          throw context.getTerminator();
        }
        if (!TransformUtil.waitForInbox(inbox, context, block, true))
        {
          retryCount++;
          // If no message ever arrives, the input check runs at retries 30, 60, 90 and 120, and
          // retry 121 throws.
          if (retryCount > 120) {
            throw new Exception("Transform Timed Out, " + key + " was never processed.");
          }
          if (retryCount % 30 == 0) {
            context.checkInputStillRunning(block);
          }
        }
        else
        {
          retryCount = 0;
        }
        isProcessed = context.forceProcess(block, pathMap, output);
      }
      // Usage is registered only on the non-forced path, after forceProcess has succeeded.
      context.registerUsage(block, key, block, db);
    }
  }
  
  /**
   * Returns true only when the context reports HASNEXT. INCOMPLETE keeps waiting under the same
   * retry rule as processBlock, and every 30th failed wait also prints the key to standard error.
   * With forceOutput set it returns false without asking the context, but only after the terminate check.
   */
  public static boolean continueLooping(Context context, Block block, IterationHierarchy pathMap, DiskBackedMap<CacheKey, Object> loopDb, Inbox inbox, boolean forceOutput)
    throws Exception
  {
    if (context.isTerminated()) {
      throw context.getTerminator();
    }
    if (forceOutput) {
      return false;
    }
    int retryCount = 0;
    
    // The status is read once before any wait, so a status that is not INCOMPLETE returns without
    // touching the inbox.
    LoopingControl.Status loopStatus = context.nextLoop(pathMap, block);
    while (loopStatus == LoopingControl.Status.INCOMPLETE)
    {
      if (context.isTerminated()) {
        throw context.getTerminator();
      }
      if (!TransformUtil.waitForInbox(inbox, context, block, true))
      {
        retryCount++;
        if (retryCount > 120)
        {
          // Unlike processBlock, the key is computed only when the timeout is actually thrown.
          CacheKey key = pathMap.getKey(block, false);
          throw new Exception("Transform Timed Out, " + key + " was never processed.");
        }
        if (retryCount % 30 == 0)
        {
          System.err.println("Loop Timeout " + pathMap.getKey(block, false));
          context.checkInputStillRunning(block);
        }
      }
      else
      {
        retryCount = 0;
      }
      loopStatus = context.nextLoop(pathMap, block);
    }
    return loopStatus == LoopingControl.Status.HASNEXT;
  }
  
  private static Integer hierarchyIDCounter = 0;
  private static Stack<Integer> parentStack = new Stack();
  private static Integer parentBlockToEnd = 0;
  private static Integer rootHierarchyBlockNumber = -1;
  
  private static Map<String, String[][]> restrictions = null;
}
