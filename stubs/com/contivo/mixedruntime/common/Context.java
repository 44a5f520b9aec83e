// Stands in for the map runtime library, which no registry serves: written from the calls of this map.
package com.contivo.mixedruntime.common;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Inbox;
import akka.actor.Props;

import com.contivo.mixedruntime.DependencyAnalyzer;
import com.contivo.mixedruntime.model.Block;
import com.contivo.mixedruntime.model.DiskBackedMap;
import com.contivo.mixedruntime.model.Output;
import com.contivo.transform.MapTrace;
import com.typesafe.config.ConfigFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One run of a map: its inputs' data maps, the target blocks' dependencies, the inbox that wakes a waiting
 * writer, the messages and the run's state.
 */
public class Context {
    /** Daemonic, so that the JVM may end without a shutdown call. */
    private static final ActorSystem SYSTEM = ActorSystem.create("transform",
        ConfigFactory.parseString("akka.daemonic = on").withFallback(ConfigFactory.load()));

    /** The temporary fields of the map and their formats. */
    public Object[] gtfs;
    public FieldFormat[] gtfFormats;

    private final Inbox inbox = Inbox.create(SYSTEM);
    private final AtomicBoolean wakeUpSent = new AtomicBoolean();
    private final List<DiskBackedMap<CacheKey, Object>> inputDataMaps = new ArrayList<>();
    private final Set<DiskBackedMap<CacheKey, Object>> completeInputs = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));
    private final AtomicInteger inputsParsing = new AtomicInteger();
    private final Map<Block, List<DependencyAnalyzer.Dependency>> dependencies = new HashMap<>();
    private DiskBackedMap<CacheKey, Object> targetMap;
    private final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean mapError;
    private volatile Exception terminator;

    /** A value that stands for an attribute of an open content model. */
    public static class XSAnyAttributeData {
        public Object value;
    }

    public void addInputDataMap(DiskBackedMap<CacheKey, Object> dataMap) {
        inputDataMaps.add(dataMap);
    }

    public void setInputDataMap(DiskBackedMap<CacheKey, Object> dataMap, int input) {
        inputDataMaps.set(input, dataMap);
    }

    public DiskBackedMap<CacheKey, Object> getInputDataMap(int input) {
        return inputDataMaps.get(input);
    }

    /** No trace is kept. */
    public DiskBackedMap<CacheKey, MapTrace> getInputTraceMap(int input) {
        return null;
    }

    /** The identity buffer has no part in this map. */
    public void initializeIdentityBuffer() {
    }

    public void resetIdentityBuffer(int input) {
    }

    public void generateDependencies(Block[] blocks, boolean streaming, DiskBackedMap<CacheKey, Object> targetMap,
                                     DiskBackedMap<CacheKey, MapTrace> traceMap, DiskBackedMap[] inputMaps) {
        this.targetMap = targetMap;
        for (Block block : blocks) {
            dependencies.put(block, block.getDependencies());
        }
    }

    public ActorRef addActor(Class<?> actorClass, String name) {
        return SYSTEM.actorOf(Props.create(actorClass), name);
    }

    public Inbox getInbox() {
        return inbox;
    }

    /** Something new is stored under key: wakes a waiting writer, unless a wake-up not yet taken is in the inbox. */
    public void processBlock(Block block, CacheKey key) {
        if (wakeUpSent.compareAndSet(false, true)) {
            inbox.getRef().tell(key, ActorRef.noSender());
        }
    }

    /** Called when a writer has taken the wake-up from the inbox, before it looks at what is stored. */
    public void wakeUpTaken() {
        wakeUpSent.set(false);
    }

    /** Called by a parser as it starts and as it stops. */
    public void setParsing(boolean parsing) {
        inputsParsing.addAndGet(parsing ? 1 : -1);
    }

    /** Called by a parser when its whole document is stored in dataMap. */
    public void setComplete(DiskBackedMap<CacheKey, Object> dataMap) {
        completeInputs.add(dataMap);
    }

    private boolean holdsOrComplete(int input, CacheKey key) {
        return inputDataMaps.get(input).containsKey(key) || completeInputs.contains(inputDataMaps.get(input));
    }

    /** Populates the block when every source it depends on is there, or can no longer come. */
    public boolean forceProcess(Block block, IterationHierarchy hierarchy, Output output) {
        for (DependencyAnalyzer.Dependency dependency : dependencies.get(block)) {
            if (!holdsOrComplete(dependency.input, hierarchy.getKey(dependency.block, false))) {
                return false;
            }
        }
        block.populate(hierarchy, targetMap, this, null, null, output);
        return true;
    }

    /** Moves the looping block to the next iteration of the source block that it follows, when there is one. */
    public LoopingControl.Status nextLoop(IterationHierarchy hierarchy, Block block) {
        LoopingControl.LoopingAssociation association = block.getLoopControl().get(0).associations.get(0);
        IterationIndexMap indices = (IterationIndexMap) hierarchy;
        int next = indices.indices.containsKey(block) ? indices.indices.get(block) + 1 : 0;
        boolean ended = holdsOrComplete(association.input, indices.getLoopKey(association.block, false));
        IterationIndexMap candidate = indices.makeCopy();
        candidate.setIndex(association.block, false, next);
        if (inputDataMaps.get(association.input).get(candidate.getKey(association.block, false)) != null) {
            indices.setIndex(block, false, next);
            indices.setIndex(association.block, false, next);
            return LoopingControl.Status.HASNEXT;
        }
        return ended ? LoopingControl.Status.NOMORE : LoopingControl.Status.INCOMPLETE;
    }

    public void registerUsage(Block block, CacheKey key, Block usedBy, DiskBackedMap<CacheKey, Object> dataMap) {
        dataMap.remove(key);
    }

    /** Ends the run when no input is being parsed any more, so that what the block waits for can never come. */
    public void checkInputStillRunning(Block block) {
        if (inputsParsing.get() == 0) {
            terminate(new Exception("No input is being parsed any more: " + block.getXpath() + " can never be processed."));
        }
    }

    /** Ends the run; the first cause is kept. */
    public synchronized void terminate(Exception cause) {
        if (terminator == null) {
            terminator = cause;
        }
    }

    public boolean isTerminated() {
        return terminator != null;
    }

    public Exception getTerminator() {
        return terminator;
    }

    /** Keeps a message: its parts, with each source between two of them. Severity 10 is an error, 11 a warning. */
    public void addMessage(int severity, String id, String[] parts, Object[] sources, Object partLengths,
                           Map<String, Object> types, CacheKey.MessageKey messageKey) {
        StringBuilder text = new StringBuilder(severity == 10 ? "ERROR " : "WARNING ").append(id).append(": ");
        for (int i = 0; i < parts.length; i++) {
            text.append(parts[i]).append(sources != null && i < sources.length ? sources[i] : "");
        }
        messages.add(text.toString());
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMapError(boolean mapError) {
        this.mapError = mapError;
    }

    public boolean getMapError() {
        return mapError;
    }
}
