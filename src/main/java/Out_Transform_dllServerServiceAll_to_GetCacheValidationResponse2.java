/*
 * Writes one output document whose repeating section is driven by continueLooping. run opens root
 * block 9 on a fresh IterationIndexMap, then repeats a pass that opens block 10, emits shipment
 * fields and waits on blocks 11 and 12 through processBlock, until the loop status stops being
 * HASNEXT. The pass runs at least once even when the first status is not HASNEXT. After the loop,
 * a minimum-iteration check for block 10 runs before root block 9 is ended under forced output and
 * the Output is closed. Both helpers poll the Context between Inbox waits and time out after 120
 * consecutive failed waits.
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

public class Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse2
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
    * Waits until the Context reports outputBlock as processed, then registers its usage under the
    * key read before waiting; with forceOutput it processes the block at once instead.
    */
   public static void processBlock(Context context, Block outputBlock,
                            IterationHierarchy hierarchy, DiskBackedMap<CacheKey, Object> srcDatas, DiskBackedMap<CacheKey, MapTrace> mt,
                            Inbox inbox, boolean forceOutput, Output output) throws Exception
   {
      if (context.isTerminated()) {
         throw context.getTerminator();
      }
      // The forced path skips both the wait and registerUsage, and the flag is cleared straight
      // after so later writes are unforced.
      if (forceOutput) {
         output.setForceOutput(true);
         outputBlock.process(hierarchy, srcDatas, context, mt, output);
         output.setForceOutput(false);
      } else {
         CacheKey outputKey;
         int cnt = 0;
         outputKey = hierarchy.getKey(outputBlock, false);
         boolean blocksProcessed = context.forceProcess(outputBlock, hierarchy, output);
         while ( ! blocksProcessed )
         {
            if (context.isTerminated()) {
               throw context.getTerminator();
            }
            // A false result counts toward the timeout; with no message at all the exception comes
            // on the 121st failed wait, after input checks at 30, 60, 90 and 120.
            if ( ! TransformUtil.waitForInbox( inbox, context, outputBlock, true )) {
               if (++cnt > 120) {
                  throw new Exception("Transform Timed Out, " + outputKey + " was never processed.");
               }
               if (cnt % 30 == 0) {
                  context.checkInputStillRunning(outputBlock);
               }
            } else {
               cnt = 0;
            }
            // Asked again after every wait, whether or not a message arrived.
            blocksProcessed = context.forceProcess(outputBlock, hierarchy, output);
         }
         context.registerUsage(outputBlock, outputKey, outputBlock, srcDatas);
      }
   }

   /**
    * Polls Context.nextLoop until the status leaves INCOMPLETE and returns true only for HASNEXT,
    * using the same wait, reset and timeout counting as processBlock.
    */
   public static boolean continueLooping(Context context, Block block, IterationHierarchy hierarchy,
                            DiskBackedMap<CacheKey, Object> srcDatas, Inbox inbox, boolean forceOutput) throws Exception
   {
      if (context.isTerminated()) {
         throw context.getTerminator();
      }
      // Forced callers never loop and never touch the Context's loop state.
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
               // Logged on the same 30th, 60th, 90th and 120th failed waits that trigger the input
               // check.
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

      // Root block 9 stays open across every pass and is closed only at the end, under forced
      // output.
      outputBlocks[9].start(baseHierarchy, srcDatas, context, trans.getTraceMap(), output);

      /**** Setup for OutputLoop. ****/
      int outputLoop_index_10 = 0;
      // once continueLooping reports no further iteration it is not asked again
      boolean hasNext = true;
      // One copy serves every iteration, so continueLooping advances loopHierarchy while
      // baseHierarchy keeps its starting indices.
      IterationIndexMap loopHierarchy = baseHierarchy.makeCopy();
      // The first call is always made, and even if it returns false the body runs once because the
      // index is still 0; afterwards a stored false short-circuits further calls. E.g. results
      // true, true, false give two passes with indices 0 and 1, while a first result of false
      // gives one pass with index 0.
      while ((hasNext && (hasNext = continueLooping( context, outputBlocks[10], loopHierarchy, srcDatas, inbox, false)) || outputLoop_index_10 == 0)) {
      // Stops before the post-increment below would overflow past Integer.MAX_VALUE.
      if (outputLoop_index_10 == Integer.MAX_VALUE)
         {
            break;
         
         }

      // Post-increment: the first pass uses index 0 and leaves the counter at 1, which disables
      // the index-zero clause of the loop condition.
      output.setIndex(outputLoop_index_10++);

      // Set again each iteration, right before block 10 is started with loopHierarchy.
      output.setLooping();
      outputBlocks[10].start(loopHierarchy, srcDatas, context, trans.getTraceMap(), output);

      // Runs once per outer pass; the unconditional break hands control back to the outer while.
      outputLoop:
      while (true) {

      output.resetIndex();

      /**** Output for element. ****/
      output.value(new FieldData( "ShipmentNum", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|ShipmentNum".substring("TrainingASN_S|ASN_S|ASN|ShipmentNum".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "ShipmentDate", "", 3, 64, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|ShipmentDate".substring("TrainingASN_S|ASN_S|ASN|ShipmentDate".lastIndexOf("|") + 1)), null);

      // Waits for block 11 under loopHierarchy, the copy continueLooping works on, not
      // baseHierarchy.
      processBlock( context, outputBlocks[11], loopHierarchy, srcDatas, trans.getTraceMap(), inbox, false, output);
      // When block 11 wrote nothing, the minimum-iteration check with a count of 1 is run for it.
      if ( !output.isHasData() ) {
         ParserUtil.doMinIterationValidation(context, loopHierarchy, outputBlocks[11], 1, false, srcDatas, trans.getTraceMap(), false);
      } 
      /**** Output for element. ****/
      output.value(new FieldData( "PONum", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|PONum".substring("TrainingASN_S|ASN_S|ASN|PONum".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "PODate", "", 3, 64, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|PODate".substring("TrainingASN_S|ASN_S|ASN|PODate".lastIndexOf("|") + 1)), null);

      // Same wait and check for block 12, placed between the PODate and POLineNum fields.
      processBlock( context, outputBlocks[12], loopHierarchy, srcDatas, trans.getTraceMap(), inbox, false, output);
      if ( !output.isHasData() ) {
         ParserUtil.doMinIterationValidation(context, loopHierarchy, outputBlocks[12], 1, false, srcDatas, trans.getTraceMap(), false);
      } 
      /**** Output for element. ****/
      output.value(new FieldData( "POLineNum", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|POLineNum".substring("TrainingASN_S|ASN_S|ASN|POLineNum".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "Quantity", "", 2, 1, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|Quantity".substring("TrainingASN_S|ASN_S|ASN|Quantity".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "SupplierPartNum", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|SupplierPartNum".substring("TrainingASN_S|ASN_S|ASN|SupplierPartNum".lastIndexOf("|") + 1)), null);

      /**** Output for element. ****/
      output.value(new FieldData( "CustomerPartNum", "", 1, 203, false, FieldData.FieldType.element, true, null, false, "TrainingASN_S|ASN_S|ASN|CustomerPartNum".substring("TrainingASN_S|ASN_S|ASN|CustomerPartNum".lastIndexOf("|") + 1)), null);

      // Ends block 10 in every pass, matching the start at the top of that pass.
      outputBlocks[10].end(output);

      /**** Loop Cleanup. ****/

      break outputLoop;
      }
      /**** End of loop Cleanup. ****/
      
      }
      // look for possible min iteration event
      output.resetIndex();
      {
         // The copy is taken from baseHierarchy, not loopHierarchy, so the index set below is
         // relative to the starting hierarchy.
         IterationIndexMap minMap = baseHierarchy.makeCopy();

         // E.g. if getLastIndex returns 2 for block 10's key, the copy's index is set to 3.
         minMap.setIndex(outputBlocks[10], false, ParserUtil.getLastIndex(minMap.getKey(outputBlocks[10], false)) + 1);
         // Runs the minimum-iteration check with a count of 1 for block 10 at that position.
         ParserUtil.doMinIterationValidation(context, minMap, outputBlocks[10], 1, false, srcDatas, trans.getTraceMap(), false);
      }

      // The force flag is switched on before root block 9 is ended and is not cleared before
      // close.
      output.setForceOutput(true);
      outputBlocks[9].end(output);

      // Called last, after root block 9 and every pass's block 10 have been ended.
      output.close();
   }
}
;
