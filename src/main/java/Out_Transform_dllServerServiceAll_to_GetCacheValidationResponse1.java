/*
 * Writes one output document by driving runtime blocks through a fixed sequence. run opens root
 * block 6 on a fresh IterationIndexMap, emits header fields, opens block 7 for a single detail
 * pass and waits on block 8 through processBlock. It then checks minimum iterations before
 * emitting a total and closing root block 6 and the Output. processBlock and continueLooping share
 * one polling scheme: they re-ask the Context after each Inbox wait, throw the Context's
 * terminator once it reports termination, and give up after 120 consecutive failed waits.
 * continueLooping is not called from run in this class.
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

public class Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse1
{
   static long runningTime = 0;
   static long firstTime = 0;

   private static Integer hierarchyIDCounter = 0;
   private static Stack<Integer> parentStack = new Stack<Integer>();
   private static Integer parentBlockToEnd = 0;
   private static Integer rootHierarchyBlockNumber = -1;
   /**
    * Set from Transform.getRestrictions at the start of each run; being static, it holds whichever
    * run assigned it last.
    */
   private static Map<String,String[][]> restrictions = null;

   /**
    * Waits until the Context reports outputBlock as processed for the given hierarchy, then
    * records its usage; with forceOutput it processes the block directly, holding the Output's
    * force flag on only for that call. Worked count: if no message ever arrives,
    * checkInputStillRunning runs after failed waits 30, 60, 90 and 120, and the 121st failed wait
    * throws the timeout exception naming the block's key.
    */
   public static void processBlock(Context context, Block outputBlock,
                            IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> srcDatas, DiskBackedMap<CacheKey, MapTrace> mt,
                            Inbox inbox, boolean forceOutput, Output output) throws Exception
   {
      // Checked before any work, so a terminated run stops with the Context's own terminator
      // exception instead of waiting.
      if (context.isTerminated()) {
         throw context.getTerminator();
      }
      if (forceOutput) {
         output.setForceOutput(true);
         outputBlock.process(hierarchy, srcDatas, context, mt, output);
         output.setForceOutput(false);
      } else {
         CacheKey outputKey;
         int cnt = 0;
         // Taken once up front, so the timeout message and registerUsage use the same key.
         outputKey = hierarchy.getKey(outputBlock, false);
         boolean blocksProcessed = context.forceProcess(outputBlock, hierarchy, output);
         while ( ! blocksProcessed )
         {
            if (context.isTerminated()) {
               throw context.getTerminator();
            }
            if ( ! TransformUtil.waitForInbox( inbox, context, outputBlock, true )) {
               if (++cnt > 120) {
                  throw new Exception("Transform Timed Out, " + outputKey + " was never processed.");
               }
               if (cnt % 30 == 0) {
                  context.checkInputStillRunning(outputBlock);
               }
            } else {
               // Any arriving message restarts the count, so the 120 limit applies only to an
               // unbroken run of empty waits.
               cnt = 0;
            }
            blocksProcessed = context.forceProcess(outputBlock, hierarchy, output);
         }
         // Reached only in the unforced branch, after forceProcess has returned true.
         context.registerUsage(outputBlock, outputKey, outputBlock, srcDatas);
      }
   }

   /**
    * Reports whether block's loop has another iteration by polling Context.nextLoop until the
    * status is no longer INCOMPLETE. Between polls it waits on the Inbox with the same 120-wait
    * limit and 30-wait input checks as processBlock, and it also logs each 30th failed wait to
    * standard error. With forceOutput it returns false without consulting the Context, and any
    * final status other than HASNEXT also yields false.
    */
   public static boolean continueLooping(Context context, Block block, IterationHierarchy hierarchy,
                            DiskBackedMap<CacheKey, Object> srcDatas, Inbox inbox, boolean forceOutput) throws Exception
   {
      if (context.isTerminated()) {
         throw context.getTerminator();
      }
      if (forceOutput) {
         return false;
      }
      LoopingControl.Status loopStatus;
      int cnt = 0;
      loopStatus= context.nextLoop(hierarchy, block);
      while ( loopStatus == LoopingControl.Status.INCOMPLETE )
      {
         if (context.isTerminated()) {
            throw context.getTerminator();
         }
         if ( ! TransformUtil.waitForInbox( inbox, context, block, true ))
         {
            if (++cnt > 120)
            {
               CacheKey key = hierarchy.getKey(block, false);
               throw new Exception("Transform Timed Out, " + key + " was never processed." );
            }
            if (cnt % 30 == 0)
            {
               System.err.println("Loop Timeout " + hierarchy.getKey(block, false));
               context.checkInputStillRunning(block);
            }
         }
         else
         {
            cnt = 0;
         }
         loopStatus = context.nextLoop(hierarchy, block);
      }
      return loopStatus == LoopingControl.Status.HASNEXT;
   }

   /**
      Runs the transform.
      @param output  -   the Output object.
      @param trans  -   the transform to run.
      @param srcDatas  -   the source data.
      @param context  -   the current context.
   */
   public static void run(Output output, Transform trans, DiskBackedMap<CacheKey, Object> srcDatas, Context context) throws Exception
   {
      Inbox inbox = context.getInbox();
      new ConverterImpl();
      Block[] outputBlocks = trans.getOutputBlocks();
      restrictions = trans.getRestrictions();

      // Create a new IterationHierarchy
      IterationIndexMap baseHierarchy = new IterationIndexMap();

      // Root block 6 is opened before any field is written and stays open until after the total
      // field.
      outputBlocks[6].start(baseHierarchy, srcDatas, context, trans.getTraceMap(), output);

      /**** Output for element. ****/
      output.value(new FieldData( "PONumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PONumber".substring("TrainingPO_T|PO_T|PONumber".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "PODate", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODate".substring("TrainingPO_T|PO_T|PODate".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "RequestedDeliveryDate", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|RequestedDeliveryDate".substring("TrainingPO_T|PO_T|RequestedDeliveryDate".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "TotalNumberOfLineItems", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|TotalNumberOfLineItems".substring("TrainingPO_T|PO_T|TotalNumberOfLineItems".lastIndexOf("|") + 1)), null);

      /**** Setup for OutputLoop. ****/
      // Looping mode is switched on before the loop block is started.
      output.setLooping();

      // Block 7 is opened on baseHierarchy itself, not a copy, so the detail pass and the header
      // share one hierarchy.
      outputBlocks[7].start(baseHierarchy, srcDatas, context, trans.getTraceMap(), output);

      // The labelled body runs exactly once because it ends in an unconditional break, and no
      // continueLooping call is made, so only one detail pass is written.
      outputLoop:
      while (true) {

      output.resetIndex();

      /**** Output for element. ****/
      output.value(new FieldData( "LineNumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODetail|LineNumber".substring("TrainingPO_T|PO_T|PODetail|LineNumber".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "Quantity", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODetail|Quantity".substring("TrainingPO_T|PO_T|PODetail|Quantity".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "UnitPrice", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODetail|UnitPrice".substring("TrainingPO_T|PO_T|PODetail|UnitPrice".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "UnitofMeasure", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODetail|UnitofMeasure".substring("TrainingPO_T|PO_T|PODetail|UnitofMeasure".lastIndexOf("|") + 1)), null);

      // Blocks until block 8 has been processed for baseHierarchy, under processBlock's timeout
      // rules.
      processBlock( context, outputBlocks[8], baseHierarchy, srcDatas, trans.getTraceMap(), inbox, false, output);
      // When nothing was written for block 8, the minimum-iteration check with a count of 1 is run
      // for it.
      if ( !output.isHasData() ) {
         ParserUtil.doMinIterationValidation(context, baseHierarchy, outputBlocks[8], 1, false, srcDatas, trans.getTraceMap(), false);
      } 
      /**** Output for element. ****/
      output.value(new FieldData( "BuyerPartNumber", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|PODetail|BuyerPartNumber".substring("TrainingPO_T|PO_T|PODetail|BuyerPartNumber".lastIndexOf("|") + 1)), null);

      // Ended inside the pass, before the break, so block 7 is closed before the validation below.
      outputBlocks[7].end(output);

      /**** Loop Cleanup. ****/

      break outputLoop;
      }
      /**** End of loop Cleanup. ****/
      // look for possible min iteration event
      {
         // Validation works on a copy so that baseHierarchy's indices stay unchanged.
         IterationIndexMap minMap = baseHierarchy.makeCopy();

         // Points the copy one past the last index in block 7's key; e.g. if getLastIndex returns
         // 0, the copy's index becomes 1.
         minMap.setIndex(outputBlocks[7], false, ParserUtil.getLastIndex(minMap.getKey(outputBlocks[7], false)) + 1);
         // Runs the minimum-iteration check with a count of 1 for block 7 at that next position.
         ParserUtil.doMinIterationValidation(context, minMap, outputBlocks[7], 1, false, srcDatas, trans.getTraceMap(), false);
      }

      /**** Output for element. ****/
      output.value(new FieldData( "TotalAmountOnPO", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingPO_T|PO_T|TotalAmountOnPO".substring("TrainingPO_T|PO_T|TotalAmountOnPO".lastIndexOf("|") + 1)), null);

      // The force flag is switched on before root block 6 is ended and is not cleared before
      // close.
      output.setForceOutput(true);
      outputBlocks[6].end(output);

      // Called last, after both blocks opened in run, 6 and 7, have been ended.
      output.close();
   }
}
;
