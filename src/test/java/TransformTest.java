/*
 * Exercises the map end to end and piece by piece. The `run` helper drives `RunTransform.run` on
 * two temporary files, keeping the exit status and the text sent to standard error in `status` and
 * `errors`; `target` then reads each written file back. Other tests build the two input classes on
 * in-memory streams, call `initializeTransform` and drive a target writer through `write`. The
 * last two tests swap static block tables by reflection to force two runs to overlap. They restore
 * those tables in `finally`, so later tests see the originals.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.contivo.mixedruntime.common.CacheKey;
import com.contivo.mixedruntime.common.Context;
import com.contivo.mixedruntime.common.IterationList;
import com.contivo.mixedruntime.model.Block;
import com.contivo.util.UnexpectedException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TransformTest {
    /**
     * Trailing out of this document, `C-9` reaches every `ContainerNum` of `ASN_S`. In `OUTPUT`,
     * `mincache` 7 becomes `AddressLine1` of `PO_S`, `result_code` 3 becomes `VendorPartNumber` of
     * `PO_T`, and each child of `spares_drives` gives one `ASN`.
     */
    private static final String RESPONSE = "<VerifyAndGetCacheResponse><return>C-9</return></VerifyAndGetCacheResponse>";
    private static final String OUTPUT = "<output><result_code>3</result_code><mincache>7</mincache><spares_drives>"
        + "<drive_connectivity>SAS</drive_connectivity><drive_size>600</drive_size><drive_connectivity>FC</drive_connectivity>"
        + "</spares_drives></output>";
    /**
     * Every target file starts with this, because `XmlOutput` writes the start of the document in
     * the target's encoding; `target` decodes with the same charset.
     */
    private static final String DECLARATION = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Both fields are overwritten by each call to `run`, so an assertion only ever sees the latest
     * run.
     */
    private int status;
    private String errors;

    /** Runs RunTransform on the two documents; keeps its exit status and what it printed to standard error. */
    private void run(String document0, String document1) throws Exception {
        // Fresh files on each call let one test run twice; the output folder `out` is shared, so a
        // second run overwrites the first run's targets.
        File input0 = folder.newFile();
        File input1 = folder.newFile();
        Files.write(input0.toPath(), document0.getBytes(StandardCharsets.UTF_8));
        Files.write(input1.toPath(), document1.getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream saved = System.err;
        // `RunTransform.run` prints messages and a termination cause with `System.err.println`, so
        // standard error is redirected into a buffer and restored in `finally` even when `run`
        // throws.
        System.setErr(new PrintStream(err, true, "UTF-8"));
        try {
            status = RunTransform.run(input0.getPath(), input1.getPath(), new File(folder.getRoot(), "out"));
        } finally {
            System.setErr(saved);
        }
        errors = err.toString("UTF-8");
    }

    private String target(String name) throws Exception {
        // `RunTransform` names each file after the local part of its target's root, so `PO_S` is
        // read from `out/PO_S.xml`.
        return new String(Files.readAllBytes(new File(folder.getRoot(), "out/" + name + ".xml").toPath()), StandardCharsets.ISO_8859_1);
    }

    private static InputStream stream(String document) {
        return new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8));
    }

    private static void awaitFinished(In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0 input0,
                                      In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1 input1) throws Exception {
        // Polls at most 100 times at 50 ms, about five seconds, then returns without failing; a
        // parser that never finishes then shows up as a failed assertion afterwards.
        for (int wait = 0; wait < 100 && !(input0.isFinished() && input1.isFinished()); wait++) {
            Thread.sleep(50);
        }
    }

    /**
     * One index per nesting level, outermost first; with no indices the key is that of a block
     * that does not repeat. `CacheKey` equality compares xpath, index list and loop flag, so the
     * indices must match those the parser used exactly.
     */
    private static CacheKey key(Block block, Integer... indices) {
        IterationList hierarchy = new IterationList();
        for (Integer index : indices) {
            hierarchy.addIndex(index);
        }
        return hierarchy.getKey(block, true);
    }

    /** Runs the writer of PO_S, or of ASN_S when asn is set, and returns what it wrote. */
    private static String write(Transform_dllServerServiceAll_to_GetCacheValidationResponse map, Context context, boolean asn) throws Exception {
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        RunTransform.XmlOutput output = new RunTransform.XmlOutput(document, "ISO-8859-1");
        if (asn) {
            Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse2.run(output, map, map.getDataMap(), context);
        } else {
            Out_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.run(output, map, map.getDataMap(), context);
        }
        return document.toString("ISO-8859-1");
    }

    /**
     * Turns the checked `InterruptedException` into an unchecked one, so the overrides of
     * `HashMap.put` and `getOutputBlocks`, which may not throw it, can block on a latch.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs fill twice at once on the static block map of type, the first run held after the map's first entry
     * until the second has ended or waits; returns what the second run saw.
     */
    private static Map<String, Integer> secondFill(Class<?> type, Callable<Map<String, Integer>> fill) throws Exception {
        // `held` opens once the first run has stored its first entry; `resume` lets that run go
        // on.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch resume = new CountDownLatch(1);
        Field field = type.getDeclaredField("blockMap");
        field.setAccessible(true);
        Object saved = field.get(null);
        // The override blocks only on the put that makes the size 1, so the first run is parked
        // holding a one-entry map, and every later put goes through at once.
        field.set(null, new HashMap<String, Integer>() {
            @Override
            public Integer put(String key, Integer value) {
                Integer old = super.put(key, value);
                if (size() == 1) {
                    held.countDown();
                    TransformTest.await(resume);
                }
                return old;
            }
        });
        // Both tasks run the same callable, and `get` rethrows a failure of either wrapped in
        // `ExecutionException`.
        try {
            FutureTask<Map<String, Integer>> first = new FutureTask<>(fill);
            FutureTask<Map<String, Integer>> second = new FutureTask<>(fill);
            new Thread(first).start();
            held.await();
            Thread thread = new Thread(second);
            thread.start();
            // Waits until the second thread is blocked on a monitor, or has ended, before letting
            // the first run go on; the state reached, not the timing, decides when `resume` opens.
            while (thread.isAlive() && thread.getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            resume.countDown();
            first.get();
            return second.get();
        } finally {
            // Counted down again here so that a first run still parked ends even when something
            // above threw; counting down an open latch does nothing.
            resume.countDown();
            field.set(null, saved);
        }
    }

    @Test
    public void inputsStoreTheirDocumentsUnderTheKeysOfTheirBlocks() throws Exception {
        // The second constructor argument is a maximum field length;
        // `aFieldLongerThanTheMaxFieldLengthFailsTheParse` passes 2 to make a field fail, while 0
        // lets every document here parse. A null source is accepted as well.
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0 input0 = new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(stream(RESPONSE), 0, false);
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1 input1 = new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(
            "<output><spares_drives><drive_size>600</drive_size><drive_connectivity>SAS</drive_connectivity><drive_count>2</drive_count></spares_drives></output>"), 0, false);
        new Transform_dllServerServiceAll_to_GetCacheValidationResponse().initializeTransform(new Context(), input0, input1);
        awaitFinished(input0, input1);

        // The children of `spares_drives` are, in order, `drive_size`, `drive_connectivity` and
        // `drive_count`. `drive_size` is stored at index 0 and `drive_connectivity` at index 1, so
        // an index counts those children in order. `drive_size` is kept as a `BigDecimal`, not as
        // text.
        Block[] blocks = In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1.blocks;
        assertEquals("C-9", input0.getDataMap().get(key(In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.blocks[1])));
        assertEquals(1, input1.getDataMap().get(key(blocks[4], 1)));
        assertEquals("SAS", input1.getDataMap().get(key(blocks[7], 1)));
        assertEquals(new BigDecimal(600), input1.getDataMap().get(key(blocks[5], 0)));
        // The loop key of `blocks[4]`, built from an empty hierarchy, holds its own string value,
        // apart from the value stored at index 1.
        assertEquals("choice%1", input1.getDataMap().get(new IterationList().getLoopKey(blocks[4], true)));
    }

    @Test
    public void runWritesTheThreeTargets() throws Exception {
        // `spares_drives` has three children, so `ASN_S` gets three `ASN` elements. The middle one
        // comes from `drive_size` and has no `ShipToLoc`. That yields a `TooFewIterations` error
        // at index 1 and exit status 1, while all three targets are still written in full.
        run(RESPONSE, OUTPUT);

        assertEquals(DECLARATION + "<PO_S><ShipTo><Address><AddressLine1>7</AddressLine1></Address></ShipTo></PO_S>", target("PO_S"));
        assertEquals(DECLARATION + "<PO_T><PODetail><VendorPartNumber>3</VendorPartNumber></PODetail></PO_T>", target("PO_T"));
        assertEquals(DECLARATION + "<ASN_S><ASN><ShipToLoc>SAS</ShipToLoc><ContainerNum>C-9</ContainerNum></ASN>"
            + "<ASN><ContainerNum>C-9</ContainerNum></ASN><ASN><ShipToLoc>FC</ShipToLoc><ContainerNum>C-9</ContainerNum></ASN></ASN_S>", target("ASN_S"));
        assertEquals("ERROR TooFewIterations: TrainingASN_S|ASN_S|ASN|ShipToLoc[1] has fewer than 1 iteration(s) with data\n", errors);
        assertEquals(1, status);
    }

    @Test
    public void aRootThatIsNotTheMapsEndsTheRunWithBlockZerosMessage() throws Exception {
        // Either input with a foreign root ends the run. Only the terminating cause is printed,
        // with no messages, and the status is 1.
        run("<foo/>", OUTPUT);
        assertEquals("Input Data does not match the Interface definition\n", errors);
        assertEquals(1, status);

        run(RESPONSE, "<foo/>");
        assertEquals("Input Data does not match the Interface definition\n", errors);
        assertEquals(1, status);
    }

    @Test
    public void aSourceValueThatIsNoNumberOrOutsideItsLimitsIsReportedAndKept() throws Exception {
        // Both bad values are reported as errors, yet each still reaches its target unchanged.
        // Without `spares_drives` there is one `ASN` with an empty index list, which gives the
        // `ShipToLoc[]` message.
        run(RESPONSE, "<output><result_code>abc</result_code><mincache>500</mincache></output>");

        assertEquals("ERROR NotANumber: output|output|result_code: 'abc' is not a number\n"
            + "ERROR OutOfRange: output|output|mincache: '500' is outside the limits of the field\n"
            + "ERROR TooFewIterations: TrainingASN_S|ASN_S|ASN|ShipToLoc[] has fewer than 1 iteration(s) with data\n", errors);
        assertTrue(target("PO_S").contains("<AddressLine1>500</AddressLine1>"));
        assertTrue(target("PO_T").contains("<VendorPartNumber>abc</VendorPartNumber>"));
        assertEquals(DECLARATION + "<ASN_S><ASN><ContainerNum>C-9</ContainerNum></ASN></ASN_S>", target("ASN_S"));
        assertEquals(1, status);
    }

    @Test
    public void targetTextIsTrimmedCutToItsMaxLengthAndCheckedAgainstItsMinLength() throws Exception {
        // Forty letters. `AddressLine1` keeps the first 35, while the `TooLong` message quotes all
        // forty.
        String letters = "abcdefghijklmnopqrstuvwxyzabcdefghijklmn";
        // The spaces around `C-9` are trimmed before writing. The empty `result_code` gives an
        // empty `VendorPartNumber` and a `TooShort` error, because the minimum length is 1.
        run("<VerifyAndGetCacheResponse><return>  C-9  </return></VerifyAndGetCacheResponse>",
            "<output><result_code></result_code><mincache>" + letters + "</mincache><spares_drives>"
                + "<drive_connectivity>SAS</drive_connectivity></spares_drives></output>");

        assertTrue(target("PO_S").contains("<AddressLine1>" + letters.substring(0, 35) + "</AddressLine1>"));
        assertTrue(target("PO_T").contains("<VendorPartNumber></VendorPartNumber>"));
        assertTrue(target("ASN_S").contains("<ContainerNum>C-9</ContainerNum>"));
        assertTrue(errors.contains("ERROR TooLong: TrainingPO_S|PO_S|ShipTo|Address|AddressLine1: '" + letters + "' is longer than 35\n"));
        assertTrue(errors.contains("ERROR TooShort: TrainingPO_T|PO_T|PODetail|VendorPartNumber: '' is shorter than 1\n"));

        // Numbers are written in plain form: `1e2` becomes 100, and `-128` stays as it is.
        run(RESPONSE, "<output><result_code>-128</result_code><mincache>1e2</mincache></output>");
        assertTrue(target("PO_S").contains("<AddressLine1>100</AddressLine1>"));
        assertTrue(target("PO_T").contains("<VendorPartNumber>-128</VendorPartNumber>"));
    }

    @Test
    public void aMandatoryTargetLeftWithoutDataIsReported() throws Exception {
        // The first input has no `return`, so no `ContainerNum` can get data. There is no
        // `result_code`, so `VendorPartNumber` gets none either. The one child of `spares_drives`
        // gives iteration 0, which has no connectivity.
        run("<VerifyAndGetCacheResponse/>", "<output><mincache>1</mincache><spares_drives><drive_size>1</drive_size></spares_drives></output>");

        assertEquals("ERROR TooFewIterations: TrainingPO_T|PO_T|PODetail|VendorPartNumber[] has fewer than 1 iteration(s) with data\n"
            + "ERROR TooFewIterations: TrainingASN_S|ASN_S|ASN|ShipToLoc[0] has fewer than 1 iteration(s) with data\n"
            + "ERROR TooFewIterations: TrainingASN_S|ASN_S|ASN|ContainerNum[0] has fewer than 1 iteration(s) with data\n", errors);
        // Only the root is left and it is written as an empty element; in `XmlOutput` that happens
        // only when output is forced.
        assertEquals(DECLARATION + "<PO_T/>", target("PO_T"));
        assertEquals(1, status);
    }

    @Test
    public void elementsThatNoBlockDescribesAreSkippedWhole() throws Exception {
        // The values inside `extra` and `other`, 9 and X, never appear; the `mincache` and
        // `result_code` swapped in order are still found. There are no messages and the status is
        // 0.
        run(RESPONSE, "<output><extra><mincache>9</mincache></extra><mincache>7</mincache><result_code>3</result_code><spares_drives>"
            + "<other><drive_connectivity>X</drive_connectivity></other><drive_connectivity>SAS</drive_connectivity></spares_drives></output>");

        assertTrue(target("PO_S").contains("<AddressLine1>7</AddressLine1>"));
        assertEquals(DECLARATION + "<ASN_S><ASN><ShipToLoc>SAS</ShipToLoc><ContainerNum>C-9</ContainerNum></ASN></ASN_S>", target("ASN_S"));
        assertEquals("", errors);
        assertEquals(0, status);
    }

    @Test
    public void initializeTransformNeedsTwoInputs() throws Exception {
        Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0 input0 = new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(stream(RESPONSE), 0, false);

        // The count is checked before anything is parsed, and the message states how many inputs
        // were actually passed, here 1 and then 0.
        assertEquals("The transform expects 2 inputs. However, only 1 input(s) are passed into the transform.",
            assertThrows(UnexpectedException.class, () -> map.initializeTransform(new Context(), input0)).getMessage());
        assertEquals("The transform expects 2 inputs. However, only 0 input(s) are passed into the transform.",
            assertThrows(UnexpectedException.class, () -> map.initializeTransform(new Context())).getMessage());
    }

    @Test
    public void inputsWithoutASourceWaitForOneAndTakeANextDocumentAfterReset() throws Exception {
        // With no source the input counts as finished; giving it one makes it unfinished until its
        // parse ends.
        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0 input0 = new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(null, 0, false);
        assertFalse(input0.hasSource());
        assertTrue(input0.isFinished());
        input0.setSource(stream(RESPONSE));
        assertTrue(input0.hasSource());
        assertFalse(input0.isFinished());

        In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1 input1 = new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(OUTPUT), 0, false);
        Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
        Context first = new Context();
        map.initializeTransform(first, input0, input1);
        // The writer is called before `awaitFinished`, so it must wait for the stored data by
        // itself. `awaitFinished` afterwards ensures both parsers have ended before `reset`.
        assertTrue(write(map, first, false).contains("<AddressLine1>7</AddressLine1>"));
        awaitFinished(input0, input1);

        // After the reset and the new sources, the same map instance runs again under a new
        // `Context`. The second targets show only the new values, 8, `FC` and `D-1`, and a single
        // `ASN`, so nothing from the first documents carries over.
        input0.reset(0);
        input1.reset(1);
        input0.setSource(stream("<VerifyAndGetCacheResponse><return>D-1</return></VerifyAndGetCacheResponse>"));
        input1.setSource(stream("<output><mincache>8</mincache><spares_drives><drive_connectivity>FC</drive_connectivity></spares_drives></output>"));
        Context second = new Context();
        map.initializeTransform(second, input0, input1);
        assertEquals(DECLARATION + "<PO_S><ShipTo><Address><AddressLine1>8</AddressLine1></Address></ShipTo></PO_S>", write(map, second, false));
        assertEquals(DECLARATION + "<ASN_S><ASN><ShipToLoc>FC</ShipToLoc><ContainerNum>D-1</ContainerNum></ASN></ASN_S>", write(map, second, true));
    }

    @Test
    public void aFieldLongerThanTheMaxFieldLengthFailsTheParse() throws Exception {
        Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
        Context context = new Context();
        // `return` holds `C-9`, three characters against a limit of 2. The failure surfaces when
        // the writer runs, not in `initializeTransform`.
        map.initializeTransform(context, new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(stream(RESPONSE), 2, false),
            new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(OUTPUT), 0, false));

        assertEquals("The field VerifyAndGetCacheResponse|VerifyAndGetCacheResponse|return is longer than the max field length 2.",
            assertThrows(Exception.class, () -> write(map, context, true)).getMessage());
    }

    @Test(timeout = 20000)
    public void aRunWhoseInputNeverGetsADocumentStops() throws Exception {
        // The first input has no source and never parses. Once the second input's parser stops,
        // `Context.checkInputStillRunning` finds no parser left and terminates with this cause.
        // The timeout fails the test should the writer wait for ever instead.
        Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
        Context context = new Context();
        map.initializeTransform(context, new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(null, 0, false),
            new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(OUTPUT), 0, false));

        assertEquals("No input is being parsed any more: TrainingASN_S|ASN_S|ASN|ContainerNum can never be processed.",
            assertThrows(Exception.class, () -> write(map, context, true)).getMessage());
    }

    @Test(timeout = 20000)
    public void aMapOrInputStartedWhileAnotherFillsTheBlockMapWaitsForAllOfIt() throws Exception {
        // 13, 2 and 10 are the entry counts of each class's whole block map. The second run must
        // return these, not the one entry present while the first run is parked.
        assertEquals(13, secondFill(Transform_dllServerServiceAll_to_GetCacheValidationResponse.class, () -> {
            Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
            map.initializeTransform(new Context(), new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(stream(RESPONSE), 0, false),
                new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(OUTPUT), 0, false));
            return new HashMap<>(map.getBlockMap());
        }).size());
        assertEquals(2, secondFill(In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0.class,
            () -> new HashMap<>(new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(null, 0, false).getBlockMap())).size());
        assertEquals(10, secondFill(In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1.class,
            () -> new HashMap<>(new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(null, 0, false).getBlockMap())).size());
    }

    @Test(timeout = 20000)
    public void aMapStartedWhileAnotherTakesTheInputBlockTablesRunsOnWholeTables() throws Exception {
        // The four static input tables are nulled, so the first map has to build them anew while
        // the second starts.
        Field[] tables = new Field[4];
        Object[] saved = new Object[4];
        String[] names = {"inputBlockMap1", "inputBlocks1", "inputBlockMap2", "inputBlocks2"};
        for (int i = 0; i < 4; i++) {
            tables[i] = Transform_dllServerServiceAll_to_GetCacheValidationResponse.class.getDeclaredField(names[i]);
            tables[i].setAccessible(true);
            saved[i] = tables[i].get(null);
            tables[i].set(null, null);
        }
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch resume = new CountDownLatch(1);
        // The subclass parks the first map inside `getOutputBlocks`, after `held` opens, until the
        // second map has initialized and written its first target.
        FutureTask<Object> first = new FutureTask<>(() -> {
            new Transform_dllServerServiceAll_to_GetCacheValidationResponse().initializeTransform(new Context(),
                new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(stream(RESPONSE), 0, false),
                new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(OUTPUT), 0, false) {
                    @Override
                    public Block[] getOutputBlocks() {
                        held.countDown();
                        TransformTest.await(resume);
                        return super.getOutputBlocks();
                    }
                });
            return null;
        });
        try {
            new Thread(first).start();
            held.await();
            Transform_dllServerServiceAll_to_GetCacheValidationResponse map = new Transform_dllServerServiceAll_to_GetCacheValidationResponse();
            Context context = new Context();
            map.initializeTransform(context, new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse0(stream(RESPONSE), 0, false),
                new In_Transform_dllServerServiceAll_to_GetCacheValidationResponse1(stream(OUTPUT), 0, false));
            // A correct `AddressLine1` shows that the second map worked on whole tables, not on
            // the partly built ones.
            assertTrue(write(map, context, false).contains("<AddressLine1>7</AddressLine1>"));
        } finally {
            resume.countDown();
            // Waits for the first map to end, rethrowing its failure, before the saved tables are
            // put back, so it cannot write into them after the restore.
            first.get();
            for (int i = 0; i < 4; i++) {
                tables[i].set(null, saved[i]);
            }
        }
    }
}
